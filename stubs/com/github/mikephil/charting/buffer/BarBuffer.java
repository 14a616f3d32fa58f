/*
 * Stand-in for MPAndroidChart (not served by any registry), written from the app's calls: only the
 * members the app uses; the chart draws its bars, axes and labels plainly with a Canvas.
 */
package com.github.mikephil.charting.buffer;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/**
 * Four values per bar, laid out so that after Transformer.pointValuesToPixel they read left, top,
 * right, bottom in pixels: (x - w/2, y, x + w/2, 0) for vertical bars, (0, x + w/2, y, x - w/2) for
 * horizontal ones, whose value pairs are (y, x).
 */
public class BarBuffer {
    public final float[] buffer;
    private final boolean mHorizontal;
    private int mSize;
    private float mPhaseX = 1f, mPhaseY = 1f;
    private float mBarWidth = 1f;
    private boolean mInverted;

    public BarBuffer(int size, boolean horizontal) {
        buffer = new float[size];
        mHorizontal = horizontal;
    }

    public void setPhases(float phaseX, float phaseY) {
        mPhaseX = phaseX;
        mPhaseY = phaseY;
    }

    /**
     * Each set has its own buffer, so the index changes nothing here.
     */
    public void setDataSet(int index) {
    }

    public void setInverted(boolean inverted) {
        mInverted = inverted;
    }

    public void setBarWidth(float barWidth) {
        mBarWidth = barWidth;
    }

    /**
     * Number of floats filled by the last feed.
     */
    public int size() {
        return mSize;
    }

    /**
     * Fills the buffer with the first phaseX share of the set's bars, heights scaled by phaseY;
     * each bar runs from 0 to its value (swapped for an inverted axis).
     */
    public void feed(IBarDataSet data) {
        mSize = 0;
        float half = mBarWidth / 2f;
        int count = Math.min((int) Math.ceil(data.getEntryCount() * mPhaseX), buffer.length / 4);
        for (int i = 0; i < count; i++) {
            float x = data.getEntryForIndex(i).getX();
            // Stacked entries are not split into segments as the library does; every bar uses its
            // single y value.
            float y = data.getEntryForIndex(i).getY() * mPhaseY;
            float high = Math.max(y, 0f);
            float low = Math.min(y, 0f);
            if (mInverted) {
                float t = high;
                high = low;
                low = t;
            }
            if (mHorizontal) {
                add(low, x + half, high, x - half);
            } else {
                add(x - half, high, x + half, low);
            }
        }
    }

    private void add(float a, float b, float c, float d) {
        buffer[mSize++] = a;
        buffer[mSize++] = b;
        buffer[mSize++] = c;
        buffer[mSize++] = d;
    }
}
