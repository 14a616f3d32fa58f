/*
 * A ScrollView that turns finger swipes into whole-page jumps: the start of a touch is recorded,
 * and on release the view pages up or down when the vertical travel is more than 30 pixels. Smooth
 * scrolling is switched off, so the jumps happen at once.
 */
package org.geometerplus.android.fbreader.challenge.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ListenScrollView extends ScrollView {

    private float oldY = 0;


    public ListenScrollView(Context context) {
        this(context, null);
    }

    public ListenScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListenScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setSmoothScrollingEnabled(false);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {

            case MotionEvent.ACTION_DOWN:
                // The start point is also recorded here, because when a child consumes ACTION_DOWN
                // this view's onTouchEvent never receives it.
                oldY = ev.getY();
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                oldY = event.getY();
                break;

            case MotionEvent.ACTION_UP:
                float curY = event.getY();
                // Example: down at y=400 and up at y=450 gives 50 > 30, so the view pages up; a
                // travel of 30 or less does nothing.
                if (curY - oldY > 30) {
                    pageScroll(FOCUS_UP);
                } else if (oldY - curY > 30) {
                    pageScroll(FOCUS_DOWN);
                }
                break;
        }
        // Returns true without calling super, so the ScrollView's own drag and fling never run and
        // only page jumps move the content.
        return true;
    }

    public void scrollToTop() {
        fullScroll(ScrollView.FOCUS_UP);
        scrollTo(0,0);
    }
}
