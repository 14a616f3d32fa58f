/*
 * Stand-in for AgentWeb's com.just.agentweb.WebChromeClient (a WebView wrapper); no package registry serves
 * AgentWeb, so this replacement, over android.webkit.WebView, is written from the app's use of it.
 */
package com.just.agentweb;

/**
 * Chrome client the hosts may hand to AgentWeb; the framework's client with nothing added.
 */
public class WebChromeClient extends android.webkit.WebChromeClient {
}
