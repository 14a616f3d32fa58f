/*
 * Data is a bare list of read-word beans, created empty when the response object is built.
 */
package com.lornebex.ixdalio.teacher.net.response;

import com.lornebex.ixdalio.teacher.data.bean.CompanyReadWordsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取伴读计划阅读字数分布
 */

public class ResponseGetCompanyReadWords extends BaseResponse {
    public List<CompanyReadWordsBean> data = new ArrayList<>();
}
