/*
 * Plain stand-in for FBReader's activity/app layer
 * (org.geometerplus.android.fbreader.SimplePopupWindow), which no package registry serves;
 * written from the tree's calls.
 */
package org.geometerplus.android.fbreader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Panel laid over the page (the progress footer); show and hide are posted to the view's queue.
 */
public class SimplePopupWindow extends FrameLayout {

    public SimplePopupWindow(Context context) {
        super(context);
    }

    public SimplePopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show() {
        post(() -> setVisibility(VISIBLE));
    }

    public void hide() {
        post(() -> setVisibility(GONE));
    }

    public boolean isVisible() {
        return getVisibility() == VISIBLE;
    }

    // touches on the panel do not reach the page underneath
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
