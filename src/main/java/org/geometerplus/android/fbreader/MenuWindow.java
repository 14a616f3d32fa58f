/*
 * Container view for the menu panel that shows or hides itself through its visibility and keeps
 * touches from reaching the page below.
 */
package org.geometerplus.android.fbreader;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class MenuWindow extends RelativeLayout {
    public MenuWindow(Context context) {
        super(context);
    }

    public MenuWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MenuWindow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private Animator myShowHideAnimator;

    /**
     * Visibility is set in a Runnable posted to the view's queue, so isVisible still reports the
     * old state right after show or hide returns.
     */
    public void show() {
        post(new Runnable() {
            @Override
            public void run() {
                MenuWindow.this.setVisibility(VISIBLE);
            }
        });
    }

    public void hide() {
        post(new Runnable() {
            @Override
            public void run() {
                MenuWindow.this.setVisibility(GONE);
            }
        });
    }

    public boolean isVisible() {
        return getVisibility() == VISIBLE;
    }


    // consume all touches so they don't reach the page underneath
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }


}
