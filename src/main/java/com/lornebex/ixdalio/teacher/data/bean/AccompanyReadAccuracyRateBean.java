/*
 * Carries one question's personal accuracy, with scale held as a percentage string, and its answer
 * options.
 */
package com.lornebex.ixdalio.teacher.data.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 伴读问题
 *
 */
public class AccompanyReadAccuracyRateBean {


    public String questionId;//题目ID
    public String content;//问题内容
    public String researchDimension;//考查维度
    public String scale;//个人准确率百分比
    public int orderNo;//序号
    public List<OptionBean> optionList=new ArrayList<>();
}
