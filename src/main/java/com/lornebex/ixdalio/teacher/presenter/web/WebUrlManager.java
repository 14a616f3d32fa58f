/*
 * Builds the URLs that load the bundled hybrid web pages from the app's assets. Each URL is a
 * fixed asset path followed by a query string. Every builder reads UserConfig.getCurrentUser() and
 * appends its token as Authorization, and many also append its userId, so getCurrentUser() must
 * return a user or reading the token throws a NullPointerException. Many pages also get
 * identity=tea. Arguments are concatenated as given with no encoding, so a null argument appears
 * in the query as the literal text null.
 */
package com.lornebex.ixdalio.teacher.presenter.web;

import com.lornebex.ixdalio.teacher.consts.UserConfig;
import com.lornebex.ixdalio.teacher.net.response.ResponseTaskInfo;

/**
 * Holds only static builders and no fields, so each URL reflects whoever is the current user at
 * the moment it is built.
 */
public class WebUrlManager {

    /**
     * 获取个人中心首页
     *
     * @return
     */
    public static String getPersonalIndex() {
        // The personal-centre home page takes only the token; no userId is added here.
        return "file:android_asset/webApp/webapp_hybrid/views/personal/tea_index.html?Authorization=" + UserConfig.getCurrentUser().token;
    }

    /**
     * 获取修改名称页
     *
     * @return
     */
    public static String getPersonalName() {
        // Edit pages such as this one also pass userId, read from the same current user as the
        // token, through a second getCurrentUser() call.
        return "file:android_asset/webApp/webapp_hybrid/views/personal/name.html?Authorization=" + UserConfig.getCurrentUser().token
                + "&userId=" + UserConfig.getCurrentUser().userId;
    }

    /**
     * 获取修改学校
     *
     * @return
     */
    public static String getPersonalSchool() {
        // Same query shape as getPersonalName; only the page path differs.
        return "file:android_asset/webApp/webapp_hybrid/views/personal/school.html?Authorization=" + UserConfig.getCurrentUser().token
                + "&userId=" + UserConfig.getCurrentUser().userId;
    }

    /**
     * 获取修改性别
     *
     * @return
     */
    public static String getPersonalGender() {
        // Again token plus userId, pointing at the gender page.
        return "file:android_asset/webApp/webapp_hybrid/views/personal/gender.html?Authorization=" + UserConfig.getCurrentUser().token
                + "&userId=" + UserConfig.getCurrentUser().userId;
    }

    /**
     * 获取修改手机号 修改手机号的相关页面
     */
    public static String getPersonalPhoneUpdate(String type) {
        // type is inserted as the opt value exactly as given, identity is fixed, and unlike the
        // neighbouring edit pages no userId is sent.
        return "file:android_asset/webApp/webapp_hybrid/views/personal/upTel.html?Authorization=" + UserConfig.getCurrentUser().token
                + "&opt=" + type + "&identity=tea";
    }

    public static String getPersonalPhoneBind() {
        // The fixed pre=personal parameter comes before Authorization; standard query parsing
        // matches by name, so this order does not change what the page reads.
        return "file:android_asset/webApp/webapp_hybrid/views/personal/bindTel.html?pre=personal&Authorization=" + UserConfig.getCurrentUser().token
                + "&identity=tea";
    }

    /**
     * 获取阅读偏好
     *
     * @return
     */
    public static String getPersonalReadPrefer() {
        // Token plus userId, like the other personal edit pages.
        return "file:android_asset/webApp/webapp_hybrid/views/personal/readPreference.html?Authorization=" + UserConfig.getCurrentUser().token
                + "&userId=" + UserConfig.getCurrentUser().userId;
    }

    /**
     * 获取我的收藏
     *
     * @return
     */
    public static String getPersonalCollect() {
        // Collection and settings pages send identity=tea instead of userId.
        return "file:android_asset/webApp/webapp_hybrid/views/personal/collect.html?Authorization=" + UserConfig.getCurrentUser().token
                + "&identity=tea";
    }

    /**
     * 获取安装和设置
     *
     * @return
     */
    public static String getPersonalSetting() {
        return "file:android_asset/webApp/webapp_hybrid/views/personal/install.html?Authorization=" + UserConfig.getCurrentUser().token
                + "&identity=tea";
    }

    /**
     * 获取
     * 阅读分析
     *
     * @return
     */
    public static String getReadAnalysis() {
        // tea_page is always myPage here; nothing in the arguments can change it.
        return "file:android_asset/webApp/webapp_hybrid/views/readAnalysis/analysisIndex.html?Authorization=" + UserConfig.getCurrentUser().token
                + "&tea_page=myPage"
                + "&identity=tea";
    }

