/*
 * Wraps a list of good-book beans under data, adding it to the inherited code and message.
 */
package com.lornebex.ixdalio.teacher.net.response;

import com.lornebex.ixdalio.teacher.data.bean.HomePageGoodBookSBean;

import java.util.ArrayList;
import java.util.List;

public class BrilliantBookListResponse extends BaseResponse {
    public DATA data;

    public static class DATA {
        /**
         * Starts as an empty list, so a new DATA never holds null here.
         */
        public List<HomePageGoodBookSBean> list = new ArrayList<>();
    }
}
