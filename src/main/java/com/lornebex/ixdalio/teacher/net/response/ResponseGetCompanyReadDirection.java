/*
 * Data is a bare list of direction beans that starts empty rather than null.
 */
package com.lornebex.ixdalio.teacher.net.response;

import com.lornebex.ixdalio.teacher.data.bean.CompanyReadDirectionBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取伴读计划阅读方向分布
 */

public class ResponseGetCompanyReadDirection extends BaseResponse {
    public List<CompanyReadDirectionBean> data = new ArrayList<>();
}
