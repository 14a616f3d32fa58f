/*
 * Stand-in for MPAndroidChart (not served by any registry), written from the app's calls: only the
 * members the app uses; the chart draws its bars, axes and labels plainly with a Canvas.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A series of bars, all plotted against the left axis, in one colour unless set otherwise.
 */
public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {
    private List<Integer> mColors = new ArrayList<>(Collections.singletonList(Color.rgb(140, 234, 255)));
    private ValueFormatter mValueFormatter;

    public BarDataSet(List<BarEntry> values, String label) {
        super(values, label);
    }

    public void setValues(List<BarEntry> values) {
        mValues = values;
    }

    /**
     * Nothing is cached from the values (ranges are computed when the chart draws), so there is
     * nothing to recompute here.
     */
    public void notifyDataSetChanged() {
    }

    public void setColor(int color) {
        mColors = new ArrayList<>(Collections.singletonList(color));
    }

    @Override
    public List<Integer> getColors() {
        return mColors;
    }

    @Override
    public int getColor() {
        return mColors.get(0);
    }

    @Override
    public int getColor(int index) {
        return mColors.get(index % mColors.size());
    }

    public void setValueFormatter(ValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    @Override
    public ValueFormatter getValueFormatter() {
        // This is null until one is set, while MPAndroidChart gives its default formatter instead.
        return mValueFormatter;
    }

    @Override
    public YAxis.AxisDependency getAxisDependency() {
        // This is always LEFT, while MPAndroidChart returns the set's own settable axis.
        return YAxis.AxisDependency.LEFT;
    }

    @Override
    public int getBarBorderColor() {
        return Color.BLACK;
    }

    /**
     * Bars have no border.
     */
    @Override
    public float getBarBorderWidth() {
        return 0f;
    }

    @Override
    public int getBarShadowColor() {
        return Color.rgb(215, 215, 215);
    }
}
