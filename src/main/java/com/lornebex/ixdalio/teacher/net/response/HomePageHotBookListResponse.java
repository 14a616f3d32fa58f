/*
 * Carries hot book entries as HomePageBookBean, the same bean type used by the other two home page
 * list responses.
 */
package com.lornebex.ixdalio.teacher.net.response;

import com.lornebex.ixdalio.teacher.data.bean.HomePageBookBean;

import java.util.ArrayList;
import java.util.List;

public class HomePageHotBookListResponse extends BaseResponse {
    public DATA data;

    public static class DATA {
        public List<HomePageBookBean> list = new ArrayList<>();
    }

}