    public static String getTaskIndex() {
        // Loads the task home page with only the token; getTaskIndexByTab loads the same page with
        // one extra parameter.
        return "file:android_asset/webApp/webapp_hybrid/views/assignment/tea_index.html?Authorization=" + UserConfig.getCurrentUser().token;
    }

    public static String getTaskIndexByTab(String type) {
        // Adds status=type to the page getTaskIndex loads, with type appended unencoded.
        return "file:android_asset/webApp/webapp_hybrid/views/assignment/tea_index.html?Authorization=" + UserConfig.getCurrentUser().token
                + "&status=" + type;
    }

    /**
     * 登录之后的第一次访问
     *
     * @return
     */
    public static String getFirstLoginIndex() {
        // This loads firstLogin.html and getFirstLoginIndexC loads firstLoginC.html; both carry
        // only the token.
        return "file:android_asset/webApp/webapp_hybrid/views/firstLogin.html?Authorization=" + UserConfig.getCurrentUser().token;
    }

    /**
     * 登录之后的第一次访问
     *
     * @return
     */
    public static String getFirstLoginIndexC() {
        return "file:android_asset/webApp/webapp_hybrid/views/firstLoginC.html?Authorization=" + UserConfig.getCurrentUser().token;
    }

    /**
     * 获取图书信息首页
     *
     * @param bookInfoId
     * @return
     */
    public static String getBookDetailUrl(String bookInfoId) {
        // Unlike the webapp_hybrid pages, book detail lives under sxAppBookDetail; bookId leads
        // the query and fromPage is always 1.
        return "file:android_asset/webApp/sxAppBookDetail/bookDetail.html?"
                + "bookId=" + bookInfoId
                + "&Authorization=" + UserConfig.getCurrentUser().token
                + "&userId=" + UserConfig.getCurrentUser().userId
                + "&fromPage=1"
                + "&identity=tea";
    }

    /**
     * 获取图书挑战页面的url
     *
     * @param bookId
     * @return
     */
    public static String getBookChallengeUrl(String bookId) {
        // bookId comes from the argument, while userId always comes from the current user.
        return "file:android_asset/webApp/webapp_hybrid/views/taskChallenges/challengeIndex.html?" +
                "Authorization=" + UserConfig.getCurrentUser().token +
                "&bookId=" + bookId +
                "&userId=" + UserConfig.getCurrentUser().userId +
                "&identity=tea";
    }

    /**
     * 获取 悦读社区首页
     *
     * @return
     */
    public static String getCommunityIndexUrl() {
        // Community home with the current user's id; getCommunityIndexByTab loads the same page
        // with status added.
        return "file:android_asset/webApp/webapp_hybrid/views/community/index.html?"
                + "Authorization=" + UserConfig.getCurrentUser().token
                + "&userId=" + UserConfig.getCurrentUser().userId
                + "&identity=tea";
    }

    /**
     * 获取 悦读社区首页
     *
     * @return
     */
    public static String getCommunityIndexByTab(String tab) {
        // Same page as getCommunityIndexUrl with status=tab inserted between userId and identity.
        return "file:android_asset/webApp/webapp_hybrid/views/community/index.html?"
                + "Authorization=" + UserConfig.getCurrentUser().token
                + "&userId=" + UserConfig.getCurrentUser().userId
                + "&status=" + tab
                + "&identity=tea";
    }

    /**
     * 获取图书列表
     *
     * @return
     */
    public static String getHomepageAllBooks() {
        // The homepage list pages from here on take only the token and identity=tea, except the
        // detail pages that add an id.
        return "file:android_asset/webApp/webapp_hybrid/views/homepage/allBooks.html?Authorization=" + UserConfig.getCurrentUser().token
                + "&identity=tea";
    }

    /**
     * 获取音频列表
     *
     * @return
     */
    public static String getHomepageAudioBooks() {
        return "file:android_asset/webApp/webapp_hybrid/views/homepage/audiobook_list.html?Authorization=" + UserConfig.getCurrentUser().token
                + "&identity=tea";
    }

    /**
     * 获取书单列表
     *
     * @return
     */
    public static String getHomepageBookLists() {
        return "file:android_asset/webApp/webapp_hybrid/views/homepage/bookList_tabulation.html?Authorization=" + UserConfig.getCurrentUser().token
                + "&identity=tea";
    }

    /**
     * 获取书单详情
     *
     * @return
     */
    public static String getHomepageBookListInfo(String listId) {
        // listId is sent under the parameter name bookListId.
        return "file:android_asset/webApp/webapp_hybrid/views/homepage/bookList_detail.html?Authorization=" + UserConfig.getCurrentUser().token
                + "&bookListId=" + listId + "&identity=tea";
    }

    /**
     * 获取精品作品列表
     *
     * @return
     */
    public static String getHomepageGoodWorks() {
        return "file:android_asset/webApp/webapp_hybrid/views/homepage/worksOfExcellenceList.html?Authorization=" + UserConfig.getCurrentUser().token
                + "&identity=tea";
    }

