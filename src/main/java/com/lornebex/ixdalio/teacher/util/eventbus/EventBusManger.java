/*
 * Static helpers that broadcast app-wide notifications through the default EventBus. Each method
 * wraps one IEventBusMsg code in an EventMessage and posts it, sometimes with a payload such as a
 * book bean, an account string or a list position. Senders hold no reference to subscribers: any
 * component registered on the same default bus reacts by switching on the code. Sender and
 * receivers therefore share only the integer constants. Nothing is stored or returned here.
 */
package com.lornebex.ixdalio.teacher.util.eventbus;

import com.di.module.eventbus.EventBus;
import com.di.module.eventbus.EventMessage;
import com.lornebex.ixdalio.teacher.data.bean.AccompanyReadBookBean;
import com.lornebex.ixdalio.teacher.data.bean.ComQusNewBean;
import com.lornebex.ixdalio.teacher.data.bean.TaskBookBean;

public class EventBusManger {

    /**
     * 刷新用户历史读过的书籍列表（没有分客户端和网络版本）
     */
    public static void refreshBookShelf() {
        // Posts the common bookshelf code (109). The network (108) and locale (110) refreshes
        // below use separate codes, so subscribers can tell the three apart.
        EventBus.getDefault().post(new EventMessage(IEventBusMsg.REFRESH_BOOKSHELF_BOOKS_COMMON));
    }

    /**
     * 本地刷新用户历史读过的书籍列表（客户端的）
     */
    public static void refreshBookShelfList() {
        EventBus.getDefault().post(new EventMessage(IEventBusMsg.REFRESH_BOOKSHELF_BOOKS_BY_LOCALE));
    }

    /**
     * 刷新用户历史读过的书籍列表（网络上的版本）
     */
    public static void refreshBookShelfListByNet() {
        EventBus.getDefault().post(new EventMessage(IEventBusMsg.REFRESH_BOOKSHELF_BOOKS));
    }

    /**
     * 刷新子项导读
     */
    public static void refreshAccompanyReadBook(AccompanyReadBookBean accompanyReadBook) {
        EventBus.getDefault().post(new EventMessage(IEventBusMsg.REFRESH_ACCOMPANY_READ_BOOK,accompanyReadBook));
    }

    /**
     * 刷新子项导读计划列表
     */
    public static void refreshAccompanyReadPlanList() {
        EventBus.getDefault().post(new EventMessage(IEventBusMsg.REFRESH_ACCOMPANY_READ_PLAN_LIST));
    }

    /**
     * 跳转手机号登录
     */
    public static void registerToLoginPhone(String account){
        // Sends the account string as payload with code 101; resetPasswordToLogin uses 102, so a
        // receiver can tell which flow led to login.
        EventBus.getDefault().post(new EventMessage(IEventBusMsg.REGISTER_TO_LOGIN_PHONE,account));
    }

    /**
     * 跳转手机号登录
     */
    public static void resetPasswordToLogin(String account){
        EventBus.getDefault().post(new EventMessage(IEventBusMsg.RESET_PASSWORD_TO_LOGIN,account));
    }

    /**
     * 注册流程设置密码完成后，修改指向为手机号登录，并关闭所有与注册流程相关的页面
     * 注册完成后，系统跳转到手机号登录页面
     */
    public static void finishRegister(){
        EventBus.getDefault().post(new EventMessage(IEventBusMsg.REGISTER_FINISH));
    }

    /**
     * 手机号码登录成功，结束所有与登录相关的页面
     * 手机号码登录成功，系统跳转到主界面
     */
    public static void phoneLoginSuccess(){
        EventBus.getDefault().post(new EventMessage(IEventBusMsg.PHONE_LOGIN_SUCCESS));
    }

    /**
     * Posts code 113, which IEventBusMsg labels as completing profile info, with no payload.
     */
    public static void completeRegister() {
        EventBus.getDefault().post(new EventMessage(IEventBusMsg.REGISTER_COMPLETE));
    }

    /**
     * Posts code 103 with no payload, to signal that task publishing should reload.
     */
    public static void reloadTask() {
        EventBus.getDefault().post(new EventMessage(IEventBusMsg.RELOAD_TASK));
    }

    /**
     * 刷新社区主页
     */
    public static void refreshCommunityIndex() {
        EventBus.getDefault().post(new EventMessage(IEventBusMsg.REFRESH_COMMUNITY_INDEX));
    }

    /**
     * 刷新社区主页的搜索book
     */
    public static void refreshCommunityIndexSearch() {
        EventBus.getDefault().post(new EventMessage(IEventBusMsg.REFRESH_COMMUNITY_INDEX_SEARCH));
    }

    /**
     * 添加要发布的书籍
     */
    public static void addTaskBook(TaskBookBean taskBookBean) {
        // The chosen book bean travels with code 106 to whoever collects books to publish.
        EventBus.getDefault().post(new EventMessage(IEventBusMsg.ADD_TASK_BOOK, taskBookBean));
    }

    /**
     * 刷新用户个人信息
     */
    public static void refreshMineIndex() {
        EventBus.getDefault().post(new EventMessage(IEventBusMsg.REFRESH_MINE_INDEX));
    }

    /**
     * 发布任务成功
     */
    public static void releaseTaskSuccess() {
        EventBus.getDefault().post(new EventMessage(IEventBusMsg.RELEASE_TASK_SUCCESS));
    }

    /**
     * Carries the question bean with code 116 to preview question refresh receivers.
     */
    public static void refreshCompanyPreviewQuestion(ComQusNewBean comQusNewBean) {
        EventBus.getDefault().post(new EventMessage(IEventBusMsg.REFRESH_ACCOMPANY_PREVIEW_QUESTIONS,comQusNewBean));
    }

    /**
     * 刷新虚拟货币物品列表
     */
    public static void refreshStarCoinGoodList(int position) {
        // The list position rides as the payload with code 117.
        EventBus.getDefault().post(new EventMessage(IEventBusMsg.REFRESH_STAR_COIN_GOOD_LIST,position));
    }

    /**
     * 添加导读任务成功
     */
    public static void addAccompanyReadTask() {
        EventBus.getDefault().post(new EventMessage(IEventBusMsg.ADD_COMPANY_READ_TASK));
    }
}
