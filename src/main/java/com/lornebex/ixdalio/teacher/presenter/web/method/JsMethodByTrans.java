package com.lornebex.ixdalio.teacher.presenter.web.method;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.app.base.util.UICLog;
import com.app.base.util.web.WebControlListener;
import com.just.agentweb.AgentWeb;
import com.lornebex.ixdalio.teacher.presenter.activity.community.CommunityTopicActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.community.TopicTalkActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.homepage.AudioPlayActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.mine.FeedBackActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.mine.MessageCenterActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.mine.OrderListActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.mine.ProfileActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.search.SearchResultByWebActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.task.TaskAnswerDetailActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.task.TaskReviewActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.web.BookInfoActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.web.EasyWebActivity;
import com.lornebex.ixdalio.teacher.presenter.web.WebUrlManager;
import com.lornebex.ixdalio.teacher.presenter.web.util.LocalWebUrlHelper;
import com.umeng.analytics.MobclickAgent;

/**
 * Carries out the page-changing bridge calls: opens the app's screens from the page, loads pages
 * in place, goes back or finishes. Screens whose result the page waits for (topic, discussion,
 * review) are started for EasyWebActivity.REQUEST_CODE, so their result codes reach the host.
 */
public class JsMethodByTrans implements IJsMethodByTrans {

    private FragmentActivity mActivity;
    private AgentWeb mAgentWeb;

    public JsMethodByTrans(FragmentActivity activity, AgentWeb agentWeb) {
        this.mActivity = activity;
        this.mAgentWeb = agentWeb;
    }

    /**
     * 0: the value is a page URL ("webApp/..." for a page in the assets); 1: a book list id; 2: a
     * topic title, searched among the community topics; 3: a book id. Other types are ignored.
     */
    @Override
    public void search(int type, String typeTitleOrBookId) {
        // Logged before the null check, so calls made after the host is gone still show up in the
        // log.
        UICLog.e(JsMethod.TAG, "[search] type=" + type + ", value=" + typeTitleOrBookId);
        if (mActivity == null) return;
        switch (type) {
            case 0:
                // The helper turns a "webApp/..." value into a URL for the asset page before it is
                // opened.
                EasyWebActivity.newInstance(mActivity, new LocalWebUrlHelper().doHelp(typeTitleOrBookId));
                break;
            case 1:
                EasyWebActivity.newInstance(mActivity, WebUrlManager.getHomepageBookListInfo(typeTitleOrBookId));
                break;
            case 2:
                Intent intent = new Intent(mActivity, SearchResultByWebActivity.class);
                // 4 selects the topic search on the results screen, which searches the community
                // index page.
                intent.putExtra("type", 4);// 话题
                intent.putExtra("path", WebUrlManager.getCommunityIndexUrl());
                intent.putExtra("search", typeTitleOrBookId);
                mActivity.startActivity(intent);
                break;
            case 3:
                BookInfoActivity.goBookInfo(mActivity, typeTitleOrBookId);
                break;
        }
    }

    @Override
    public void skip() {
        finish();
    }

    @Override
    public void transToFeedBackActitity() {
        start(FeedBackActivity.class);
    }

    @Override
    public void transToProfileActivity() {
        start(ProfileActivity.class);
    }

    @Override
    public void transToCommunityTopicActivity(String topicId, boolean isReply) {
        // A pos of -1 stands for no list position.
        transToCommunityTopicActivity(topicId, isReply, -1);
    }

    /**
     * isReply is handed on as isShowIcon, which shows the top and fine switches of the topic.
     */
    @Override
    public void transToCommunityTopicActivity(String topicId, boolean isReply, int pos) {
        if (mActivity == null) return;
        Intent intent = new Intent(mActivity, CommunityTopicActivity.class);
        intent.putExtra("communityId", topicId);
        // The list position goes under "type"; the screen's result refers back to it.
        intent.putExtra("type", pos);
        intent.putExtra("isShowIcon", isReply);
        // Started for a result, so the topic screen's result codes reach the web host.
        mActivity.startActivityForResult(intent, EasyWebActivity.REQUEST_CODE);
    }

    @Override
    public void transToTopicTalkActivity(String topicId) {
        // As with the topic screen, -1 means no list position.
        transToTopicTalkActivity(topicId, -1);
    }

    @Override
    public void transToTopicTalkActivity(String topicId, int pos) {
        if (mActivity == null) return;
        Intent intent = new Intent(mActivity, TopicTalkActivity.class);
        intent.putExtra("beCommentedId", topicId);
        intent.putExtra("type", pos);
        mActivity.startActivityForResult(intent, EasyWebActivity.REQUEST_CODE);
    }

