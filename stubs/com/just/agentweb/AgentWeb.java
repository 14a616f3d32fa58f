/*
 * Stand-in for AgentWeb's com.just.agentweb.AgentWeb (a WebView wrapper); no package registry
 * serves AgentWeb, so this replacement, over android.webkit.WebView, is written from the app's use
 * of it.
 */
package com.just.agentweb;

import android.app.Activity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

/**
 * Builds a WebView inside the given parent and hands the host's calls on to it: JavaScript
 * objects, URL loading, back navigation and the host's lifecycle.
 */
public class AgentWeb {

    /** Checking level for added JavaScript objects; the stand-in adds them as they are. */
    public enum SecurityType {
        STRICT_CHECK
    }

    private final WebView mWebView;
    private final WebCreator mWebCreator = new WebCreator();
    private final JsInterfaceHolder mJsInterfaceHolder = new JsInterfaceHolder();
    private final JsAccessEntrace mJsAccessEntrace = new JsAccessEntrace();
    private final WebLifeCycle mWebLifeCycle = new WebLifeCycle();
    private final UrlLoader mUrlLoader = new UrlLoader();

    private AgentWeb(WebView webView) {
        mWebView = webView;
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    public static AgentBuilder with(Fragment fragment) {
        return new AgentBuilder(fragment.getActivity());
    }

    public WebCreator getWebCreator() {
        return mWebCreator;
    }

    public JsInterfaceHolder getJsInterfaceHolder() {
        return mJsInterfaceHolder;
    }

    public JsAccessEntrace getJsAccessEntrace() {
        return mJsAccessEntrace;
    }

    public WebLifeCycle getWebLifeCycle() {
        return mWebLifeCycle;
    }

    public UrlLoader getUrlLoader() {
        return mUrlLoader;
    }

    /** Goes one page back in the WebView's history; false when there is none. */
    public boolean back() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    /** The Back key steps back through the page history; true when it was used so. */
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK && back();
    }

    public class WebCreator {
        public WebView getWebView() {
            return mWebView;
        }
    }

    public class JsInterfaceHolder {
        /** Makes the object's @JavascriptInterface methods callable from pages as window[name]. */
        public JsInterfaceHolder addJavaObject(String name, Object object) {
            mWebView.addJavascriptInterface(object, name);
            return this;
        }
    }

    public class JsAccessEntrace {
        /** Calls the page's global JavaScript function of that name, with no arguments. */
        public void quickCallJs(String method) {
            mWebView.evaluateJavascript(method + "()", null);
        }
    }

    public class WebLifeCycle {
        public void onPause() {
            mWebView.onPause();
        }

        public void onResume() {
            mWebView.onResume();
        }

        /** Takes the WebView out of its parent and frees it. */
        public void onDestroy() {
            if (mWebView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            }
            mWebView.destroy();
        }
    }

    public class UrlLoader {
        public void loadUrl(String url) {
            mWebView.loadUrl(url);
        }

        public void reload() {
            mWebView.reload();
        }
    }

    public static class AgentBuilder {
        private final Activity mActivity;
        private ViewGroup mParent;
        private ViewGroup.LayoutParams mLayoutParams;
        private WebChromeClient mWebChromeClient;
        private WebViewClient mWebViewClient;
        private IAgentWebSettings mSettings = AgentWebSettingsImpl.getInstance();
        private AgentWebUIControllerImplBase mUIController;

        AgentBuilder(Activity activity) {
            mActivity = activity;
        }

        /** The WebView is added to parent with these layout params. */
        public AgentBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            mParent = parent;
            mLayoutParams = layoutParams;
            return this;
        }

        /** No progress bar over the page; the stand-in never draws one. */
        public AgentBuilder closeIndicator() {
            return this;
        }

        /** null keeps the WebView's own chrome handling. */
        public AgentBuilder setWebChromeClient(WebChromeClient client) {
            mWebChromeClient = client;
            return this;
        }

        public AgentBuilder setWebViewClient(WebViewClient client) {
            mWebViewClient = client;
            return this;
        }

        /** Links of unknown schemes stay in the page; the stand-in never hands them to other apps. */
        public AgentBuilder interceptUnkownUrl() {
            return this;
        }

        public AgentBuilder setAgentWebWebSettings(IAgentWebSettings settings) {
            mSettings = settings;
            return this;
        }

        public AgentBuilder setAgentWebUIController(AgentWebUIControllerImplBase controller) {
            mUIController = controller;
            return this;
        }

        public AgentBuilder setSecurityType(SecurityType type) {
            return this;
        }

        /** Builds the WebView and puts it into the parent. */
        public PreAgentWeb createAgentWeb() {
            WebView webView = new WebView(mActivity);
            mSettings.toSetting(webView);
            if (mWebViewClient != null) {
                mWebViewClient.mUIController = mUIController;
                webView.setWebViewClient(mWebViewClient);
            }
            if (mWebChromeClient != null) {
                webView.setWebChromeClient(mWebChromeClient);
            }
            mParent.addView(webView, mLayoutParams);
            return new PreAgentWeb(new AgentWeb(webView));
        }
    }

    public static class PreAgentWeb {
        private final AgentWeb mAgentWeb;

        PreAgentWeb(AgentWeb agentWeb) {
            mAgentWeb = agentWeb;
        }

        public PreAgentWeb ready() {
            return this;
        }

        /** Loads the first page; an empty url leaves the WebView blank. */
        public AgentWeb go(String url) {
            if (!TextUtils.isEmpty(url)) {
                mAgentWeb.mWebView.loadUrl(url);
            }
            return mAgentWeb;
        }
    }
}
