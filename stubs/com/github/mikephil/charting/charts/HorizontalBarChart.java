/*
 * Stand-in for MPAndroidChart (not served by any registry), written from the app's calls: only the
 * members the app uses; the chart draws its bars, axes and labels plainly with a Canvas.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.renderer.HorizontalBarChartRenderer;
import com.github.mikephil.charting.renderer.YAxisRendererHorizontalBarChart;
import com.github.mikephil.charting.utils.Utils;

/**
 * A bar chart lying on its side: x values run up the left edge (x = 0 at the bottom), bars grow to
 * the right, and the left axis's values run along the top.
 */
public class HorizontalBarChart extends BarChart {

    public HorizontalBarChart(Context context) {
        super(context);
    }

    public HorizontalBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalBarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mRenderer = new HorizontalBarChartRenderer(this, mAnimator, mViewPortHandler);
        // The right axis gets no renderer; the library's horizontal chart draws it along the
        // bottom.
        mAxisRendererLeft = new YAxisRendererHorizontalBarChart(mViewPortHandler, mAxisLeft, mLeftAxisTransformer);
    }

    /**
     * Room for the x labels on the left, the y labels on top and the bar values on the right.
     */
    @Override
    protected void layoutContent() {
        float pad = Utils.convertDpToPixel(10f);
        float left = pad;
        float top = pad;
        if (mXAxis.isEnabled()) {
            left += widestLabel(mXAxis, setUpXAxisLabelPaint()) + Utils.convertDpToPixel(mXAxis.getXOffset());
        }
        if (mAxisLeft.isEnabled()) {
            top += mAxisRendererLeft.setUpLabelPaint().getTextSize() + Utils.convertDpToPixel(mAxisLeft.getYOffset());
        }
        // values such as "100" are written past the longest bar
        float right = pad + 3 * Utils.convertDpToPixel(mData.getDataSetByIndex(0).getValueTextSize());
        float bottom = pad + Utils.convertDpToPixel(mExtraBottomOffset);
        mViewPortHandler.setContentRect(left, top, getWidth() - right, getHeight() - bottom);
    }

    @Override
    protected void prepareTransformer() {
        mLeftAxisTransformer.prepare(mAxisLeft.mAxisMinimum, mAxisLeft.mAxisMaximum - mAxisLeft.mAxisMinimum,
                mXAxis.mAxisMinimum, mXAxis.mAxisMaximum - mXAxis.mAxisMinimum);
    }

    /**
     * X labels right-aligned left of their rows, the axis line down the left edge.
     */
    @Override
    protected void drawXAxis(Canvas c) {
        if (!mXAxis.isEnabled())
            return;
        setUpXAxisLabelPaint().setTextAlign(Paint.Align.RIGHT);
        float left = mViewPortHandler.contentLeft();
        float labelX = left - Utils.convertDpToPixel(mXAxis.getXOffset());
        for (float v : mXAxis.mEntries) {
            float y = mLeftAxisTransformer.pixelV(v);
            if (mXAxis.isDrawGridLinesEnabled()) {
                setUpXAxisLinePaint(mXAxis.getGridColor(), mXAxis.getGridLineWidth());
                c.drawLine(left, y, mViewPortHandler.contentRight(), y, mXAxisLinePaint);
            }
            c.drawText(mXAxis.getFormattedLabel(v), labelX, y + mXAxisLabelPaint.getTextSize() / 3f, mXAxisLabelPaint);
        }
        if (mXAxis.isDrawAxisLineEnabled()) {
            setUpXAxisLinePaint(mXAxis.getAxisLineColor(), mXAxis.getAxisLineWidth());
            c.drawLine(left, mViewPortHandler.contentTop(), left, mViewPortHandler.contentBottom(), mXAxisLinePaint);
        }
    }
}
