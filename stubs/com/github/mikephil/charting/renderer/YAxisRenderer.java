/*
 * Stand-in for MPAndroidChart (not served by any registry), written from the app's calls: only the
 * members the app uses; the chart draws its bars, axes and labels plainly with a Canvas.
 */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * The value axis of a vertical bar chart: line at the left (or right) edge, grid lines across,
 * labels outside the content area.
 */
public class YAxisRenderer {
    protected final ViewPortHandler mViewPortHandler;
    protected final YAxis mYAxis;
    protected final Transformer mTrans;
    protected final Paint mAxisLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mAxisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public YAxisRenderer(ViewPortHandler viewPortHandler, YAxis yAxis, Transformer trans) {
        mViewPortHandler = viewPortHandler;
        mYAxis = yAxis;
        mTrans = trans;
        mAxisLinePaint.setStyle(Paint.Style.STROKE);
        mGridPaint.setStyle(Paint.Style.STROKE);
    }

    public void renderAxisLine(Canvas c) {
        if (!mYAxis.isEnabled() || !mYAxis.isDrawAxisLineEnabled())
            return;
        mAxisLinePaint.setColor(mYAxis.getAxisLineColor());
        mAxisLinePaint.setStrokeWidth(mYAxis.getAxisLineWidth());
        float x = mYAxis.getAxisDependency() == YAxis.AxisDependency.LEFT
                ? mViewPortHandler.contentLeft() : mViewPortHandler.contentRight();
        c.drawLine(x, mViewPortHandler.contentTop(), x, mViewPortHandler.contentBottom(), mAxisLinePaint);
    }

    /**
     * Grid lines at the ticks (when on) and the zero line (when on).
     */
    public void renderGridLines(Canvas c) {
        if (!mYAxis.isEnabled())
            return;
        mGridPaint.setColor(mYAxis.getGridColor());
        mGridPaint.setStrokeWidth(mYAxis.getGridLineWidth());
        if (mYAxis.isDrawGridLinesEnabled()) {
            for (float v : mYAxis.mEntries) {
                gridLine(c, v);
            }
        }
        if (mYAxis.isDrawZeroLineEnabled()) {
            // The zero line takes the grid colour and width here, while MPAndroidChart uses the
            // axis's own zero-line colour and width.
            gridLine(c, 0f);
        }
    }

    protected void gridLine(Canvas c, float value) {
        float y = mTrans.pixelV(value);
        c.drawLine(mViewPortHandler.contentLeft(), y, mViewPortHandler.contentRight(), y, mGridPaint);
    }

    public void renderAxisLabels(Canvas c) {
        if (!mYAxis.isEnabled())
            return;
        setUpLabelPaint();
        boolean left = mYAxis.getAxisDependency() == YAxis.AxisDependency.LEFT;
        mAxisLabelPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float offset = Utils.convertDpToPixel(mYAxis.getXOffset());
        float x = left ? mViewPortHandler.contentLeft() - offset : mViewPortHandler.contentRight() + offset;
        for (float v : mYAxis.mEntries) {
            float y = mTrans.pixelV(v) + mAxisLabelPaint.getTextSize() / 3f;
            c.drawText(mYAxis.getFormattedLabel(v), x, y, mAxisLabelPaint);
        }
    }

    /**
     * Also used by the chart to measure the labels before laying out the content area.
     */
    public Paint setUpLabelPaint() {
        mAxisLabelPaint.setColor(mYAxis.getTextColor());
        mAxisLabelPaint.setTextSize(Utils.convertDpToPixel(mYAxis.getTextSize()));
        return mAxisLabelPaint;
    }
}
