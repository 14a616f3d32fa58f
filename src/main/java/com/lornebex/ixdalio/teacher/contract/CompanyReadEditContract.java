/*
 * Declares the view callbacks for editing a class guided-reading plan, with preset choices and
 * defaults for reading speed and daily reading time.
 */
package com.lornebex.ixdalio.teacher.contract;

import com.lornebex.ixdalio.teacher.data.bean.AccompanyReadContentBean;

/**
 * 包班导读编辑
 */
public interface CompanyReadEditContract {

    interface IView {
        /**
         * Reading speed choices in display order. The last entry, 100, equals
         * DEFAULT_READ_SPEED_CUSTOM.
         */
        int[] readSpeedArr = {300, 500, 100};
        /**
         * Daily reading minutes. The trailing 15 equals DEFAULT_DAILY_READ_TIME_CUSTOM.
         */
        int[] dailyReadTimeArr = {30, 60, 120, 15};
        int DEFAULT_READ_SPEED_LEVEL_FIRST = 100;//默认阅读速度-第一档
        int DEFAULT_READ_SPEED_LEVEL_SECOND = 300;//默认阅读速度-第二档
        int DEFAULT_READ_SPEED_LEVEL_THIRD = 500;//默认阅读速度-第三档
        int DEFAULT_DAILY_READ_TIME = 30;//每日阅读时长-30 60 120分钟
        int DEFAULT_DAILY_READ_TIME_CUSTOM = 15;//每日阅读时长 - 默认选中自定义
        int DEFAULT_READ_SPEED_CUSTOM = 100;//默认自定义阅读速度
        int DEFAULT_READ_SPEED = 100;//默认阅读速度




        void setReadSpeed(int readSpeed, boolean reset, boolean isCustom);

        void setDailyReadTime(int readTime, boolean reset, boolean isCustom);

        /**
         * Fills the view after another book is picked, while the method below fills it for a new
         * or edited plan.
         */
        void setDataByChangeBook(AccompanyReadContentBean accompanyReadContentBean);

        void setDataByNewOrEdit(AccompanyReadContentBean accompanyReadContentBean);

    }
}
