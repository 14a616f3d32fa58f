/*
 * Stand-in for MPAndroidChart (not served by any registry), written from the app's calls: only the
 * members the app uses; the chart draws its bars, axes and labels plainly with a Canvas.
 */
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

/**
 * Maps value pairs (h, v) to pixels: h across the content area from the left, v up from its bottom.
 * A vertical bar chart passes (x, y), a horizontal one (y, x).
 */
public class Transformer {
    protected final ViewPortHandler mViewPortHandler;
    private float mHMin, mHRange = 1f, mVMin, mVRange = 1f;

    public Transformer(ViewPortHandler viewPortHandler) {
        mViewPortHandler = viewPortHandler;
    }

    public void prepare(float hMin, float hRange, float vMin, float vRange) {
        mHMin = hMin;
        mHRange = hRange == 0 ? 1f : hRange;
        mVMin = vMin;
        mVRange = vRange == 0 ? 1f : vRange;
    }

    public float pixelH(float h) {
        float width = mViewPortHandler.contentRight() - mViewPortHandler.contentLeft();
        return mViewPortHandler.contentLeft() + (h - mHMin) / mHRange * width;
    }

    public float pixelV(float v) {
        float height = mViewPortHandler.contentBottom() - mViewPortHandler.contentTop();
        return mViewPortHandler.contentBottom() - (v - mVMin) / mVRange * height;
    }

    /**
     * pts holds pairs (h, v), replaced in place by their pixels.
     */
    public void pointValuesToPixel(float[] pts) {
        for (int i = 0; i + 1 < pts.length; i += 2) {
            pts[i] = pixelH(pts[i]);
            pts[i + 1] = pixelV(pts[i + 1]);
        }
    }

    /**
     * left/right are h values, top/bottom v values; the result is sorted so top is above bottom.
     */
    public void rectValueToPixel(RectF r) {
        r.set(pixelH(r.left), pixelV(r.top), pixelH(r.right), pixelV(r.bottom));
        r.sort();
    }
}
