/*
 * Stand-in for MPAndroidChart (not served by any registry), written from the app's calls: only the
 * members the app uses; the chart draws its bars, axes and labels plainly with a Canvas.
 */
package com.github.mikephil.charting.components;

/**
 * The axis of the x values (bar positions).
 */
public class XAxis extends AxisBase {

    public enum XAxisPosition {
        BOTTOM
    }

    /**
     * MPAndroidChart's XAxis defaults to TOP, not BOTTOM.
     */
    private XAxisPosition mPosition = XAxisPosition.BOTTOM;

    public XAxis() {
        // room for a label at every bar
        mLabelCount = 25;
    }

    public void setPosition(XAxisPosition position) {
        mPosition = position;
    }
}
