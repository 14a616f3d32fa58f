/*
 * Acts as the single object a web page calls into. Each bridge method is marked with
 * @JavascriptInterface so the WebView exposes it to script, forwards its arguments unchanged to
 * one of four helpers and returns any result back to the page. Navigation and page tracking go to
 * mJsMethodByTrans, and dialogs go to mJsMethodByDialog. Toasts, sizes, version, URL and logging
 * go to mJsMethodByCommon, and title, login and refresh calls go to mJsMethodByView. Both
 * constructors build all four helpers up front from the same AgentWeb, so the object is complete
 * as soon as it exists.
 */
package com.lornebex.ixdalio.teacher.presenter.web.method;

import android.webkit.JavascriptInterface;

import androidx.fragment.app.FragmentActivity;

import com.just.agentweb.AgentWeb;
import com.lornebex.ixdalio.teacher.presenter.activity.base.BaseAgentWebActivity;
import com.lornebex.ixdalio.teacher.presenter.fragment.BaseAgentWebFragment;

import java.lang.ref.WeakReference;

public class JsMethod extends IJsMethod {

    /**
     * The four helpers are assigned only in the constructors and never replaced, so every bridge
     * call on one instance reaches the same helper objects.
     */
    private IJsMethodByTrans mJsMethodByTrans;
    private IJsMethodByDialog mJsMethodByDialog;
    private IJsMethodByCommon mJsMethodByCommon;
    private IJsMethodByView mJsMethodByView;

    /**
     * A weak reference does not by itself keep the activity reachable, so the activity can still
     * be collected once nothing else holds it.
     */
    protected WeakReference<FragmentActivity> weakReference;
    protected AgentWeb mAgentWeb;

    /**
     * Activity host: three helpers take the activity directly, and the view helper gets it wrapped
     * in a WebBaseContext.
     */
    public JsMethod(BaseAgentWebActivity activity, AgentWeb agentWeb) {
        mJsMethodByTrans = new JsMethodByTrans(activity, agentWeb);
        mJsMethodByDialog = new JsMethodByDialog(activity, agentWeb);
        mJsMethodByCommon = new JsMethodByCommon(activity, agentWeb);
        mJsMethodByView = new JsMethodByView(new WebBaseContext(activity), agentWeb);

        weakReference = new WeakReference<FragmentActivity>(activity);
        this.mAgentWeb = agentWeb;
    }

    /**
     * Fragment host: fragment.getActivity() returns null while the fragment is not attached, and
     * that null would then reach three helpers and the weak reference, so build this only after
     * attachment.
     */
    public JsMethod(BaseAgentWebFragment fragment, AgentWeb agentWeb) {
        FragmentActivity activity = fragment.getActivity();
        mJsMethodByTrans = new JsMethodByTrans(activity, agentWeb);
        mJsMethodByDialog = new JsMethodByDialog(activity, agentWeb);
        mJsMethodByCommon = new JsMethodByCommon(activity, agentWeb);
        // Unlike the other helpers, the view helper receives a WebBaseContext around the fragment
        // itself rather than its activity.
        mJsMethodByView = new JsMethodByView(new WebBaseContext(fragment), agentWeb);

        weakReference = new WeakReference<FragmentActivity>(activity);
        this.mAgentWeb = agentWeb;
    }

    /**
     * Script calls arrive on a WebView background thread rather than the main thread, so any
     * helper that touches views has to switch threads itself.
     */
    @Override
    @JavascriptInterface
    public void search(int type, String typeTitleOrBookId) {
        mJsMethodByTrans.search(type, typeTitleOrBookId);
    }

    @Override
    @JavascriptInterface
    public void skip() {
        mJsMethodByTrans.skip();
    }

    @Override
    @JavascriptInterface
    public void transToFeedBackActitity() {
        mJsMethodByTrans.transToFeedBackActitity();
    }

    @Override
    @JavascriptInterface
    public void transToProfileActivity() {
        mJsMethodByTrans.transToProfileActivity();
    }

    @Override
    @JavascriptInterface
    public void transToCommunityTopicActivity(String topicId, boolean isReply) {
        // Both overloads forward to the matching overload on the helper; this one carries no reply
        // position.
        mJsMethodByTrans.transToCommunityTopicActivity(topicId, isReply);
    }

    @Override
    @JavascriptInterface
    public void transToCommunityTopicActivity(String topicId, boolean isReply, int pos) {
        // The three-argument form adds pos, passed through as an int.
        mJsMethodByTrans.transToCommunityTopicActivity(topicId, isReply, pos);
    }

