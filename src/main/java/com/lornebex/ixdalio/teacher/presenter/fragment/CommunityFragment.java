/*
 * Shows a web page through the AgentWeb base and keeps a native title bar and state view in step
 * with it. The view is inflated in onCreateView, and the base then builds the web view inside its
 * container. Load callbacks switch the state view between loading, data and error layouts. When
 * the page sends title JSON through notifyTitle, two or more tabs draw a tab bar whose selections
 * load tab URLs and whose buttons call page JavaScript. Otherwise the bar is hidden. A specific
 * activity result also calls back into the page.
 */
package com.lornebex.ixdalio.teacher.presenter.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.app.base.tool.NetworkTool;
import com.app.base.tool.UICScreenTool;
import com.app.base.widget.stateview.StateView;
import com.umeng.analytics.MobclickAgent;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.data.bean.TitleBean;
import com.lornebex.ixdalio.teacher.net.util.GsonUtils;
import com.lornebex.ixdalio.teacher.presenter.web.TitleImg;
import com.lornebex.ixdalio.teacher.presenter.web.WebUrlManager;
import com.lornebex.ixdalio.teacher.util.record.MobRecord;
import com.lornebex.ixdalio.teacher.widget.TitleCommonView;

import java.net.SocketTimeoutException;

public class CommunityFragment extends BaseAgentWebFragment {

    private View parentView;
    private StateView stateView;
    private View topView;
    private TitleCommonView titleCommonView;

    public CommunityFragment() {
    }

    @Override
    protected String getUrl() {
        // Base URL that the base class loads first; tab selections later load other URLs into the
        // same web view.
        return WebUrlManager.getCommunityIndexUrl();
    }

    @Override
    protected ViewGroup getAgentWebParent() {
        // parentView is set in onCreateView, which runs before onViewCreated calls buildAgentWeb,
        // so it is already assigned here.
        return parentView.findViewById(R.id.container);
    }

    /**
     * title只关注当前H5有没有tab
     */
    @Override
    public void notifyTitle(String json, Activity activity) {
        // The work is posted to the UI thread because it changes views. Empty JSON, a null tab
        // list or fewer than two tabs hide the bar; for example, a single tab leads to noTitle.
        activity.runOnUiThread(() -> {
            if (!TextUtils.isEmpty(json)) {
                TitleBean titleBean = GsonUtils.toObject(json, TitleBean.class);
                if (titleBean.title != null && titleBean.title.size() > 1) {
                    commonTitle(activity, titleBean);
                } else {
                    noTitle();
                }
            } else {
                noTitle();
            }
        });
    }


    private void noTitle() {
        // Only the title bar is hidden; topView keeps whatever visibility and colour an earlier
        // commonTitle gave it.
        titleCommonView.setVisibility(View.GONE);
    }

    private void commonTitle(Activity activity, TitleBean titleBean) {
        topView.setVisibility(View.VISIBLE);
        topView.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorThemeTxt));
        titleCommonView.setVisibility(View.VISIBLE);
        new TitleCommonView.Builder(titleCommonView)
                .setRightClickListener(v -> {
                    MobRecord.getInstance().onEvent("1038");
                    getAgentWeb().getJsAccessEntrace().quickCallJs("submit");
                })
                .setLeftClickListener(v -> {
                    getAgentWeb().getJsAccessEntrace().quickCallJs("preview");
                })
                .setTitleTabs(titleBean.title)
                .setImgLeftResId(TitleImg.getImageResId(titleBean.left_img))
                .setTextLeft(titleBean.left_txt)
                .setImgRightResId(TitleImg.getImageResId(titleBean.right_img))
                .setTextRight(titleBean.right_txt)
                .setColorBg(Color.WHITE)
                .setColorText(Color.WHITE)
                .setColorCheck(Color.WHITE)
                .setColorNormal(Color.WHITE)
                .addOnItemCheckListener(position -> {
                    // Each checked tab loads the URL built from its status; the "hot" and "my"
                    // tabs also log analytics events.
                    String communityIndexByTab = WebUrlManager.getCommunityIndexByTab(titleBean.title.get(position).status);
                    getAgentWeb().getUrlLoader().loadUrl(communityIndexByTab);
                    if ("hot".equals(titleBean.title.get(position).status)) {
                        MobRecord.getInstance().onEvent("1037");
                    } else if ("my".equals(titleBean.title.get(position).status)) {
                        MobRecord.getInstance().onEvent("1036");
                    }
                })
                .draw();
        // The first tab's URL is loaded right away, so drawing the tab bar also switches the page
        // to tab 0.
        String communityIndexByTab = WebUrlManager.getCommunityIndexByTab(titleBean.title.get(0).status);
        getAgentWeb().getUrlLoader().loadUrl(communityIndexByTab);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        MobclickAgent.onPageStart("圈子");
        MobclickAgent.onPageEnd("圈子");
        parentView = inflater.inflate(R.layout.fragment_community, container, false);
        initView(parentView);
        return parentView;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            MobclickAgent.onPageStart("圈子");
            MobclickAgent.onPageEnd("圈子");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("test", "requestCode-" + requestCode + ",resultCode-" + resultCode);
        // Only request 201 with result 104 makes the page re-run its initData JavaScript; any
        // other result is only logged.
        if (requestCode == 201 && resultCode == 104) {
            getAgentWeb().getJsAccessEntrace().quickCallJs("initData");
        }
    }

    private void initView(View parentView) {
        stateView = parentView.findViewById(R.id.state_view);
        topView = parentView.findViewById(R.id.v_padding_top);
        titleCommonView = parentView.findViewById(R.id.rl_title);

        LinearLayout.LayoutParams topViewLayoutParams = (LinearLayout.LayoutParams) topView.getLayoutParams();
        // The top spacer is sized to the status bar height; commonTitle later shows it in the
        // theme colour.
        topViewLayoutParams.height = UICScreenTool.getStatusBarHeight();
        topView.setLayoutParams(topViewLayoutParams);
        // The bar stays hidden until the page reports tabs through notifyTitle.
        titleCommonView.setVisibility(View.GONE);

        // Retry goes through reload, which does nothing while offline.
        stateView.setRetryListener(() -> reload());
    }

    @Override
    public void showNoNetLayout() {
        super.showNoNetLayout();
        // Called by the base class's Wi-Fi receiver when no network is left; it switches the state
        // view to its net-error layout.
        stateView.showNetErrorLayout();
    }

    public void reload() {
        // Offline retries return early and leave the current state view layout in place.
        if (!NetworkTool.isNetworkAvaliable()) return;
        getAgentWeb().getUrlLoader().reload();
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
        // Errors -8, -6 and -2 show the error layout that the state view picks for a
        // SocketTimeoutException. Any other code shows the page content instead of an error.
        if (errorCode == -8 || errorCode == -6 || errorCode == -2) {
            stateView.showLayoutByException(new SocketTimeoutException());
        } else {
            stateView.showDataLayout();
        }
    }
}
