/*
 * Gathers home page content under data: banners, a list of student work and one daily reading
 * bean.
 */
package com.lornebex.ixdalio.teacher.net.response;

import com.lornebex.ixdalio.teacher.data.bean.DailyReadBean;
import com.lornebex.ixdalio.teacher.data.bean.HomePageBannerBean;
import com.lornebex.ixdalio.teacher.data.bean.WorkBean;

import java.util.ArrayList;
import java.util.List;

public class ResponseHomePage extends BaseResponse {
    public DATA data;

    public static class DATA {

        /**
         * Only bannerList starts empty; greatStudentDynamic and dailyReading start null.
         */
        public List<HomePageBannerBean> bannerList = new ArrayList<>();
        public List<WorkBean> greatStudentDynamic;
        public DailyReadBean dailyReading;


    }
}
