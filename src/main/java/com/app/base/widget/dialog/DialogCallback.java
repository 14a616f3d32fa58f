/*
 * Receives the DialogButtonType value of the button the user pressed.
 */
package com.app.base.widget.dialog;

/**
 * 弹窗按钮点击回调接口
 */
public interface DialogCallback {
    void callback(int type);
}
