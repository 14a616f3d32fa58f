/*
 * Stand-in for MPAndroidChart (not served by any registry), written from the app's calls: only the
 * members the app uses; the chart draws its bars, axes and labels plainly with a Canvas.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * An axis: its range, the ticks (labels and grid lines) inside it and how they look.
 */
public abstract class AxisBase extends ComponentBase {
    private static final ValueFormatter DEFAULT_FORMATTER = new ValueFormatter() {
    };

    protected int mGridColor = Color.GRAY;
    protected float mGridLineWidth = 1f;
    protected int mAxisLineColor = Color.GRAY;
    protected float mAxisLineWidth = 1f;
    protected boolean mDrawGridLines = true;
    protected boolean mDrawAxisLine = true;
    protected float mGranularity = 1f;
    protected int mLabelCount = 6;
    protected float mSpaceMax = 0f;
    protected ValueFormatter mAxisValueFormatter;

    private boolean mCustomAxisMin, mCustomAxisMax;
    public float mAxisMinimum, mAxisMaximum;

    /**
     * Tick values computed by calculate().
     */
    public float[] mEntries = new float[0];

    public void setAxisMinimum(float min) {
        mCustomAxisMin = true;
        mAxisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        mCustomAxisMax = true;
        mAxisMaximum = max;
    }

    public float getAxisMinimum() {
        return mAxisMinimum;
    }

    public float getAxisMaximum() {
        return mAxisMaximum;
    }

    public void setGranularity(float granularity) {
        mGranularity = granularity;
    }

    public void setLabelCount(int count, boolean force) {
        // The force flag is ignored here; in the library it spaces exactly count labels evenly
        // over the range.
        mLabelCount = count;
    }

    /**
     * Extra room past the data maximum, in axis units; unused when the maximum is set.
     */
    public void setSpaceMax(float spaceMax) {
        mSpaceMax = spaceMax;
    }

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    public void setGridColor(int color) {
        mGridColor = color;
    }

    public int getGridColor() {
        return mGridColor;
    }

    public void setGridLineWidth(float width) {
        mGridLineWidth = width;
    }

    public float getGridLineWidth() {
        return mGridLineWidth;
    }

    public void setDrawAxisLine(boolean enabled) {
        mDrawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return mDrawAxisLine;
    }

    public void setAxisLineColor(int color) {
        mAxisLineColor = color;
    }

    public int getAxisLineColor() {
        return mAxisLineColor;
    }

    public void setAxisLineWidth(float width) {
        mAxisLineWidth = width;
    }

    public float getAxisLineWidth() {
        return mAxisLineWidth;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        mAxisValueFormatter = formatter;
    }

    public ValueFormatter getValueFormatter() {
        return mAxisValueFormatter == null ? DEFAULT_FORMATTER : mAxisValueFormatter;
    }

    public String getFormattedLabel(float value) {
        return getValueFormatter().getAxisLabel(value, this);
    }

    /**
     * Sets the range (a set minimum/maximum wins over the data's) and the ticks: multiples of a
     * step that is the granularity, or a multiple of it when more than the label count would fit.
     */
    public void calculate(float dataMin, float dataMax) {
        float min = mCustomAxisMin ? mAxisMinimum : dataMin;
        float max = mCustomAxisMax ? mAxisMaximum : dataMax + mSpaceMax;
        mAxisMinimum = min;
        mAxisMaximum = max;

        // Steps here are always multiples of the granularity; the library applies granularity only
        // after setGranularity is called.
        float step = mGranularity > 0 ? mGranularity : 1f;
        float range = max - min;
        if (mLabelCount > 0 && range / step > mLabelCount) {
            step *= (float) Math.ceil(range / step / mLabelCount);
        }
        float first = (float) Math.ceil(min / step) * step;
        int count = first > max ? 0 : (int) Math.floor((max - first) / step + 1e-4) + 1;
        mEntries = new float[count];
        for (int i = 0; i < count; i++) {
            mEntries[i] = first + i * step;
        }
    }
}
