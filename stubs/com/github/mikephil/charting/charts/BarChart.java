/*
 * Stand-in for MPAndroidChart (not served by any registry), written from the app's calls: only the
 * members the app uses; the chart draws its bars, axes and labels plainly with a Canvas.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.renderer.BarChartRenderer;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * A vertical bar chart View: the bars go under the axis lines and labels, the bar values over
 * them; the right axis, switched off by every caller, is not drawn.
 */
public class BarChart extends BarLineChartBase<BarData> implements BarDataProvider {
    protected final ChartAnimator mAnimator = new ChartAnimator();
    protected BarChartRenderer mRenderer;
    private boolean mFitBars;

    public BarChart(Context context) {
        super(context);
        init();
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        init();
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    protected void init() {
        mRenderer = new BarChartRenderer(this, mAnimator, mViewPortHandler);
    }

    /**
     * With fitted bars the x range ends at the outer bars' edges, otherwise half a unit past their
     * centres.
     */
    @Override
    protected float getXSpace() {
        return mFitBars ? mData.getBarWidth() / 2f : 0.5f;
    }

    @Override
    protected void drawData(Canvas c) {
        mRenderer.drawData(c);
    }

    @Override
    protected void drawValues(Canvas c) {
        mRenderer.drawValues(c);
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
        // Always false here; the library returns its setDrawBarShadow setting, false by default.
        return false;
    }

    @Override
    public boolean isInverted(YAxis.AxisDependency axis) {
        // Always false here, unlike the library, which returns the axis's isInverted() setting.
        return false;
    }

    public void setFitBars(boolean enabled) {
        mFitBars = enabled;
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
