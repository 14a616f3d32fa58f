/*
 * Hosts an AgentWeb page and watches for Wi-Fi loss. In onViewCreated it creates a
 * WebViewClientLoadController with itself as both load and control listener, builds the AgentWeb
 * inside the subclass's parent view and loads the subclass's URL. It then attaches a JavaScript
 * bridge and registers a network receiver. Subclasses must supply getAgentWebParent and getUrl,
 * and may override the chrome client, settings, bridge object, no-network view and notifyTitle.
 * Pause, resume and destroy are forwarded to AgentWeb's lifecycle, and destroy also unregisters
 * the receiver.
 */
package com.lornebex.ixdalio.teacher.presenter.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.app.base.tool.NetworkTool;
import com.app.base.util.web.WebControlListener;
import com.app.base.util.web.WebLoadListener;
import com.app.base.util.web.WebViewClientLoadController;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebSettingsImpl;
import com.just.agentweb.IAgentWebSettings;
import com.just.agentweb.WebChromeClient;
import com.lornebex.ixdalio.teacher.presenter.web.method.IJsMethod;
import com.lornebex.ixdalio.teacher.presenter.web.method.JsMethod;

public abstract class BaseAgentWebFragment extends Fragment implements WebLoadListener, WebControlListener {

    private AgentWeb mAgentWeb;
    private boolean clearHistory;

    private BroadcastReceiver mNetChangeReceiver;

    private WebViewClientLoadController mWebViewClientLoadController;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created before buildAgentWeb, because the builder takes its WebViewClient and UI
        // controller from this controller.
        mWebViewClientLoadController = new WebViewClientLoadController(this, this);

        buildAgentWeb();
        // Registered here and unregistered in onDestroy; a receiver left from an earlier view
        // creation is unregistered first, so it is never registered twice.
        registerNet();
    }

    protected void buildAgentWeb() {
        // Every build starts with history clearing turned off; the flag is exposed through
        // toClearHistory.
        setClearHistory(false);
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(this.getAgentWebParent(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))//传入AgentWeb的父控件。
                .closeIndicator()
                .setWebChromeClient(getWebChromeClient()) //传入WebChromeClient
                .setWebViewClient(mWebViewClientLoadController.getDefaultWebViewClient()) //WebViewClient, 必须是 AgentWeb的WebViewClient
                .interceptUnkownUrl()
                .setAgentWebWebSettings(getAgentWebSettings())
                .setAgentWebUIController(mWebViewClientLoadController.getAgentWebUIController())
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .createAgentWeb()
                .ready()
                .go(getUrl());

        // Added only after mAgentWeb is assigned, because setAndroidInterface passes mAgentWeb
        // into JsMethod. Pages reach the object under the name "android".
        mAgentWeb.getJsInterfaceHolder().addJavaObject("android", setAndroidInterface());

        // setMixedContentMode exists only from API 21, so older devices skip it and keep their
        // default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mAgentWeb.getWebCreator().getWebView().getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mAgentWeb.getWebCreator().getWebView().getSettings().setDomStorageEnabled(true);
    }

    /**
     * 监听网络变化，断网时展示无网络布局
     */
    private void registerNet() {
        if (mNetChangeReceiver != null) unRegisterNet();
        mNetChangeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                    // A missing extra defaults to WIFI_STATE_DISABLING, so it counts as Wi-Fi
                    // going off.
                    int extra = intent.getIntExtra("newState",
                            WifiManager.WIFI_STATE_DISABLING);
                    // The receiver acts only on Wi-Fi disabled or disabling, and only when
                    // NetworkTool reports no network at all. The other two registered actions
                    // reach onReceive but are ignored.
                    if (extra == WifiManager.WIFI_STATE_DISABLED || extra == WifiManager.WIFI_STATE_DISABLING)
                        //没有网络
                        if (!NetworkTool.isNetworkAvaliable()) showNoNetLayout();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered on the host activity, so getActivity must be non-null when this runs.
        getActivity().registerReceiver(mNetChangeReceiver, filter);

    }

    private void unRegisterNet() {
        // Unregisters from the same activity the receiver was registered on.
        getActivity().unregisterReceiver(mNetChangeReceiver);
    }

    /**
     * Empty hook; subclasses override it to show their own no-network view.
     */
    public void showNoNetLayout() {
        //可以添加你自己应用的 NoNetLayout
    }

    /**
     * 如果需要控制WebChromeClient方法，重写此方法
     */
    protected WebChromeClient getWebChromeClient() {
        // Returns null unless a subclass overrides it; the value is passed straight to the
        // AgentWeb builder.
        return null;
    }

    protected abstract ViewGroup getAgentWebParent();

    /**
     * 页面与js交互的对象
     */
    protected IJsMethod setAndroidInterface() {
        // Called from buildAgentWeb after mAgentWeb is set; an override receives a built AgentWeb
        // through getAgentWeb.
        return new JsMethod(this, mAgentWeb);
    }

    protected abstract String getUrl();

    protected AgentWeb getAgentWeb() {
        return mAgentWeb;
    }

    @Override
    public void onPause() {
        // The null check covers the case where buildAgentWeb has not yet assigned mAgentWeb.
        if (mAgentWeb != null)
            mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        if (mAgentWeb != null)
            mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        unRegisterNet();
        if (mAgentWeb != null)
            mAgentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }

    public IAgentWebSettings getAgentWebSettings() {
        return AgentWebSettingsImpl.getInstance();
    }

    @Override
    public void setClearHistory(boolean clearHistory) {
        this.clearHistory = clearHistory;
    }

    @Override
    public boolean toClearHistory() {
        return clearHistory;
    }

    /**
     * title只关注当前H5有没有tab
     */
    public void notifyTitle(String url, Activity activity) {
        //title处理
    }
}
