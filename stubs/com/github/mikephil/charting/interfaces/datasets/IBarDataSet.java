/*
 * Stand-in for MPAndroidChart (not served by any registry), written from the app's calls: only the
 * members the app uses; the chart draws its bars, axes and labels plainly with a Canvas.
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

/**
 * A series of bars with its colours and value labels.
 */
public interface IBarDataSet extends IDataSet {

    YAxis.AxisDependency getAxisDependency();

    @Override
    BarEntry getEntryForIndex(int index);

    List<Integer> getColors();

    int getColor();

    /**
     * The colour of the bar at index; colours repeat when there are fewer colours than bars.
     */
    int getColor(int index);

    int getBarBorderColor();

    float getBarBorderWidth();

    int getBarShadowColor();

    ValueFormatter getValueFormatter();

    void setValueTextSize(float size);

    int getValueTextColor();
}
