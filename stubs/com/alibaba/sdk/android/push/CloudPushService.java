/*
 * Stand-in for the Alibaba Cloud push SDK's com.alibaba.sdk.android.push.CloudPushService; no package registry serves the SDK, and
 * there is no push service to reach.
 */
package com.alibaba.sdk.android.push;

import android.content.Context;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

/**
 * The push channel of this device. Registration answers at once with a device id made here;
 * the bound account and tags are kept on this object.
 */
public class CloudPushService {

    /**
     * Unlike Alibaba's service, which registers with its servers over the network, register here
     * succeeds at once with this random id and never calls onFailed.
     */
    private final String mDeviceId = UUID.randomUUID().toString().replace("-", "");
    private String mAccount;
    private final Set<String> mTags = new LinkedHashSet<>();

    /** Answers onSuccess with this device's id. */
    public void register(Context context, CommonCallback callback) {
        callback.onSuccess(mDeviceId);
    }

    public void bindAccount(String account, CommonCallback callback) {
        mAccount = account;
        callback.onSuccess(account);
    }

    public void unbindAccount(CommonCallback callback) {
        mAccount = null;
        callback.onSuccess(mDeviceId);
    }

    /** Adds the tags to this device (target 1 = device). */
    public void bindTag(int target, String[] tags, String alias, CommonCallback callback) {
        mTags.addAll(Arrays.asList(tags));
        callback.onSuccess(String.valueOf(mTags));
    }

    /** The stand-in posts no push notifications, so there are none to clear. */
    public void clearNotifications() {
    }
}
