/*
 * Detects the soft keyboard from changes in the window's visible height. setListener registers a
 * global layout callback on the decor view, and each layout compares the visible frame with the
 * last stored height. The first layout only records a baseline. Later jumps beyond the threshold
 * report a show or a hide and become the new baseline.
 */
package com.app.base.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * <br> <b>说明</b><p>
 * 软键盘弹出/收起监听: 根据窗口可见区域高度的变化判断
 */
public class SoftKeyBoardListenerUtil {

    /**
     * 可见高度变化超过该像素数才算软键盘弹出或收起
     */
    private static final int MIN_KEYBOARD_HEIGHT = 200;

    private final View mRootView;
    private int mVisibleHeight;
    private final OnSoftKeyBoardChangeListener mListener;

    private SoftKeyBoardListenerUtil(Activity activity, OnSoftKeyBoardChangeListener listener) {
        mListener = listener;
        mRootView = activity.getWindow().getDecorView();
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(this::onGlobalLayout);
    }

    private void onGlobalLayout() {
        Rect r = new Rect();
        mRootView.getWindowVisibleDisplayFrame(r);
        int visibleHeight = r.height();
        if (mVisibleHeight == 0) {
            mVisibleHeight = visibleHeight;
            return;
        }
        // For example, with a 1920 px baseline a keyboard that leaves 1100 px gives a diff of 820
        // and calls keyBoardShow(820). Going back to 1920 gives -820 and calls keyBoardHide(820).
        // Smaller changes leave the baseline as it is.
        int diff = mVisibleHeight - visibleHeight;
        if (diff > MIN_KEYBOARD_HEIGHT) {
            mVisibleHeight = visibleHeight;
            mListener.keyBoardShow(diff);
        } else if (-diff > MIN_KEYBOARD_HEIGHT) {
            mVisibleHeight = visibleHeight;
            mListener.keyBoardHide(-diff);
        }
    }

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        new SoftKeyBoardListenerUtil(activity, listener);
    }

    public interface OnSoftKeyBoardChangeListener {
        /**
         * @param height 软键盘高度(像素)
         */
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }
}
