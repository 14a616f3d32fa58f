/*
 * Integer codes that EventBusManger posts and subscribers switch on. Each value must be unique,
 * because receivers tell events apart by value alone.
 */
package com.lornebex.ixdalio.teacher.util.eventbus;

public interface IEventBusMsg {
    /**
     * Each code is BASE plus a small offset, giving 101 to 118, except REFRESH_MINE_INDEX at BASE
     * + 100, which is 200. A new code must pick an offset not yet used.
     */
    int BASE = 100;
    //跳转到手机码登录
    int REGISTER_TO_LOGIN_PHONE = BASE + 1;
    /**
     * Code 102 has no comment; EventBusManger posts it from resetPasswordToLogin together with the
     * account string.
     */
    int RESET_PASSWORD_TO_LOGIN = BASE + 2;

    //重载发布任务
    int RELOAD_TASK = BASE + 3;

    //刷新社区主界面
    int REFRESH_COMMUNITY_INDEX = BASE + 4;

    //刷新社区主界面的搜索
    int REFRESH_COMMUNITY_INDEX_SEARCH = BASE + 5;

    //添加要发布的书籍
    int ADD_TASK_BOOK = BASE + 6;

    //刷新用户个人信息
    int REFRESH_MINE_INDEX = BASE + 100;

    //发布任务成功
    int RELEASE_TASK_SUCCESS = BASE + 7;

    //刷新用户历史读过的书籍列表（网络版的）
    int REFRESH_BOOKSHELF_BOOKS = BASE + 8;

    //刷新用户历史读过的书籍列表（不分网络和客户端）
    int REFRESH_BOOKSHELF_BOOKS_COMMON = BASE + 9;

    //本地刷新用户历史读过的书籍列表（客户端的）
    int REFRESH_BOOKSHELF_BOOKS_BY_LOCALE = BASE + 10;

    //完成注册流程，重定向为手机号码登录，跳转历史中的注册页、设置密码页、以及用户同意条款页面
    int REGISTER_FINISH = BASE + 11;

    //手机号码登录成功（重定向为手机号码登录，跳转历史中的注册、登录页面，并且显示主界面）
    int PHONE_LOGIN_SUCCESS = BASE + 12;

    //完善信息
    int REGISTER_COMPLETE = BASE + 13;

    //刷新子项导读
    int REFRESH_ACCOMPANY_READ_BOOK = BASE +14;

    //刷新子项导读计划列表
    int REFRESH_ACCOMPANY_READ_PLAN_LIST = BASE +15 ;

    //刷新预览问题
    int REFRESH_ACCOMPANY_PREVIEW_QUESTIONS = BASE +16 ;

    //刷新星币商品兑换列表
    int REFRESH_STAR_COIN_GOOD_LIST = BASE +17 ;

    //添加导读任务成功
    int ADD_COMPANY_READ_TASK = BASE +18 ;
}
