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

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.renderer.BarChartRenderer;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * A vertical bar chart View. Each draw works out the axis ranges from the data (or the ranges set
 * on the axes), lays out the content area inside the labels, then draws the left axis's grid, the
 * bars, the axis lines and labels, and the bar values. No touch gestures, animation, legend or
 * description; the right axis, switched off by every caller, is not drawn.
 */
public class BarChart extends View implements BarDataProvider {
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected final Transformer mLeftAxisTransformer = new Transformer(mViewPortHandler);
    protected final ChartAnimator mAnimator = new ChartAnimator();
    protected final XAxis mXAxis = new XAxis();
    protected final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Legend mLegend = new Legend();
    private final Description mDescription = new Description();
    protected final Paint mXAxisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mXAxisLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mNoDataPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected BarChartRenderer mRenderer;
    protected YAxisRenderer mAxisRendererLeft;
    protected BarData mData;
    private String mNoDataText = "No chart data available.";
    private boolean mFitBars;
    protected float mExtraBottomOffset;

    public BarChart(Context context) {
        super(context);
        init();
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    protected void init() {
        mRenderer = new BarChartRenderer(this, mAnimator, mViewPortHandler);
        mAxisRendererLeft = new YAxisRenderer(mViewPortHandler, mAxisLeft, mLeftAxisTransformer);
        mNoDataPaint.setColor(Color.GRAY);
        mNoDataPaint.setTextAlign(Paint.Align.CENTER);
        mNoDataPaint.setTextSize(Utils.convertDpToPixel(12f));
        mXAxisLinePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getEntryCount() == 0) {
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mNoDataPaint);
            return;
        }
        float[] minMax = mData.getMinMax();
        float half = mFitBars ? mData.getBarWidth() / 2f : 0.5f;
        mXAxis.calculate(minMax[0] - half, minMax[1] + half);
        mAxisLeft.calculate(Math.min(minMax[2], 0f), Math.max(minMax[3], 0f));
        layoutContent();
        prepareTransformer();

        mAxisRendererLeft.renderGridLines(canvas);
        mRenderer.drawData(canvas);
        mAxisRendererLeft.renderAxisLine(canvas);
        mAxisRendererLeft.renderAxisLabels(canvas);
        drawXAxis(canvas);
        mRenderer.drawValues(canvas);
    }

    /**
     * Room for the y labels on the left, the x labels below and the bar values above.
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

    public void setData(BarData data) {
        mData = data;
        invalidate();
    }

    public BarData getData() {
        return mData;
    }

    @Override
    public BarData getBarData() {
        return mData;
    }

    /**
     * Ranges and layout are worked out on every draw, so a redraw is all a change needs.
     */
    public void notifyDataSetChanged() {
        invalidate();
    }

    public void setRenderer(BarChartRenderer renderer) {
        mRenderer = renderer;
    }

    public void setRendererLeftYAxis(YAxisRenderer renderer) {
        mAxisRendererLeft = renderer;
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

    public ChartAnimator getAnimator() {
        return mAnimator;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    /**
     * All values plot against the left axis.
     */
    @Override
    public Transformer getTransformer(YAxis.AxisDependency axis) {
        return mLeftAxisTransformer;
    }

    @Override
    public boolean isDrawBarShadowEnabled() {
        return false;
    }

    @Override
    public boolean isInverted(YAxis.AxisDependency axis) {
        return false;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setNoDataTextColor(int color) {
        mNoDataPaint.setColor(color);
    }

    /**
     * With fitted bars the x range ends at the outer bars' edges, otherwise half a unit past their
     * centres.
     */
    public void setFitBars(boolean enabled) {
        mFitBars = enabled;
    }

    /**
     * Extra room below the x labels, in dp.
     */
    public void setExtraBottomOffset(float offset) {
        mExtraBottomOffset = offset;
    }

    /**
     * No animation: the bars are drawn at once.
     */
    public void animateY(int durationMillis) {
        invalidate();
    }

    /**
     * This stand-in writes no log.
     */
    public void setLogEnabled(boolean enabled) {
    }

    /**
     * This stand-in has no touch gestures, so there is nothing to switch on or off.
     */
    public void setTouchEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    /**
     * This stand-in draws no grid background and no border.
     */
    public void setDrawGridBackground(boolean enabled) {
    }

    public void setDrawBorders(boolean enabled) {
    }
}
