/*
 * Describes one sent evaluation for a class: its title, time window, stage, answer and head
 * counts, and a per-student list.
 */
package com.lornebex.ixdalio.teacher.data.bean;

import java.util.List;

/**
 * <pre>
 *     desc  : 企业端 已发送评价数据对象
 * <pre/>
 */

public class EvalInfoBean {

    public String evaluationId;
    public String title;
    public String teacheOpenTimeStr;
    public long startTime;
    public long endTime;
    public String stage;
    public String classId;
    public String className;
    public int userAnswerNum;
    public int allPeopleNum;
    public int examPeopleNum;
    public String gradeName;
    /**
     * Has no initializer, so it stays null until it is filled.
     */
    public List<EvalInfoStuListBean> userEvaluationDtoList;
}