    @Override
    @JavascriptInterface
    public void transToTopicTalkActivity(String topicId) {
        mJsMethodByTrans.transToTopicTalkActivity(topicId);
    }

    @Override
    @JavascriptInterface
    public void transToTopicTalkActivity(String topicId, int pos) {
        mJsMethodByTrans.transToTopicTalkActivity(topicId, pos);
    }

    @Override
    @JavascriptInterface
    public void toBookDetialInfo(String bookInfoId) {
        mJsMethodByTrans.toBookDetialInfo(bookInfoId);
    }

    @Override
    @JavascriptInterface
    public void toOrderListActivity() {
        mJsMethodByTrans.toOrderListActivity();
    }

    @Override
    @JavascriptInterface
    public void loadInActivity(String url) {
        // url is passed through exactly as the page supplied it; loadInActivityNew below does the
        // same with the other helper method.
        mJsMethodByTrans.loadInActivity(url);
    }

    @Override
    @JavascriptInterface
    public void loadInActivityNew(String url) {
        mJsMethodByTrans.loadInActivityNew(url);
    }

    @Override
    @JavascriptInterface
    public void finish() {
        // Only forwards; what closing or going back does is decided by mJsMethodByTrans.
        mJsMethodByTrans.finish();
    }

    @Override
    @JavascriptInterface
    public void back() {
        mJsMethodByTrans.back();
    }

    @Override
    @JavascriptInterface
    public void transToMessageCenterActivity() {
        mJsMethodByTrans.transToMessageCenterActivity();
    }

    @Override
    @JavascriptInterface
    public void transAnswerDetailActivity(String topicId, String bookId, String sentIndex) {
        mJsMethodByTrans.transAnswerDetailActivity(topicId, bookId, sentIndex);
    }

    @Override
    @JavascriptInterface
    public void toAudioBookInfo(String bookId) {
        mJsMethodByTrans.toAudioBookInfo(bookId);
    }

    @Override
    @JavascriptInterface
    public void transToTaskCommentActivity(String taskId, String bookInfoId, String dynamicId, boolean isHomework) {
        mJsMethodByTrans.transToTaskCommentActivity(taskId, bookInfoId, dynamicId, isHomework);
    }

    @Override
    @JavascriptInterface
    public void transToEvalClassReport(String classId) {
        mJsMethodByTrans.transToEvalClassReport(classId);
    }

    @Override
    @JavascriptInterface
    public void onPageStart(String jsonPageNameId) {
        // Page start and end tracking share the navigation helper and pass the page's JSON text
        // unparsed.
        mJsMethodByTrans.onPageStart(jsonPageNameId);
    }

    @Override
    @JavascriptInterface
    public void onPageEnd(String jsonPageNameId) {
        mJsMethodByTrans.onPageEnd(jsonPageNameId);
    }

    @Override
    @JavascriptInterface
    public void showDialog(String positiveText, String negativeText, String isMeComment, String isDynamicComment, String originBookReadNum, String newBookReadNum) {
        // All six dialog arguments, including the flags and read counts, arrive as strings and are
        // forwarded without conversion.
        mJsMethodByDialog.showDialog(positiveText, negativeText, isMeComment, isDynamicComment, originBookReadNum, newBookReadNum);
    }

    @Override
    @JavascriptInterface
    public void openBook(String bookInfoId) {
        mJsMethodByDialog.openBook(bookInfoId);
    }

    @Override
    @JavascriptInterface
    public void showReplyDialog(String commentId, String replyId, String userName, String content, int position) {
        // position is the only numeric argument among the dialog calls and is passed as an int.
        mJsMethodByDialog.showReplyDialog(commentId, replyId, userName, content, position);
    }

    @Override
    @JavascriptInterface
    public void goReply(String commentId, String replyId, String focusOnTypeIsEdit) {
        mJsMethodByDialog.goReply(commentId, replyId, focusOnTypeIsEdit);
    }

    /**
     * 简单的Toast显示
     *
     * @param msg
     */
    @Override
    @JavascriptInterface
    public void toast(String msg) {
        mJsMethodByCommon.toast(msg);
    }

    /**
     * 状态栏高度
     *
     * @return 高度百分比（高度的像素和设备高度像素的百分比   100~XXX）
     */
    @Override
    @JavascriptInterface
    public int statusBarHeight() {
        // The percentage computed by JsMethodByCommon becomes the value the page receives; it is 0
        // when that helper has no activity.
        return mJsMethodByCommon.statusBarHeight();
    }