    /**
     * 获取精品作品详情
     *
     * @return
     */
    public static String getHomepageGoodWorkInfo(String id) {
        // The id argument is sent under the parameter name dynamicId.
        return "file:android_asset/webApp/webapp_hybrid/views/homepage/worksOfExcellenceLDetail.html?Authorization=" + UserConfig.getCurrentUser().token
                + "&dynamicId=" + id + "&identity=tea";
    }

    /**
     * 获取班级管理
     *
     * @return
     */
    public static String getHomepageClassManagement() {
        // Class management takes no class id; only the token and identity are sent.
        return "file:android_asset/webApp/webapp_hybrid/views/homepage/classManagement.html?Authorization=" + UserConfig.getCurrentUser().token
                + "&identity=tea";
    }

    /**
     * 获取消息中心详情
     *
     * @return
     */
    public static String getInformationDetailUrl(String id) {
        // The message id is appended last as msgId, after the identity parameter.
        return "file:android_asset/webApp/webapp_hybrid/views/information/informationDetail.html?Authorization=" + UserConfig.getCurrentUser().token
                + "&identity=stu&msgId=" + id;
    }

    /**
     * 获取 任务中心 详情
     *
     * @param taskId
     * @param bookId
     * @return
     */
    public static String getTaskDetailUrl(String taskId, String bookId) {
        // bookId is sent as bookInfoId, and userId is the current user's rather than a parameter.
        return "file:android_asset/webApp/webapp_hybrid/views/assignment/tea_taskDetail.html?Authorization=" + UserConfig.getCurrentUser().token
                + "&taskId=" + taskId
                + "&bookInfoId=" + bookId
                + "&userId=" + UserConfig.getCurrentUser().userId;
    }

    public static String getStuHomeworkDetail(String taskId, String bookInfoId, String dynamicId, String userId, ResponseTaskInfo responseTaksinfo) {
        // Here userId is the argument, not the current user's id; responseTaksinfo and its data
        // must be non-null because taskConstraints is read without a check, and its string form is
        // what gets appended.
        return "file:android_asset/webApp/webapp_hybrid/views/assignment/tea_stuHomeworkDetail.html?"
                + "Authorization=" + UserConfig.getCurrentUser().token
                + "&taskId=" + taskId
                + "&bookInfoId=" + bookInfoId
                + "&userId=" + userId
                + "&dynamicId=" + dynamicId
                + "&taskConstraints=" + responseTaksinfo.data.taskConstraints;
    }

    public static String getStuReaderDetail(String taskId, String bookInfoId, String dynamicId, String userId, ResponseTaskInfo responseTaksinfo) {
        // Same query as getStuHomeworkDetail; only the page path differs.
        return "file:android_asset/webApp/webapp_hybrid/views/assignment/tea_stuReaderdetail.html?"
                + "Authorization=" + UserConfig.getCurrentUser().token
                + "&taskId=" + taskId
                + "&bookInfoId=" + bookInfoId
                + "&userId=" + userId
                + "&dynamicId=" + dynamicId
                + "&taskConstraints=" + responseTaksinfo.data.taskConstraints;
    }

    /**
     * 书评
     *
     * @return
     */
    public static String getBookComment(String readTime, String type) {
        // The first parameter fills bookId and the second fills commentId; identity is the
        // constant tea.
        return "file:android_asset/webApp/sxAppBookDetail/bookComment.html?Authorization=" + UserConfig.getCurrentUser().token +
                "&commentId=" + type +
                "&bookId=" + readTime +
                "&userId=" + UserConfig.getCurrentUser().userId +
                "&identity=" + "tea";
    }

    /**
     * 获取  评估报告 根据班级id
     *
     * @param classId
     * @return
     */
    public static String getEvalReportByClass(String classId, String evaluationId) {
        // This builder sends classId where getEvalReportByUser sends userId; both include
        // evaluationId and identity=tea.
        return "file:android_asset/webApp/evaluation_report/views/evalutioin_report.html?" +
                "Authorization=" + UserConfig.getCurrentUser().token +
                "&classId=" + classId +
                "&evaluationId=" + evaluationId +
                "&identity=" + "tea";
    }

    /**
     * 获取  评估报告 根据userID
     *
     * @param userId
     * @return
     */
    public static String getEvalReportByUser(String userId, String evaluationId) {
        // The page is the same as getEvalReportByClass.
        return "file:android_asset/webApp/evaluation_report/views/evalutioin_report.html?" +
                "Authorization=" + UserConfig.getCurrentUser().token +
                "&userId=" + userId +
                "&evaluationId=" + evaluationId +
                "&identity=" + "tea";
    }
}
