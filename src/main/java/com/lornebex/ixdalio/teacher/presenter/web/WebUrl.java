/*
 * Holds the asset addresses of the bundled web pages. Each address is built by concatenation from
 * WEB_BASE_URL and, for most groups, the Version folder and a section folder, all fixed when the
 * class loads. Most end in ? so a query string can be appended directly, but the bookstore detail
 * and challenge addresses do not.
 */
package com.lornebex.ixdalio.teacher.presenter.web;

public class WebUrl {

    /**
     * Every address here starts with this prefix, so changing it moves all pages at once.
     */
    public static final String WEB_BASE_URL = "file:android_asset/";
    /**
     * Changing this renames the folder only for addresses built from Version. EVALUATE_REPORT, the
     * bookstore addresses and BookComment spell out webApp and would keep the old folder.
     */
    public static final String Version = "webApp";// web的版本号

    // =================== 应用web==============================

    // ----------------- 公共页面 --------------------------

    public static final String EVALUATE_REPORT = WEB_BASE_URL + "webApp/evaluation_report/views/evalutioin_report.html?";// 学生评价报告


    // -----------------首页------------------

    private static final String FirstLogin = WEB_BASE_URL + Version + "/webapp_hybrid/views/";
    /**
     * For example, this resolves to
     * file:android_asset/webApp/webapp_hybrid/views/firstLogin.html?.
     */
    public static final String FirstLogin_Index = FirstLogin + "firstLogin.html?";// 老师登录
    public static final String FirstLogin_IndexC = FirstLogin + "firstLoginC.html?";// 老师登录测试


    // -----------------首页------------------

    private static final String Homepage = WEB_BASE_URL + Version + "/webapp_hybrid/views/homepage/";

    /**
     * Resolves to file:android_asset/webApp/webapp_hybrid/views/homepage/allBooks.html?, and the
     * other homepage addresses differ only in the file name.
     */
    public static final String Homepage_All_Books = Homepage + "allBooks.html?";// 全部书目

    public static final String Homepage_Good_Works = Homepage + "worksOfExcellenceList.html?";// 优秀作品列表
    public static final String Homepage_Good_Work_Info = Homepage + "worksOfExcellenceLDetail.html?";// 优秀作品详细

    public static final String Homepage_Book_Lists = Homepage + "bookList_tabulation.html?";// 书单列表
    public static final String Homepage_Book_Info = Homepage + "bookList_detail.html?";// 书单详细

    public static final String Homepage_Daily_Read = Homepage + "everyDateReading.html?";// 每日朗读

    public static final String Homepage_Audio_Books = Homepage + "audiobook_list.html?";// 有声书

    public static final String Homepage_Class_Management = Homepage + "classManagement.html?";// 班级管理


    // ----------------- 任务 --------------------------

    private static final String Task = WEB_BASE_URL + Version + "/webapp_hybrid/views/assignment/";

    /**
     * Protected constants like this one are visible only within the package and to subclasses,
     * unlike the public ones.
     */
    protected static final String Task_Index = Task + "tea_index.html?";// 布置任务首页
    public static final String tea_taskDetail = Task + "tea_taskDetail.html?";// 老师任详情页
    public static final String stu_readerDetail = Task + "tea_stuReaderdetail.html?";// 学生朗读详情页
    public static final String stu_homeworkDetail = Task + "tea_stuHomeworkDetail.html?";// 学生作业详情页

    /**
     * Has no trailing ?, unlike most entries, so a caller adding parameters has to supply it.
     */
    public static final String BOOKSTORE_BOOK_DETAIL_URL = WEB_BASE_URL + "webApp/sxAppBookDetail/bookDetail.html";
    public static final String BOOKSTORE_BOOK_CHALLENGE_URL = WEB_BASE_URL + "webApp/webapp_hybrid/views/taskChallenges/challengeIndex.html";

    /**
     * Built from the literal webApp rather than Version, and, unlike the two bookstore addresses
     * above, ends in ?.
     */
    public static final String BookComment = WEB_BASE_URL + "webApp/sxAppBookDetail/bookComment.html?";//书评详情


    // ----------------- 阅读 --------------------------

    private static final String Community = WEB_BASE_URL + Version + "/webapp_hybrid/views/community/";

    /**
     * Resolves to file:android_asset/webApp/webapp_hybrid/views/community/index.html?.
     */
    public static final String Community_Index =  Community + "index.html?";


    // ----------------- 个人 --------------------------

    private static final String Personal = WEB_BASE_URL + Version + "/webapp_hybrid/views/personal/";

    /**
     * All personal pages sit in the personal folder, and this one resolves to
     * file:android_asset/webApp/webapp_hybrid/views/personal/tea_index.html?.
     */
    protected static final String Personal_Index = Personal + "tea_index.html?";// 个人首页
    protected static final String Personal_Setting = Personal + "install.html?";// 系统设置
    protected static final String Personal_Collect = Personal + "collect.html?";// 收藏
    protected static final String Personal_ReadPrefer = Personal + "readPreference.html?";// 阅读偏好

    protected static final String Personal_Name = Personal + "name.html?";// 修改名称
    protected static final String Personal_Gender = Personal + "gender.html?";// 修改性别
    protected static final String Personal_School  = Personal + "school.html?";// 切换学校

    protected static final String Personal_Phone_Bind = Personal + "bindTel.html?";// 绑定手机
    protected static final String Personal_Phone_Update = Personal + "upTel.html?";// 更改手机

    // ----------------- 阅读分析 --------------------------

    private static final String ReadAnalysis = WEB_BASE_URL + Version + "/webapp_hybrid/views/readAnalysis/";

    /**
     * Resolves to file:android_asset/webApp/webapp_hybrid/views/readAnalysis/analysisIndex.html?.
     */
    protected static final String ReadAnalysis_Info = ReadAnalysis + "analysisIndex.html?";// 阅读分析页面

    // -----------------资讯模块------------------

    public static final String InformationDetail = WEB_BASE_URL + Version + "/webapp_hybrid/views/information/informationDetail.html?";// 资讯页面

}
