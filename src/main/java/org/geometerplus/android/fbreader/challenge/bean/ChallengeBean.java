/*
 * Holds a parsed challenge response: a status code and message around a data block with a time
 * value and an ordered list of questions, each with an excerpt text and its options. Questions and
 * options implement Serializable, while the outer response and data block do not. The int flags
 * isChoices and isCorrect are read through boolean helpers in which only the value 1 means true.
 */
package org.geometerplus.android.fbreader.challenge.bean;

import java.io.Serializable;
import java.util.List;

public class ChallengeBean {

    public int code;
    public String message;
    public DataBean data;

    public static class DataBean {

        public int time;
        public List<QuestionListBean> questionList;

        public static class QuestionListBean implements Serializable{

            public String questionId;
            public int orderNo;
            public String content;
            public int isChoices;
            public String bookdigestText;
            public AnswerBean answerBean;
            public List<OptionListBean> optionList;


            public boolean isMuliteChoices(){
                return isChoices==1;
            }

            public static class OptionListBean implements Serializable{

                public String optionId;
                public String content;
                public String orderNo;
                public int isCorrect;

                public boolean isCorrect(){
                    return isCorrect == 1;
                }
            }
        }
    }
}
