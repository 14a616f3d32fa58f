/*
 * Stand-in for MPAndroidChart (not served by any registry), written from the app's calls: only the
 * members the app uses; the chart draws its bars, axes and labels plainly with a Canvas.
 */
package com.github.mikephil.charting.animation;

/**
 * Animation phases; this stand-in does not animate, so both phases stay 1 (everything shown).
 */
public class ChartAnimator {
    /**
     * Fixed here; the library's animator moves both phases during animateX and animateY.
     */
    private final float mPhaseX = 1f;
    private final float mPhaseY = 1f;

    public float getPhaseX() {
        return mPhaseX;
    }

    public float getPhaseY() {
        return mPhaseY;
    }
}
