/*
 * ScrollView that links itself to its nearest ScrollLayout ancestor when attached to a window,
 * then reports each vertical scroll to it. ScrollLayout reads this view's scrollY to decide
 * whether a drag moves the panel. Without such an ancestor the view behaves as a plain ScrollView.
 */
package com.app.base.widget.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewParent;
import android.widget.ScrollView;

/**
 * 放在 ScrollLayout 中的 ScrollView：ScrollLayout 据它是否滚到顶决定拖动面板还是滚动内容，
 * 它的滚动也通过 ScrollLayout 的 onChildScroll 回调出去
 */
public class ContentScrollView extends ScrollView {

    private ScrollLayout mScrollLayout;

    public ContentScrollView(Context context) {
        super(context);
    }

    public ContentScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContentScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewParent parent = getParent();
        // Walks past any number of intermediate containers and stops at the first ScrollLayout.
        while (parent != null && !(parent instanceof ScrollLayout)) {
            parent = parent.getParent();
        }
        if (parent != null) {
            mScrollLayout = (ScrollLayout) parent;
            mScrollLayout.setContentScrollView(this);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mScrollLayout != null) {
            // t is the new scrollY after the change.
            mScrollLayout.onChildScroll(t);
        }
    }
}
