package com.lornebex.ixdalio.teacher.data.bean;

/**
 * 伴读问题
 *
 */
public class AccompanyQuestionOptionBean {
    /**
     * Here 0 means correct, the reverse of AccompanyQuestionBean.CORRECT = 1.
     */
    public static final int STATUS_CORRECT = 0;//状态正确
    public static final int STATUS_ERROR = 1;//状态错误
    public static final int STATUS_NORMAL = 2;//默认无状态

    public String optionId;//选项ID
    public String questionId;//题目ID
    public String content;//选项内容
    public String orderNo;//选项序号
    public int status;//当前题目答案状态，0-正确 1-错误，2-默认
}
