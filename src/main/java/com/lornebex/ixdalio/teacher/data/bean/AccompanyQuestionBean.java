package com.lornebex.ixdalio.teacher.data.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 问题
 *
 */
public class AccompanyQuestionBean {

    /**
     * Values for isCorrect; the option status codes in AccompanyQuestionOptionBean use the
     * opposite numbering.
     */
    public static final int CORRECT = 1;//题目状态
    public static final int ERROR = 0;//题目状态

    public String questionId;//题目ID
    public String content;//问题内容
    public String researchDimension;//考查维度
    public int orderNo;//序号
    /**
     * Despite the name, this holds a type code (1 or 2), not a boolean.
     */
    public int isChoices;//单选1, 多选 2
    public String userAnswer; //用户回答
    public String correctAnswer;//正确答案
    public int isCorrect; //0 回答错误 1 回答正确
    public List<AccompanyQuestionOptionBean> optionList = new ArrayList<>();
}
