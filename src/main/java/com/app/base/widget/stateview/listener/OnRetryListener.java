/*
 * Callback StateView invokes when its error layout's retry is tapped.
 */
package com.app.base.widget.stateview.listener;

/**
 * 状态布局中“重新加载”的点击回调
 */
public interface OnRetryListener {
    void retry();
}
