/*
 * Plain holder for a CommonDialog's texts and button type, defaulting to both buttons.
 */
package com.app.base.widget.dialog;

/**
 * 使用默认样式的弹窗构建，建议使用该类
 */
public class CommonDialogBean {
    public CharSequence title;
    public CharSequence message;
    public int type = DialogButtonType.BUTTON_ALL;
    public CharSequence yesButton = "确定";
    public CharSequence noButton  = "取消";
}
