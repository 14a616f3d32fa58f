/*
 * Stand-in for the Alibaba Cloud push SDK's com.alibaba.sdk.android.push.CommonCallback; no package registry serves the SDK, and
 * there is no push service to reach.
 */
package com.alibaba.sdk.android.push;

/**
 * Result of a push-service call.
 */
public interface CommonCallback {

    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
