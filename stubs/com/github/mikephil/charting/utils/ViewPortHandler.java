/*
 * Stand-in for MPAndroidChart (not served by any registry), written from the app's calls: only the
 * members the app uses; the chart draws its bars, axes and labels plainly with a Canvas.
 */
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

/**
 * The chart's content area (inside the axis labels), in pixels.
 */
public class ViewPortHandler {
    protected final RectF mContentRect = new RectF();

    public void setContentRect(float left, float top, float right, float bottom) {
        mContentRect.set(left, top, right, bottom);
    }

    public float contentLeft() {
        return mContentRect.left;
    }

    public float contentRight() {
        return mContentRect.right;
    }

    public float contentTop() {
        return mContentRect.top;
    }

    public float contentBottom() {
        return mContentRect.bottom;
    }

    /**
     * Compared to a hundredth of a pixel, so an edge that lands on the content edge counts as in.
     */
    public boolean isInBoundsTop(float y) {
        return mContentRect.top <= Math.round(y * 100) / 100f;
    }

    public boolean isInBoundsBottom(float y) {
        return mContentRect.bottom >= Math.round(y * 100) / 100f;
    }
}
