/*
 * Callback for push bind calls that keeps the bind kind it was created for; the success and
 * failure results are both ignored.
 */
package com.lornebex.ixdalio.teacher.util.push;

import com.alibaba.sdk.android.push.CommonCallback;

public class AliPushCommonCallback implements CommonCallback {
    /**
     * Bind kinds a caller can pass as the constructor's bindType.
     */
    public static final String BindType_Account = "bindAccount";
    public static final String BindType_Tag = "bindTag";
    private String mBindType;

    public AliPushCommonCallback(String bindType) {
        mBindType = bindType;
    }

    @Override
    public void onSuccess(String s) {
    }
    @Override
    public void onFailed(String errorCode, String errorMessage) {
    }
}
