/*
 * Stand-in for the Alibaba Cloud push SDK's com.alibaba.sdk.android.push.notification.CPushMessage; no package registry serves the SDK, and
 * there is no push service to reach.
 */
package com.alibaba.sdk.android.push.notification;

/**
 * A custom (non-notification) push message.
 */
public class CPushMessage {

    private final String mTitle;
    private final String mContent;

    public CPushMessage(String title, String content) {
        mTitle = title;
        mContent = content;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getContent() {
        return mContent;
    }
}
