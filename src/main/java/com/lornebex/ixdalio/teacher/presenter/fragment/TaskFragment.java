/*
 * Hosts the teacher's task page in an embedded web view and keeps the native screen parts around
 * it in step with that page. The web content goes into the container view of the inflated layout.
 * Its load start, end and error callbacks switch the StateView between the loading, data and
 * network-error layouts. When notifyTitle receives a title payload, the fragment either hides its
 * title bar or builds a tab bar: each tab loads a task URL for its status, and the side buttons
 * call JavaScript functions on the page. Retrying from the error layout reloads the current page
 * only when a network is available.
 */
package com.lornebex.ixdalio.teacher.presenter.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.app.base.tool.NetworkTool;
import com.app.base.tool.StatusBarTool;
import com.app.base.tool.UICScreenTool;
import com.app.base.tool.log.DLog;
import com.app.base.widget.stateview.StateView;
import com.umeng.analytics.MobclickAgent;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.data.bean.TitleBean;
import com.lornebex.ixdalio.teacher.net.util.GsonUtils;
import com.lornebex.ixdalio.teacher.presenter.activity.HomeActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.task.TaskTypeChoiceActivity;
import com.lornebex.ixdalio.teacher.presenter.web.TitleImg;
import com.lornebex.ixdalio.teacher.presenter.web.WebUrlManager;
import com.lornebex.ixdalio.teacher.util.record.MobRecord;
import com.lornebex.ixdalio.teacher.widget.TitleCommonView;

import java.net.SocketTimeoutException;

public class TaskFragment extends BaseAgentWebFragment{
    /**
     * Set in onCreate, which the fragment lifecycle runs before onCreateView, so it is ready when
     * the add-task button is clicked.
     */
    private HomeActivity mActivity;
    private StateView stateView;

    private View topView;
    private TitleCommonView titleCommonView;
    private ImageView ivTaskAdd;
    /**
     * Root of the inflated layout; getAgentWebParent looks the web container up from it, so that
     * call only works after onCreateView has run.
     */
    private View parentView;

