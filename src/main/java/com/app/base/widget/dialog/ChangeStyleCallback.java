/*
 * Hook that receives the dialog's four text views so they can be restyled.
 */
package com.app.base.widget.dialog;

import android.widget.TextView;

/**
 * 改变弹窗样式
 * 会将样式加载好后返回
 * 注意：只支持最基本功能的样式修改
 */
public interface ChangeStyleCallback {
    void setStyle(TextView title, TextView message, TextView yesButton, TextView noButton);
}
