/*
 * Maps a title bar icon name to the drawable resource id shown for it.
 */
package com.lornebex.ixdalio.teacher.presenter.web;

import com.lornebex.ixdalio.teacher.R;

public class TitleImg {

    private static final String TEA_PREFIX = "tea_";
    private static final String STU_PREFIX = "stu_";

    // 导航栏图标名

    public static final String MEMBER = "member_icon";
    public static final String SEARCH = "search";
    public static final String SHARE = "share_eval_report";

    public static final String RETURN = "return";
    public static final String WHITE_RETURN = "white_return";

    // 老师
    public static final String NAV_TOPIC = "topic_nav";// 话题
    public static final String NAV_TASK = "task_nav";// 任务
    public static final String REWARD = "tea_reward";// 奖励配置
    // 学生
    public static final String STU_RETURN = "stu_return";// 返回

    public static int getImageResId(String imgName) {
        // -1 is returned for any name without a case, REWARD included, so a caller has to check
        // for it before using the id.
        int resId = -1;
        // A null name throws NullPointerException, as any switch on a String does.
        switch (imgName) {
            case SEARCH:
                resId = R.drawable.ic_title_search;
                break;
            // 成员管理
            case MEMBER:
                resId = R.drawable.member_icon;
                break;
            // All three return names share the same white back arrow.
            case RETURN:
            case STU_RETURN:
            case WHITE_RETURN:
                resId = R.drawable.ic_back_white;
                break;
            // 老师
            case NAV_TASK:
            // Both teacher navigation names share one icon.
            case NAV_TOPIC:
                resId = R.drawable.ic_title_navigation;
                break;
            case SHARE:
                resId = R.drawable.ic_share;
                break;
        }
        return resId;
    }

}