    @Override
    protected ViewGroup getAgentWebParent() {
        return (ViewGroup) parentView.findViewById(R.id.container);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.fragment_task, container, false);
        initView(parentView);
        return parentView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host activity to be a HomeActivity; any other host throws
        // ClassCastException here.
        mActivity = (HomeActivity) getActivity();
    }

    private void initView(View rootView) {
        // 状态视图
        stateView = rootView.findViewById(R.id.state_view);
        // Retry goes through reload, which does nothing while the device is offline.
        stateView.setRetryListener(() -> reload());

        // 状态栏高度占位
        topView = rootView.findViewById(R.id.v_padding_top);
        LinearLayout.LayoutParams topParams = (LinearLayout.LayoutParams) topView.getLayoutParams();
        // The spacer is sized to the status bar height so the content below it starts under the
        // system status bar rather than behind it.
        topParams.height = UICScreenTool.getStatusBarHeight();
        topView.setLayoutParams(topParams);

        // TAB
        titleCommonView = rootView.findViewById(R.id.rl_title);
        // The title bar starts hidden and the add button shown; notifyTitle can show the title bar
        // later.
        titleCommonView.setVisibility(View.GONE);
        ivTaskAdd = rootView.findViewById(R.id.iv_task_add);
        ivTaskAdd.setVisibility(View.VISIBLE);
        ivTaskAdd.setOnClickListener(v -> {
            MobRecord.getInstance().onEvent("1022");
            TaskTypeChoiceActivity.newInstance(mActivity);
        });
    }

    @Override
    protected String getUrl() {
        return WebUrlManager.getTaskIndex();
    }

    @Override
    public void notifyTitle(String payload, Activity activity) {
        // Views are changed inside, so the whole decision runs on the activity's UI thread.
        activity.runOnUiThread(() -> {
            if (!TextUtils.isEmpty(payload)) {
                TitleBean data = GsonUtils.toObject(payload, TitleBean.class);
                // A tab bar needs at least two entries: a list with two statuses builds tabs,
                // while a single entry, a null list or an empty payload all fall to noTitle.
                if (data.title != null && data.title.size() > 1) {
                    commonTitle(activity, data);
                } else {
                    noTitle(activity);
                }
            } else {
                noTitle(activity);
            }
        });
    }

    private void noTitle(Activity activity) {
        // Hides the title bar and makes the status bar translucent; topView keeps whatever
        // visibility it had before.
        StatusBarTool.getInstance().translucentStatusBar(activity);
        titleCommonView.setVisibility(View.GONE);
    }

    private void commonTitle(Activity activity, TitleBean data) {
        // The status bar spacer is shown in the theme colour so it reads as part of the title bar.
        topView.setVisibility(View.VISIBLE);
        topView.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorThemeTxt));
        titleCommonView.setVisibility(View.VISIBLE);
        // The right button runs the page's submit function and the left its preview function, both
        // through AgentWeb's JavaScript access entry.
        new TitleCommonView.Builder(titleCommonView)
                .setRightClickListener(v -> getAgentWeb().getJsAccessEntrace().quickCallJs("submit"))
                .setLeftClickListener(v -> getAgentWeb().getJsAccessEntrace().quickCallJs("preview"))
                .setTitleTabs(data.title)
                .setImgLeftResId(TitleImg.getImageResId(data.left_img))
                .setTextLeft(data.left_txt)
                .setImgRightResId(TitleImg.getImageResId(data.right_img))
                .setTextRight(data.right_txt)
                .setColorBg(Color.WHITE)
                .setColorText(Color.WHITE)
                .setColorCheck(Color.WHITE)
                .setColorNormal(Color.WHITE)
                .addOnItemCheckListener(position -> {
                    // Each tab carries a status string. expired and inProgress also record an
                    // analytics event and a page start/end pair, and any status, known or not,
                    // loads its own tab URL.
                    String currentType = data.title.get(position).status;
                    Log.e("test", "status-" + currentType);
                    if ("expired".equals(currentType)) {
                        MobclickAgent.onPageStart("任务-已到期");
                        MobRecord.getInstance().onEvent("1021");
                        MobclickAgent.onPageEnd("任务-已到期");
                    } else if ("inProgress".equals(currentType)) {
                        MobclickAgent.onPageStart("任务-进行中");
                        MobRecord.getInstance().onEvent("1020");
                        MobclickAgent.onPageEnd("任务-进行中");
                    }
                    String tabUrl = WebUrlManager.getTaskIndexByTab(currentType);
                    DLog.e("tabUrl-" + tabUrl);
                    getAgentWeb().getUrlLoader().loadUrl(tabUrl);
                }).draw();
        // After drawing, the first tab's URL is loaded at once, so the web view shows that tab's
        // content without waiting for a tab check.
        String tabUrl = WebUrlManager.getTaskIndexByTab(data.title.get(0).status);
        DLog.e("tabUrl-" + tabUrl);
        getAgentWeb().getUrlLoader().loadUrl(tabUrl);
        MobclickAgent.onPageStart("任务-进行中");
        MobclickAgent.onPageEnd("任务-进行中");
    }

    @Override
    public void showNoNetLayout() {
        super.showNoNetLayout();
        stateView.showNetErrorLayout();
    }

    /**
     * 刷新页面
     */
    public void reload() {
        // When offline, the call returns without touching the web view or the state view.
        if(!NetworkTool.isNetworkAvaliable()){
            return;
        }
        getAgentWeb().getUrlLoader().reload();  // 刷新
    }

    @Override
    public void onWebLoadStart() {
        stateView.showLoadingLayout();
    }

    @Override
    public void onWebLoadEnd() {
        stateView.showDataLayout();
    }

    @Override
    public void onWebLoadError(int errorCode, String description) {
        // Host lookup, connect and timeout failures show the network error layout by way of a
        // SocketTimeoutException. Any other code, for example -1, falls back to the data layout.
        switch (errorCode){
            case -2:       // 请求的主机名无法解析
            case -6:       // 无法连接目标服务器
            case -8:       // 连接超时
                stateView.showLayoutByException(new SocketTimeoutException());
                break;
            default:
                stateView.showDataLayout();
                break;
        }
    }

}
