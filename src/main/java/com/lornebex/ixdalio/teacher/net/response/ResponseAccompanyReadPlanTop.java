/*
 * Holds a single plan-top bean directly as data, with no wrapper.
 */
package com.lornebex.ixdalio.teacher.net.response;

import com.lornebex.ixdalio.teacher.data.bean.AccompanyReadPlanTopBean;

/**
 * 伴读计划概要
 */

public class ResponseAccompanyReadPlanTop extends BaseResponse {
    public AccompanyReadPlanTopBean data;
}
