/*
 * Stand-in for AgentWeb's com.just.agentweb.AgentWebSettingsImpl (a WebView wrapper); no package registry serves
 * AgentWeb, so this replacement, over android.webkit.WebView, is written from the app's use of it.
 */
package com.just.agentweb;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Default settings: JavaScript and DOM storage on, server calls from asset pages allowed, pages
 * laid out to the view's width, UTF-8 text.
 */
public class AgentWebSettingsImpl implements IAgentWebSettings {

    public static AgentWebSettingsImpl getInstance() {
        return new AgentWebSettingsImpl();
    }

    @Override
    public IAgentWebSettings toSetting(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("utf-8");
        // the app's pages are assets (file:) that call the server themselves
        settings.setAllowUniversalAccessFromFileURLs(true);
        return this;
    }
}
