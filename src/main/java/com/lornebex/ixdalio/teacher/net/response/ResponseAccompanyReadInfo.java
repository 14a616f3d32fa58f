/*
 * Holds one plan-info bean directly as data, with no wrapper class.
 */
package com.lornebex.ixdalio.teacher.net.response;

import com.lornebex.ixdalio.teacher.data.bean.AccompanyReadInfoBean;

/**
 * 获取伴读计划基本信息
 */

public class ResponseAccompanyReadInfo extends BaseResponse {
    public AccompanyReadInfoBean data;
}
