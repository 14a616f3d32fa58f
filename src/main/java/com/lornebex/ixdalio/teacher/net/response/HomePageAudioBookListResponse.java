/*
 * Adds to the inherited code and message a data holder whose book list starts empty, not null.
 */
package com.lornebex.ixdalio.teacher.net.response;

import com.lornebex.ixdalio.teacher.data.bean.HomePageBookBean;

import java.util.ArrayList;
import java.util.List;

public class HomePageAudioBookListResponse extends BaseResponse {
    public DATA data;

    public static class DATA {
        public List<HomePageBookBean> list = new ArrayList<>();
    }
}
