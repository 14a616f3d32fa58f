/*
 * Stand-in for MPAndroidChart (not served by any registry), written from the app's calls: only the
 * members the app uses; the chart draws its bars, axes and labels plainly with a Canvas.
 */
package com.github.mikephil.charting.components;

/**
 * The chart's description text; the app switches it off and this stand-in never draws it.
 */
public class Description extends ComponentBase {
}
