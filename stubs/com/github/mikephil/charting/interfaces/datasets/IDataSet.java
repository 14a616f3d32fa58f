/*
 * Stand-in for MPAndroidChart (not served by any registry), written from the app's calls: only the
 * members the app uses; the chart draws its bars, axes and labels plainly with a Canvas.
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

/**
 * A series of entries with the size of its value labels.
 */
public interface IDataSet {

    int getEntryCount();

    Entry getEntryForIndex(int index);

    float getValueTextSize();
}
