package com.app.base.widget.stateview.exception;

/**
 * 数据为空。交给 StateView.showLayoutByException 时显示空布局，消息即空布局的提示文字；
 * 没有消息时显示 StateView 的默认提示
 */
public class EmptyException extends Exception {

    /**
     * Without a message, StateView shows its default tip.
     */
    public EmptyException() {
        super();
    }

    public EmptyException(String message) {
        super(message);
    }
}
