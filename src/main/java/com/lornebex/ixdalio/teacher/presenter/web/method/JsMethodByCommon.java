/*
 * Implements the bridge calls that return device and app information or write logs, using the
 * activity and AgentWeb given at construction. Sizes come back as integer percentages of the
 * screen height. getLoadUrl moves its WebView read onto the main thread and waits for it. The
 * logging methods hand page-supplied text to MobRecord or LogWriter, and report sharing records a
 * fixed function code before passing the request to an EvalReportShareHelper created once in the
 * constructor.
 */
package com.lornebex.ixdalio.teacher.presenter.web.method;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.app.base.tool.AppTool;
import com.app.base.tool.UICDisplayTool;
import com.app.base.tool.UICScreenTool;
import com.app.base.tool.log.DLog;
import com.app.base.util.UICLog;
import com.app.base.widget.UICToast;
import com.just.agentweb.AgentWeb;
import com.zallenex.record.LogWriter;
import com.lornebex.ixdalio.teacher.data.behavior.FunctionBean;
import com.lornebex.ixdalio.teacher.net.util.GsonUtils;
import com.lornebex.ixdalio.teacher.presenter.web.util.EvalReportShareHelper;
import com.lornebex.ixdalio.teacher.util.record.MobLogBean;
import com.lornebex.ixdalio.teacher.util.record.MobRecord;

