/*
 * Stand-in for AgentWeb's com.just.agentweb.IAgentWebSettings (a WebView wrapper); no package registry serves
 * AgentWeb, so this replacement, over android.webkit.WebView, is written from the app's use of it.
 */
package com.just.agentweb;

import android.webkit.WebView;

/**
 * Applies WebView settings when AgentWeb builds its WebView.
 */
public interface IAgentWebSettings {

    IAgentWebSettings toSetting(WebView webView);
}
