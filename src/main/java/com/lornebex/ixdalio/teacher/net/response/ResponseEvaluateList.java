/*
 * Data is a bare list of report beans, with no paging and no wrapper.
 */
package com.lornebex.ixdalio.teacher.net.response;

import com.lornebex.ixdalio.teacher.data.bean.EvaluateReportListBean;

import java.util.List;

/**
 * 测评报告
 */

public class ResponseEvaluateList extends BaseResponse {
    public List<EvaluateReportListBean> data;

}
