/*
 * Adds nothing to InnerListView. Each of the three constructors only forwards its arguments, so
 * all measuring and scrolling come from that parent class.
 */
package com.app.base.widget.lv;

import android.content.Context;
import android.util.AttributeSet;

import org.geometerplus.android.fbreader.bookexamine.InnerListView;

/**
 * 不自己滚动的 ListView：测量出全部条目的高度，用于嵌在 ScrollView 中（即阅读器的 InnerListView）
 */
public class NoScrollListView extends InnerListView {

    public NoScrollListView(Context context) {
        super(context);
    }

    public NoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
