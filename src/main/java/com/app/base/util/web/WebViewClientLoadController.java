package com.app.base.util.web;

import android.graphics.Bitmap;
import android.webkit.WebView;

import com.just.agentweb.AgentWebUIControllerImplBase;
import com.just.agentweb.WebViewClient;

/**
 * Builds the WebViewClient and UI controller handed to AgentWeb: page start, end and failure go to
 * the WebLoadListener, and the back history is cleared after a page loads when the
 * WebControlListener asks for it.
 */
public class WebViewClientLoadController {

    private final WebLoadListener mLoadListener;
    private final WebControlListener mControlListener;
    /**
     * Set when the main frame fails, so the finish that follows does not report a good load.
     */
    private boolean mLoadError;

    public WebViewClientLoadController(WebLoadListener loadListener, WebControlListener controlListener) {
        mLoadListener = loadListener;
        mControlListener = controlListener;
    }

    public WebViewClient getDefaultWebViewClient() {
        return new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Reset for each page, so an error on an earlier page does not suppress this
                // page's end.
                mLoadError = false;
                mLoadListener.onWebLoadStart();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Cleared once the new page is the current item, so back cannot return to earlier
                // pages. The flag is reset so later loads keep their history.
                if (mControlListener.toClearHistory()) {
                    view.clearHistory();
                    mControlListener.setClearHistory(false);
                }
                // After an error, only onWebLoadError is reported for this page.
                if (!mLoadError) {
                    mLoadListener.onWebLoadEnd();
                }
            }

            /**
             * Called for main-frame errors only (from API 23 the framework forwards main-frame
             * errors here).
             */
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Set before the listener call, because onPageFinished still follows an error and
                // checks this flag.
                mLoadError = true;
                mLoadListener.onWebLoadError(errorCode, description);
            }
        };
    }

    /**
     * Hides AgentWeb's own error page; the hosts show errors through onWebLoadError.
     */
    public AgentWebUIControllerImplBase getAgentWebUIController() {
        // The empty override replaces the base handling of main-frame errors, so AgentWeb shows no
        // error page.
        return new AgentWebUIControllerImplBase() {
            @Override
            public void onMainFrameError(WebView view, int errorCode, String description, String failingUrl) {
            }
        };
    }
}
