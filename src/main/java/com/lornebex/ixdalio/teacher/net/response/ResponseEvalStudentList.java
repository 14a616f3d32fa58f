/*
 * Holds one evaluation info bean directly as data.
 */
package com.lornebex.ixdalio.teacher.net.response;

import com.lornebex.ixdalio.teacher.data.bean.EvalInfoBean;

/**
 * 测评学生列表
 */

public class ResponseEvalStudentList extends BaseResponse {
    public EvalInfoBean data;
}
