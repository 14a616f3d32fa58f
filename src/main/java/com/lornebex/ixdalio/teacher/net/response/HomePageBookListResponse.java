/*
 * Same shape as the audio and hot book list responses: data holds a book list that begins empty.
 */
package com.lornebex.ixdalio.teacher.net.response;

import com.lornebex.ixdalio.teacher.data.bean.HomePageBookBean;

import java.util.ArrayList;
import java.util.List;

public class HomePageBookListResponse extends BaseResponse {
    public DATA data;

    public static class DATA {
        public List<HomePageBookBean> list = new ArrayList<>();
    }

}
