/*
 * Stand-in for AgentWeb's com.just.agentweb.WebViewClient (a WebView wrapper); no package registry serves
 * AgentWeb, so this replacement, over android.webkit.WebView, is written from the app's use of it.
 */
package com.just.agentweb;

import android.webkit.WebView;

/**
 * Client the hosts hand to AgentWeb. A main-frame load error also goes to the AgentWeb UI
 * controller when the override calls super.
 */
public class WebViewClient extends android.webkit.WebViewClient {

    /** Set by AgentWeb when it builds the WebView. */
    AgentWebUIControllerImplBase mUIController;

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (mUIController != null) {
            mUIController.onMainFrameError(view, errorCode, description, failingUrl);
        }
    }
}
