/*
 * Stand-in for MPAndroidChart (not served by any registry), written from the app's calls: only the
 * members the app uses; the chart draws its bars, axes and labels plainly with a Canvas.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * A chart View with an x axis and a left value axis. Each draw works out the axis ranges from the
 * data (or the ranges set on the axes), lays out the content area inside the labels, then draws the
 * left axis's grid, the data, the axis lines and labels, and the values. No touch gestures,
 * animation, legend or description; the right axis is not drawn.
 */
public abstract class BarLineChartBase<T extends ChartData<?>> extends View {
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected final Transformer mLeftAxisTransformer = new Transformer(mViewPortHandler);
    protected final XAxis mXAxis = new XAxis();
    protected final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Legend mLegend = new Legend();
    private final Description mDescription = new Description();
    protected final Paint mXAxisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mXAxisLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mNoDataPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected YAxisRenderer mAxisRendererLeft = new YAxisRenderer(mViewPortHandler, mAxisLeft, mLeftAxisTransformer);
    protected T mData;
    private String mNoDataText = "No chart data available.";
    protected float mExtraBottomOffset;

    {
        mNoDataPaint.setColor(Color.GRAY);
        mNoDataPaint.setTextAlign(Paint.Align.CENTER);
        mNoDataPaint.setTextSize(Utils.convertDpToPixel(12f));
        mXAxisLinePaint.setStyle(Paint.Style.STROKE);
    }

    protected BarLineChartBase(Context context) {
        super(context);
    }

    protected BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getEntryCount() == 0) {
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mNoDataPaint);
            return;
        }
        float[] minMax = mData.getMinMax();
        float space = getXSpace();
        mXAxis.calculate(minMax[0] - space, minMax[1] + space);
        mAxisLeft.calculate(Math.min(minMax[2], 0f), Math.max(minMax[3], 0f));
        layoutContent();
        prepareTransformer();

        mAxisRendererLeft.renderGridLines(canvas);
        drawData(canvas);
        mAxisRendererLeft.renderAxisLine(canvas);
        mAxisRendererLeft.renderAxisLabels(canvas);
        drawXAxis(canvas);
        drawValues(canvas);
    }

    /**
     * Room on the x axis before the first and after the last x value, in x units.
     */
    protected float getXSpace() {
        return 0f;
    }

    /**
     * What lies under the axis lines and labels; nothing by default.
     */
    protected void drawData(Canvas c) {
    }

    /**
     * What lies over the axis lines and labels.
     */
    protected abstract void drawValues(Canvas c);

    /**
     * Room for the y labels on the left, the x labels below and the values above.
     */
    protected void layoutContent() {
        float pad = Utils.convertDpToPixel(10f);
        float left = pad;
        float bottom = pad + Utils.convertDpToPixel(mExtraBottomOffset);
        if (mAxisLeft.isEnabled()) {
            left += widestLabel(mAxisLeft, mAxisRendererLeft.setUpLabelPaint()) + Utils.convertDpToPixel(mAxisLeft.getXOffset());
        }
        if (mXAxis.isEnabled()) {
            bottom += setUpXAxisLabelPaint().getTextSize() + Utils.convertDpToPixel(mXAxis.getYOffset());
        }
        float top = pad + Utils.convertDpToPixel(mData.getDataSetByIndex(0).getValueTextSize());
        mViewPortHandler.setContentRect(left, top, getWidth() - pad, getHeight() - bottom);
    }

    protected void prepareTransformer() {
        mLeftAxisTransformer.prepare(mXAxis.mAxisMinimum, mXAxis.mAxisMaximum - mXAxis.mAxisMinimum,
                mAxisLeft.mAxisMinimum, mAxisLeft.mAxisMaximum - mAxisLeft.mAxisMinimum);
    }

    /**
     * X labels centred under their ticks, the axis line along the bottom.
     */
    protected void drawXAxis(Canvas c) {
        if (!mXAxis.isEnabled())
            return;
        setUpXAxisLabelPaint().setTextAlign(Paint.Align.CENTER);
        float bottom = mViewPortHandler.contentBottom();
        float labelY = bottom + Utils.convertDpToPixel(mXAxis.getYOffset()) + mXAxisLabelPaint.getTextSize();
        for (float v : mXAxis.mEntries) {
            float x = mLeftAxisTransformer.pixelH(v);
            if (mXAxis.isDrawGridLinesEnabled()) {
                setUpXAxisLinePaint(mXAxis.getGridColor(), mXAxis.getGridLineWidth());
                c.drawLine(x, mViewPortHandler.contentTop(), x, bottom, mXAxisLinePaint);
            }
            c.drawText(mXAxis.getFormattedLabel(v), x, labelY, mXAxisLabelPaint);
        }
        if (mXAxis.isDrawAxisLineEnabled()) {
            setUpXAxisLinePaint(mXAxis.getAxisLineColor(), mXAxis.getAxisLineWidth());
            c.drawLine(mViewPortHandler.contentLeft(), bottom, mViewPortHandler.contentRight(), bottom, mXAxisLinePaint);
        }
    }

    protected Paint setUpXAxisLabelPaint() {
        mXAxisLabelPaint.setColor(mXAxis.getTextColor());
        mXAxisLabelPaint.setTextSize(Utils.convertDpToPixel(mXAxis.getTextSize()));
        return mXAxisLabelPaint;
    }

    protected void setUpXAxisLinePaint(int color, float width) {
        mXAxisLinePaint.setColor(color);
        mXAxisLinePaint.setStrokeWidth(width);
    }

    protected static float widestLabel(AxisBase axis, Paint paint) {
        float widest = 0f;
        for (float v : axis.mEntries) {
            widest = Math.max(widest, paint.measureText(axis.getFormattedLabel(v)));
        }
        return widest;
    }

    /**
     * As in the library, setting data does not redraw the chart: the caller invalidates it.
     */
    public void setData(T data) {
        mData = data;
    }

    public T getData() {
        return mData;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public Description getDescription() {
        return mDescription;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setNoDataTextColor(int color) {
        mNoDataPaint.setColor(color);
    }

    /**
     * Extra room below the x labels, in dp.
     */
    public void setExtraBottomOffset(float offset) {
        mExtraBottomOffset = offset;
    }

    /**
     * This stand-in has no touch gestures, so there is nothing to switch on or off.
     */
    public void setTouchEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }
}
