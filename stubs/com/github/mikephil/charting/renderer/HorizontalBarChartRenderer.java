/*
 * Stand-in for MPAndroidChart (not served by any registry), written from the app's calls: only the
 * members the app uses; the chart draws its bars, axes and labels plainly with a Canvas.
 */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.buffer.BarBuffer;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Bars grow to the right from the left edge; each value is written past the bar's end.
 */
public class HorizontalBarChartRenderer extends BarChartRenderer {

    public HorizontalBarChartRenderer(BarDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    @Override
    protected BarBuffer newBuffer(int size) {
        return new BarBuffer(size, true);
    }

    @Override
    protected void drawValue(Canvas c, String text, float left, float top, float right, float bottom) {
        mValuePaint.setTextAlign(Paint.Align.LEFT);
        float baseline = (top + bottom) / 2f + mValuePaint.getTextSize() / 3f;
        c.drawText(text, right + Utils.convertDpToPixel(4f), baseline, mValuePaint);
    }
}
