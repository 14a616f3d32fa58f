package com.app.base.widget.dialog;

/**
 * 通用弹窗按钮类型
 */
public class DialogButtonType {
    // 只显示确定按钮
    public static final int BUTTON_YES = 0;
    // 只显示取消按钮
    public static final int BUTTON_NO = 1;
    // 显示确定和取消按钮
    public static final int BUTTON_ALL = 200;
}
