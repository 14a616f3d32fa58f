/*
 * Holds a challenge-info response: a status code, a message and a block of rules for one book's
 * challenge, such as question count, time and success accuracy; both levels implement
 * Serializable.
 */
package org.geometerplus.android.fbreader.challenge.bean;

import java.io.Serializable;

public class ChallengeInfoBean implements Serializable{

    public int code;
    public String message;
    public DataBean data;

    public static class DataBean implements Serializable{

        public String userId="";
        public String bookId;
        public int time;
        public String ansQuestionsRule;
        public int questionNum;
        public String successAccuracy;
        public boolean exist;
    }
}
