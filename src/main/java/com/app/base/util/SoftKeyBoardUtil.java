/*
 * Hides the soft keyboard for an Activity by passing a window token from one of its views to the
 * InputMethodManager.
 */
package com.app.base.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * <br> <b>说明</b><p>
 * 软键盘工具
 */
public final class SoftKeyBoardUtil {

    private SoftKeyBoardUtil() {
    }

    /**
     * 关闭软键盘; 没有焦点控件时用窗口的 DecorView 取 token
     */
    public static void closeInputMethod(Activity activity) {
        View view = activity.getCurrentFocus();
        // The decor view belongs to the same window, so its token serves when no view has focus.
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
