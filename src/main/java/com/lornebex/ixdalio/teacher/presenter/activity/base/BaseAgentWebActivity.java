/*
 * Hosts an AgentWeb-backed WebView inside a container that each subclass supplies, and builds it
 * every time a layout is set. Either setContentView overload creates a WebViewClientLoadController
 * with this activity as both listeners, then buildAgentWeb loads the page from getUrl() and
 * exposes a JsMethod object to page scripts as "android". Pause, resume and destroy are passed on
 * to AgentWeb's web lifecycle, and key presses go to AgentWeb first. The clearHistory flag is
 * reported back through toClearHistory. Resources are kept at the default font scale whatever the
 * system setting is.
 */
package com.lornebex.ixdalio.teacher.presenter.activity.base;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;

import androidx.fragment.app.FragmentActivity;

import com.app.base.util.web.WebControlListener;
import com.app.base.util.web.WebLoadListener;
import com.app.base.util.web.WebViewClientLoadController;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebSettingsImpl;
import com.just.agentweb.WebChromeClient;
import com.lornebex.ixdalio.teacher.presenter.web.method.IJsMethod;
import com.lornebex.ixdalio.teacher.presenter.web.method.JsMethod;

public abstract class BaseAgentWebActivity extends FragmentActivity implements WebControlListener, WebLoadListener {

    /**
     * Stays null until a setContentView overload runs, which is why the key and lifecycle methods
     * check it before use.
     */
    protected AgentWeb mAgentWeb;
    /**
     * Returned by toClearHistory; it can be set through enableClearHistory or setClearHistory and
     * is reset on every build.
     */
    private boolean clearHistory;
    private WebViewClientLoadController mWebViewClientLoadController;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

        // The controller must exist before buildAgentWeb(); both overloads create it first.
        mWebViewClientLoadController = new WebViewClientLoadController(this, this);
        buildAgentWeb();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // buildAgentWeb() needs mWebViewClientLoadController, so create it here as well.
        mWebViewClientLoadController = new WebViewClientLoadController(this, this);
        buildAgentWeb();
    }

    protected void buildAgentWeb() {
        // A rebuild starts with the flag cleared, so an earlier enableClearHistory request does
        // not carry over to the new WebView.
        clearHistory = false;
        // The layout params of -1, -1 make the WebView fill the parent from getAgentWebParent() in
        // both directions, and the page comes from getUrl(), which subclasses override.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(getAgentWebParent(), new ViewGroup.LayoutParams(-1, -1))
                .closeIndicator()
                .setWebChromeClient(getWebChromeClient())
                .setWebViewClient(mWebViewClientLoadController.getDefaultWebViewClient())
                .interceptUnkownUrl() // 拦截找不到相关页面的Url
                .setAgentWebWebSettings(AgentWebSettingsImpl.getInstance())
                .setAgentWebUIController(mWebViewClientLoadController.getAgentWebUIController())
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .createAgentWeb()
                .ready()
                .go(getUrl());
        // This runs after mAgentWeb is assigned, so getAndroidInterface() and the getAgentWeb()
        // call inside it receive the newly built instance.
        mAgentWeb.getJsInterfaceHolder().addJavaObject("android", getAndroidInterface());
        // These settings are applied to the created WebView after go(): default cache use, and DOM
        // storage switched on.
        mAgentWeb.getWebCreator().getWebView().getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        mAgentWeb.getWebCreator().getWebView().getSettings().setDomStorageEnabled(true);
        // setMixedContentMode only exists from API 21, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mAgentWeb.getWebCreator().getWebView().getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }


    protected AgentWeb getAgentWeb() {
        return mAgentWeb;
    }

    /**
     * 获取AgentWeb 父容器
     */
    protected abstract ViewGroup getAgentWebParent();

    /**
     * Subclasses override this to name the page to load; the base returns null.
     */
    protected String getUrl() {
        return null;
    }

    /**
     * Returning null passes no custom chrome client to AgentWeb; subclasses override this to
     * supply one.
     */
    protected WebChromeClient getWebChromeClient() {
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // AgentWeb gets the key first; only when it does not consume it does the normal activity
        // handling run.
        if (mAgentWeb != null && mAgentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // Lifecycle calls can arrive before any content view was set, so the web lifecycle is only
        // touched once mAgentWeb exists.
        if (null != mAgentWeb) {
            mAgentWeb.getWebLifeCycle().onPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (null != mAgentWeb) {
            mAgentWeb.getWebLifeCycle().onResume();
        }
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onDestroy() {
        if (null != mAgentWeb) {
            mAgentWeb.getWebLifeCycle().onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Subclasses may return a different IJsMethod; whatever is returned is registered under the
     * name "android" in buildAgentWeb.
     */
    protected IJsMethod getAndroidInterface() {
        return new JsMethod(this, getAgentWeb());
    }

    /**
     * Both statements set the same field to true.
     */
    protected void enableClearHistory() {
        clearHistory = true;
        setClearHistory(true);
    }

    @Override
    public void setClearHistory(boolean clearHistory) {
        this.clearHistory = clearHistory;
    }

    @Override
    public boolean toClearHistory() {
        return clearHistory;
    }

    public void notifyTitle(String title, Activity activity) {

    }

    /**
     * Returns the text after paramName in the first "&"-separated part of the current URL that
     * starts with it. For example, for "...&id=5&x=1" and "id=", it returns "5". A parameter that
     * comes straight after "?" is never matched. Throws if no page is loaded yet.
     */
    protected final String getIdByUrl(String paramName) {
        String url = mAgentWeb.getWebCreator().getWebView().getUrl();
        if (url.contains("&" + paramName)) {
            String[] split = url.split("&");
            for (String value : split) {
                if (value.startsWith(paramName)) {
                    return value.substring(paramName.length());
                }
            }
        }
        return null;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only a non-default scale triggers getResources(), which resets the configuration to
        // defaults.
        if (newConfig.fontScale != 1)//非默认值
            getResources();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        // Any font scale other than 1 is replaced with a full default Configuration. For example,
        // a system scale of 1.3 gives fontScale 1.0 after updateConfiguration, so text ignores the
        // user's font size setting.
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        if (config.fontScale != 1)//非默认值
        {
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();//设置默认
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;

    }
}
