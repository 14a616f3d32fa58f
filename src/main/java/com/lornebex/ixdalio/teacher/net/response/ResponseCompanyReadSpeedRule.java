/*
 * Holds speed rule beans under data with a title and a content string; the list starts empty, the
 * strings null.
 */
package com.lornebex.ixdalio.teacher.net.response;

import com.lornebex.ixdalio.teacher.data.bean.CompanyReadSpeedRuleBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取伴读计划中阅读速度统计的规则列表
 */

public class ResponseCompanyReadSpeedRule  extends BaseResponse {
    public DATA data;

    public static class DATA {
        public List<CompanyReadSpeedRuleBean> list = new ArrayList<>();
        public String title;
        public String content;
    }
}
