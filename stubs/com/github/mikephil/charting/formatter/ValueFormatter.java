/*
 * Stand-in for MPAndroidChart (not served by any registry), written from the app's calls: only the
 * members the app uses; the chart draws its bars, axes and labels plainly with a Canvas.
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

import java.text.DecimalFormat;

/**
 * Turns values into label text: axis labels go through getAxisLabel, bar values through
 * getFormattedValue. By default whole numbers show without a fraction, others with one digit.
 */
public abstract class ValueFormatter {

    public String getFormattedValue(float value) {
        // MPAndroidChart returns String.valueOf(value) here.
        return new DecimalFormat("0.#").format(value);
    }

    public String getAxisLabel(float value, AxisBase axis) {
        return getFormattedValue(value);
    }
}