import org.geometerplus.StatusBarTool;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class JsMethodByCommon implements IJsMethodByCommon {

    /**
     * May be null; both height methods then return 0 without measuring anything.
     */
    private FragmentActivity mActivity;
    private AgentWeb mAgentWeb;
    private EvalReportShareHelper evalReportShareHelper;

    public JsMethodByCommon(FragmentActivity activity, AgentWeb agentWeb) {
        this.mActivity = activity;
        this.mAgentWeb = agentWeb;
        this.evalReportShareHelper = new EvalReportShareHelper(activity);
    }

    /**
     * 简单的Toast显示
     *
     * @param msg
     */
    @Override
    public void toast(String msg) {
        UICToast.instance().showNormalToast(msg);
    }

    /**
     * 状态栏高度
     *
     * @return 高度百分比（高度的像素和设备高度像素的百分比   100~XXX）
     */
    @Override
    public int statusBarHeight() {
        int percent = 0;
        if (mActivity != null) {
            // Integer math truncates: a 72 px status bar on a 1920 px screen gives 7200 / 1920 =
            // 3, not 3.75; multiplying by 100 before dividing keeps precision that dividing first
            // would lose.
            percent = (100 * StatusBarTool.instance().getStatusBarHeight(mActivity)) / UICScreenTool.getScreenHeight();
        }
        UICLog.e(JsMethod.TAG, "[statusBarHeight] percent=" + percent);
        return percent;
    }

    /**
     * 标题栏高度
     *
     * @return 高度百分比（高度的像素和设备高度像素的百分比   100~XXX）
     */
    @Override
    public int titleHeight() {
        int percent = 0;
        if (mActivity != null) {
            // 48dp is converted to pixels first; at a density of 3 that is 144 px, so a 1920 px
            // screen gives 14400 / 1920 = 7.
            percent = (100 * UICDisplayTool.dp2Px(48.0F)) / UICScreenTool.getScreenHeight();
        }
        UICLog.e(JsMethod.TAG, "[titleHeight] percent=" + percent);
        return percent;
    }

    /**
     * 获取App版本
     *
     * @return 版本号
     */
    @Override
    public String getAppVersion() {
        String version = AppTool.getInstance().getAppVersionName();
        UICLog.e(JsMethod.TAG, "[getAppVersion] version=" + version);
        return version;
    }

    /**
     * 简单的log日志打印
     *
     * @param msg log日志
     */
    @Override
    public void log(String msg) {
        UICLog.e(JsMethod.TAG, "[log] " + msg);
    }

    /**
     * 获取Web端的当前Url
     *
     * @return Url信息
     */
    @Override
    public String getLoadUrl() {
        FutureTask<String> task = new FutureTask<>(new Callable<String>() {
            @Override
            public String call() {
                // A WebView must be used from the main thread, which is why this read is wrapped
                // in a task instead of being called directly.
                return mAgentWeb.getWebCreator().getWebView().getUrl();
            }
        });
        // On the main thread the task runs inline; posting it and then blocking on get below would
        // wait on the very thread that has to run it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            // From any other thread, such as the bridge thread, the task is queued on the main
            // looper while this thread waits.
            new Handler(Looper.getMainLooper()).post(task);
        }
        String url;
        try {
            // get has no timeout, so this thread waits as long as the main thread takes; any
            // failure, including an exception thrown inside call, ends in a null url.
            url = task.get();
        } catch (Exception e) {
            url = null;
        }
        // the query carries the Authorization token, so only the path is logged
        UICLog.e(JsMethod.TAG, "[getLoadUrl] url=" + (url == null ? null : url.split("\\?")[0]));
        // The caller gets the full URL with its query, unlike the log line above.
        return url;
    }

    /**
     * 打点--隐形信息---有账面意义码
     * json数据
     *
     * @param jsonBehLog json数据
     */
    @Override
    public void writeMobLog(String jsonBehLog) {
        UICLog.always("mob_log_test", "[writeMobLog] event-" + jsonBehLog);
        // GsonUtils.toObject turns the page's JSON into a MobLogBean before MobRecord records it
        // as a web event.
        MobRecord.getInstance().onEventWeb(GsonUtils.toObject(jsonBehLog, MobLogBean.class));
    }

    /**
     * 打点--隐形信息---有账面意义码
     * 功能打点 功能码
     *
     * @param type       type选项请以FUNxxxx的为准，其中FUN选项可分为：[0]开头为功能点击 [8]开头为点击跳转 [9]开头为加载页面成功  [2]开头为成功消息
     * @param jsonFuncId 功能码 JsonSerial数据格式化的数据
     */
    @Override
    public void writeLog(String type, String jsonFuncId) {
        UICLog.always("log_test", "[writeLog] type-" + type + ", function_id-" + jsonFuncId);
        // The type and id are first combined by FunctionBean.getJsonSerial, then written under
        // FUN-.
        LogWriter.writeLog("FUN-", FunctionBean.getJsonSerial(type, jsonFuncId));
    }

    /**
     * 打点--隐形信息---有账面意义码
     * 功能打点
     *
     * @param json json数据
     */
    @Override
    public void writeFuncLog(String json) {
        UICLog.always("log_test", "[writeFuncLog] json-" + json);
        LogWriter.writeLog("FUN-", json);
    }

    /**
     * 打点--隐形信息---有账面意义码
     * 功能打点
     *
     * @param json json数据
     */
    @Override
    public void writeBehLog(String json) {
        UICLog.always("log_test", "[writeBehLog] json-" + json);
        // Behaviour entries are written under BEH- rather than FUN-.
        LogWriter.writeLog("BEH-", json);
    }

    /**
     * 单独封装 评估报告的分享
     *
     * @param type 1我的报告---》班级报告   2---》全校报告
     */
    @Override
    public void evalReportShare(String studentId, String type) {
        DLog.e("log_test", "[evalReportShare] url-" + studentId + ", type-" + type);
        // With no studentId nothing is recorded or shared, because this check runs before both
        // logs.
        if (TextUtils.isEmpty(studentId)) {
            return;
        }
        //分享，功能码
        MobRecord.getInstance().onEventApp(new MobLogBean("3431"));
        // The same function code goes to both MobRecord and LogWriter, so each record gets the
        // share event.
        LogWriter.writeLog("FUN-", FunctionBean.getJsonSerial("3431"));
        // type is passed through unchanged to the helper together with studentId.
        evalReportShareHelper.doHelp(new EvalReportShareHelper.Data(studentId, type));
    }

}
