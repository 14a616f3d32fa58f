/*
 * Data is a bare list of accuracy beans, created empty so it is not null at construction.
 */
package com.lornebex.ixdalio.teacher.net.response;

import com.lornebex.ixdalio.teacher.data.bean.CompanyAnswerAccuracyBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 阅读计划完成结果分布
 */

public class ResponseGetCompanyAnswerAccuracy extends BaseResponse {
    public List<CompanyAnswerAccuracyBean> data = new ArrayList<>();
}
