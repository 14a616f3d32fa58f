/*
 * Stand-in for MPAndroidChart (not served by any registry), written from the app's calls: only the
 * members the app uses; the chart draws its bars, axes and labels plainly with a Canvas.
 */
package com.github.mikephil.charting.components;

/**
 * The legend; the app hides it (form NONE or disabled) and this stand-in never draws it.
 */
public class Legend extends ComponentBase {

    public enum LegendForm {
        NONE
    }

    private LegendForm mForm;

    public void setForm(LegendForm form) {
        mForm = form;
    }
}
