/*
 * Stand-in for MPAndroidChart (not served by any registry), written from the app's calls: only the
 * members the app uses; the chart draws its bars, axes and labels plainly with a Canvas.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.List;

/**
 * The series a chart shows, with the entry count and ranges the chart lays itself out by.
 */
public abstract class ChartData<T extends IDataSet> {
    protected final List<T> mDataSets;

    protected ChartData(List<T> dataSets) {
        mDataSets = dataSets;
    }

    public int getDataSetCount() {
        return mDataSets.size();
    }

    public T getDataSetByIndex(int index) {
        return mDataSets.get(index);
    }

    public int getEntryCount() {
        int count = 0;
        for (T set : mDataSets) {
            count += set.getEntryCount();
        }
        return count;
    }

    /**
     * {xMin, xMax, yMin, yMax} over all entries; call only when there are entries.
     */
    public float[] getMinMax() {
        float[] m = {Float.MAX_VALUE, -Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE};
        for (T set : mDataSets) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                m[0] = Math.min(m[0], e.getX());
                m[1] = Math.max(m[1], e.getX());
                m[2] = Math.min(m[2], e.getY());
                m[3] = Math.max(m[3], e.getY());
            }
        }
        return m;
    }
}
