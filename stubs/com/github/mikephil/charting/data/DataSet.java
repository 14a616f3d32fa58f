/*
 * Stand-in for MPAndroidChart (not served by any registry), written from the app's calls: only the
 * members the app uses; the chart draws its bars, axes and labels plainly with a Canvas.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.List;

/**
 * A series of entries with the size (in dp) and colour of its value labels.
 */
public abstract class DataSet<E extends Entry> implements IDataSet {
    protected List<E> mValues;
    /**
     * This is 10 here, while MPAndroidChart's default value text size is 17.
     */
    private float mValueTextSize = 10f;
    private int mValueTextColor = Color.BLACK;

    /**
     * The label names the series in the legend, which this stand-in does not draw.
     */
    protected DataSet(List<E> values, String label) {
        mValues = values;
    }

    @Override
    public int getEntryCount() {
        return mValues.size();
    }

    @Override
    public E getEntryForIndex(int index) {
        return mValues.get(index);
    }

    public void setValueTextSize(float size) {
        mValueTextSize = size;
    }

    @Override
    public float getValueTextSize() {
        return mValueTextSize;
    }

    public void setValueTextColor(int color) {
        mValueTextColor = color;
    }

    public int getValueTextColor() {
        return mValueTextColor;
    }
}
