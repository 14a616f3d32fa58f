/*
 * A focus listener that hides the soft keyboard through the application's InputMethodManager when
 * an EditText loses the focus it had.
 */
package com.lornebex.ixdalio.teacher.util.view;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.app.base.tool.AppTool;

public class HideSoftKeyListener implements View.OnFocusChangeListener {
    /**
     * The last focus state seen; after a hide it stays true, and the next gain of focus sets it
     * again.
     */
    private boolean mHasFocus;

    /**
     * 输入框失去焦点后收回键盘
     */
    @Override
    public void onFocusChange(View view, boolean b) {
        // Hides only after a gain of focus has been seen, so a view that never had focus triggers
        // nothing.
        if (view instanceof EditText && mHasFocus && !b) {
            EditText editText = (EditText) view;
            InputMethodManager imm = (InputMethodManager) AppTool.getInstance().getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(editText.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } else {
            mHasFocus = b;
        }
    }
}
