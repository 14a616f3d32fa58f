/*
 * Holds one page of home page video beans under data; the list starts empty and paging stays null
 * until set.
 */
package com.lornebex.ixdalio.teacher.net.response;

import com.lornebex.ixdalio.teacher.data.bean.HomePageVideoBean;
import com.lornebex.ixdalio.teacher.data.bean.PageBean;

import java.util.ArrayList;
import java.util.List;

public class ResponseHomePageVideos  extends BaseResponse {
    public DATA data;

    public static class DATA {
        public List<HomePageVideoBean> list = new ArrayList<>();
        public PageBean paging;
    }
}
