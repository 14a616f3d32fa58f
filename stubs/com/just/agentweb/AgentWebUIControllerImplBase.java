/*
 * Stand-in for AgentWeb's com.just.agentweb.AgentWebUIControllerImplBase (a WebView wrapper); no package registry serves
 * AgentWeb, so this replacement, over android.webkit.WebView, is written from the app's use of it.
 */
package com.just.agentweb;

import android.webkit.WebView;

/**
 * UI hooks of AgentWeb. The stand-in draws no UI of its own, so by default an error shows
 * nothing; hosts override onMainFrameError to show theirs.
 */
public class AgentWebUIControllerImplBase {

    public void onMainFrameError(WebView view, int errorCode, String description, String failingUrl) {
    }
}