    /**
     * 标题栏高度
     *
     * @return 高度百分比（高度的像素和设备高度像素的百分比   100~XXX）
     */
    @Override
    @JavascriptInterface
    public int titleHeight() {
        // Same path as statusBarHeight, but the helper measures a fixed 48dp bar instead of the
        // status bar.
        return mJsMethodByCommon.titleHeight();
    }

    /**
     * 获取App版本
     *
     * @return 版本号
     */
    @Override
    @JavascriptInterface
    public String getAppVersion() {
        return mJsMethodByCommon.getAppVersion();
    }

    /**
     * 简单的log日志打印
     *
     * @param msg log日志
     */
    @Override
    @JavascriptInterface
    public void log(String msg) {
        mJsMethodByCommon.log(msg);
    }

    /**
     * 获取Web端的当前Url
     *
     * @return Url信息
     */
    @Override
    @JavascriptInterface
    public String getLoadUrl() {
        // Blocks until the main thread has read the WebView URL, and returns null if that read
        // fails.
        return mJsMethodByCommon.getLoadUrl();
    }

    /**
     * 打点--隐形信息---有账面意义码
     * json数据
     *
     * @param jsonBehLog json数据
     */
    @Override
    @JavascriptInterface
    public void writeMobLog(String jsonBehLog) {
        // The helper parses this JSON into a MobLogBean before recording it.
        mJsMethodByCommon.writeMobLog(jsonBehLog);
    }

    /**
     * 打点--隐形信息---有账面意义码
     * 功能打点 功能码
     *
     * @param type       type选项请以FUNxxxx的为准，其中FUN选项可分为：[0]开头为功能点击 [8]开头为点击跳转 [9]开头为加载页面成功  [2]开头为成功消息
     * @param jsonFuncId 功能码 JsonSerial数据格式化的数据
     */
    @Override
    @JavascriptInterface
    public void writeLog(String type, String jsonFuncId) {
        // type and jsonFuncId are combined by FunctionBean.getJsonSerial before being written
        // under the FUN- prefix.
        mJsMethodByCommon.writeLog(type, jsonFuncId);
    }

    /**
     * 打点--隐形信息---有账面意义码
     * 功能打点
     *
     * @param json json数据
     */
    @Override
    @JavascriptInterface
    public void writeFuncLog(String json) {
        // Unlike writeLog, this JSON is written as given, with no combining step.
        mJsMethodByCommon.writeFuncLog(json);
    }

    /**
     * 打点--隐形信息---有账面意义码
     * 功能打点
     *
     * @param json json数据
     */
    @Override
    @JavascriptInterface
    public void writeBehLog(String json) {
        // Written under the BEH- prefix instead of FUN-.
        mJsMethodByCommon.writeBehLog(json);
    }

    /**
     * 单独封装 评估报告的分享
     *
     * @param type 1我的报告---》班级报告   2---》全校报告
     */
    @Override
    @JavascriptInterface
    public void evalReportShare(String studentId, String type) {
        // An empty or null studentId makes the helper return without recording or sharing
        // anything.
        mJsMethodByCommon.evalReportShare(studentId, type);
    }

    /**
     * 标题切换
     *
     * @param title 改变之后的标题
     */
    @Override
    @JavascriptInterface
    public void updateTitle(String title) {
        // Title, login and refresh calls below all go to mJsMethodByView, the only helper built
        // around a WebBaseContext.
        mJsMethodByView.updateTitle(title);
    }

    /**
     * 退出登录，跳转至登录界面
     */
    @Override
    @JavascriptInterface
    public void exitLogin() {
        mJsMethodByView.exitLogin();
    }

    /**
     * 重新登录，跳转至登录界面
     */
    @Override
    @JavascriptInterface
    public void reLogin() {
        mJsMethodByView.reLogin();
    }

    /**
     * 任务中心Tab界面选中刷新界面
     */
    @Override
    @JavascriptInterface
    public void refreshTaskIndex() {
        // Each tab has its own refresh method, so the page picks the tab by which method it calls.
        mJsMethodByView.refreshTaskIndex();
    }

    /**
     * 我的Tab选中刷新界面
     */
    @Override
    @JavascriptInterface
    public void refreshMineIndex() {
        mJsMethodByView.refreshMineIndex();
    }

    /**
     * 书架Tab选中刷新界面
     */
    @Override
    @JavascriptInterface
    public void refreshBookShelfIndex() {
        mJsMethodByView.refreshBookShelfIndex();
    }

    /**
     * 刷新当前Layout布局
     */
    @Override
    @JavascriptInterface
    public void refreshWebLayout() {
        mJsMethodByView.refreshWebLayout();
    }

}
