/*
 * Stand-in for Umeng analytics' com.umeng.analytics.MobclickAgent; no package registry serves the
 * Umeng SDK. This replacement sends and records nothing outside the app.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

/**
 * Statistics calls of the app; each one is accepted and dropped.
 */
public class MobclickAgent {

    /** How page visits are collected. */
    public enum PageMode {
        AUTO, MANUAL
    }

    public static void setPageCollectionMode(PageMode mode) {
    }

    public static void setSessionContinueMillis(long millis) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
    }

    /**
     * Later events are not tied to this user, unlike Umeng's account statistics.
     */
    public static void onProfileSignIn(String userId) {
    }

    public static void onProfileSignIn(String userId, String property) {
    }

    public static void onProfileSignOff() {
    }
}
