package com.lornebex.ixdalio.teacher.presenter.web.method;

/**
 * Common bridge calls: toast, sizes, version, current URL, logging and report sharing.
 */
public interface IJsMethodByCommon {

    /**
     * 简单的Toast显示
     *
     * @param msg
     */
    void toast(String msg);

    /**
     * 状态栏高度
     *
     * @return 高度百分比（高度的像素和设备高度像素的百分比   100~XXX）
     */
    int statusBarHeight();

    /**
     * 标题栏高度
     *
     * @return 高度百分比（高度的像素和设备高度像素的百分比   100~XXX）
     */
    int titleHeight();

    /**
     * 获取App版本
     *
     * @return 版本号
     */
    String getAppVersion();

    /**
     * 简单的log日志打印
     *
     * @param msg log日志
     */
    void log(String msg);

    /**
     * 获取Web端的当前Url
     *
     * @return Url信息
     */
    String getLoadUrl();

    /**
     * 打点--隐形信息---有账面意义码
     * json数据
     *
     * @param jsonBehLog json数据
     */
    void writeMobLog(String jsonBehLog);

    /**
     * 打点--隐形信息---有账面意义码
     * 功能打点 功能码
     *
     * @param type       type选项请以FUNxxxx的为准，其中FUN选项可分为：[0]开头为功能点击 [8]开头为点击跳转 [9]开头为加载页面成功  [2]开头为成功消息
     * @param jsonFuncId 功能码 JsonSerial数据格式化的数据
     */
    void writeLog(String type, String jsonFuncId);

    /**
     * 打点--隐形信息---有账面意义码
     * 功能打点
     *
     * @param json json数据
     */
    void writeFuncLog(String json);

    /**
     * 打点--隐形信息---有账面意义码
     * 功能打点
     *
     * @param json json数据
     */
    void writeBehLog(String json);

    /**
     * 单独封装 评估报告的分享
     *
     * @param type 1我的报告---》班级报告   2---》全校报告
     */
    void evalReportShare(String studentId, String type);

}