    @Override
    public void toBookDetialInfo(String bookInfoId) {
        if (mActivity == null) return;
        BookInfoActivity.goBookInfo(mActivity, bookInfoId);
    }

    @Override
    public void toOrderListActivity() {
        if (mActivity == null) return;
        OrderListActivity.newInstance(mActivity);
    }

    @Override
    public void loadInActivity(String url) {
        if (mActivity == null) return;
        // The page is loaded on the UI thread because AgentWeb drives a WebView.
        mActivity.runOnUiThread(() -> mAgentWeb.getUrlLoader().loadUrl(url));
    }

    /**
     * Like loadInActivity, but the history is cleared once the page has loaded, so back does not
     * return to the pages before it.
     */
    @Override
    public void loadInActivityNew(String url) {
        if (mActivity == null) return;
        // Hosts that do not implement WebControlListener just load the page, and their history is
        // kept.
        if (mActivity instanceof WebControlListener) {
            ((WebControlListener) mActivity).setClearHistory(true);
        }
        loadInActivity(url);
    }

    @Override
    public void finish() {
        if (mActivity == null) return;
        mActivity.finish();
    }

    @Override
    public void back() {
        if (mActivity == null) return;
        mActivity.runOnUiThread(() -> {
            // AgentWeb.back returns false when there is no page history to go back to; the screen
            // then closes instead.
            if (!mAgentWeb.back()) mActivity.finish();
        });
    }

    @Override
    public void transToMessageCenterActivity() {
        start(MessageCenterActivity.class);
    }

    /**
     * Opens a student's answers: bookId is the book, topicId the question dimension, sentIndex
     * the student.
     */
    @Override
    public void transAnswerDetailActivity(String topicId, String bookId, String sentIndex) {
        if (mActivity == null) return;
        Intent intent = new Intent(mActivity, TaskAnswerDetailActivity.class);
        // The extras are renamed for the answer screen: bookId becomes bookInfoId, topicId becomes
        // searchType, sentIndex becomes studentId.
        intent.putExtra("bookInfoId", bookId);
        intent.putExtra("searchType", topicId);
        intent.putExtra("studentId", sentIndex);
        mActivity.startActivity(intent);
    }

    @Override
    public void toAudioBookInfo(String bookId) {
        if (mActivity == null) return;
        AudioPlayActivity.newInstance(mActivity, bookId);
    }

    /**
     * Opens the review of one student's work (dynamicId); a sent review returns 102, which reloads
     * the page.
     */
    @Override
    public void transToTaskCommentActivity(String taskId, String bookInfoId, String dynamicId, boolean isHomework) {
        if (mActivity == null) return;
        Intent intent = new Intent(mActivity, TaskReviewActivity.class);
        // Only dynamicId is handed to the review screen; taskId, bookInfoId and isHomework are not
        // passed on.
        intent.putExtra("id", dynamicId);
        mActivity.startActivityForResult(intent, EasyWebActivity.REQUEST_CODE);
    }

    /**
     * Called from a report page; the evaluation is the one in that page's URL.
     */
    @Override
    public void transToEvalClassReport(String classId) {
        if (mActivity == null) return;
        mActivity.runOnUiThread(() -> {
            // The URL is read inside runOnUiThread because WebView getters must be called on the
            // UI thread.
            String evaluationId = getUrlParam(mAgentWeb.getWebCreator().getWebView().getUrl(), "evaluationId");
            EasyWebActivity.newInstance(mActivity, WebUrlManager.getEvalReportByClass(classId, evaluationId));
        });
    }

    @Override
    public void onPageStart(String jsonPageNameId) {
        // The page name is passed as it arrives to Umeng's page tracking, which pairs it with
        // onPageEnd.
        MobclickAgent.onPageStart(jsonPageNameId);
    }

    @Override
    public void onPageEnd(String jsonPageNameId) {
        MobclickAgent.onPageEnd(jsonPageNameId);
    }

    private void start(Class<?> activityClass) {
        if (mActivity == null) return;
        mActivity.startActivity(new Intent(mActivity, activityClass));
    }

    /**
     * The asset URLs ("file:android_asset/...") are not hierarchical, so android.net.Uri cannot read
     * their query; null when the parameter is absent.
     */
    static String getUrlParam(String url, String name) {
        // No '?' means no query, so the result is null.
        if (url == null || !url.contains("?")) return null;
        // Splits on '&' after the first '?'; values are returned as written, without URL decoding.
        for (String pair : url.substring(url.indexOf('?') + 1).split("&")) {
            // The '=' in the prefix stops "evaluationIdX=1" from matching "evaluationId". For
            // "a.html?x=1&evaluationId=7" the result is "7", and the first match wins.
            if (pair.startsWith(name + "=")) return pair.substring(name.length() + 1);
        }
        return null;
    }
}
