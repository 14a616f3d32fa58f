/*
 * Stand-in for MPAndroidChart (not served by any registry), written from the app's calls: only the
 * members the app uses; the chart draws its bars, axes and labels plainly with a Canvas.
 */
package com.github.mikephil.charting.formatter;

/**
 * A formatter whose labels go by index; the app always overrides getFormattedValue with its own
 * label list.
 */
public class IndexAxisValueFormatter extends ValueFormatter {
}
