/*
 * Stand-in for MPAndroidChart (not served by any registry), written from the app's calls: only the
 * members the app uses; the chart draws its bars, axes and labels plainly with a Canvas.
 */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.buffer.BarBuffer;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Draws vertical bars as plain rectangles, then each bar's value above it.
 */
public class BarChartRenderer {
    private static final ValueFormatter DEFAULT_FORMATTER = new ValueFormatter() {
    };

    protected final BarDataProvider mChart;
    protected final ChartAnimator mAnimator;
    protected final ViewPortHandler mViewPortHandler;
    protected final Paint mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mBarBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected BarBuffer[] mBarBuffers = new BarBuffer[0];

    public BarChartRenderer(BarDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        mChart = chart;
        mAnimator = animator;
        mViewPortHandler = viewPortHandler;
        mRenderPaint.setStyle(Paint.Style.FILL);
        mBarBorderPaint.setStyle(Paint.Style.STROKE);
        mShadowPaint.setStyle(Paint.Style.FILL);
    }

    protected BarBuffer newBuffer(int size) {
        return new BarBuffer(size, false);
    }

    /**
     * One fresh buffer per set, then each set's bars.
     */
    public void drawData(Canvas c) {
        BarData data = mChart.getBarData();
        mBarBuffers = new BarBuffer[data.getDataSetCount()];
        for (int i = 0; i < mBarBuffers.length; i++) {
            mBarBuffers[i] = newBuffer(data.getDataSetByIndex(i).getEntryCount() * 4);
            drawDataSet(c, data.getDataSetByIndex(i), i);
        }
    }

    /**
     * Fills the set's buffer with pixel rectangles and draws them in the set's colours.
     */
    protected void drawDataSet(Canvas c, IBarDataSet dataSet, int index) {
        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
        BarBuffer buffer = mBarBuffers[index];
        buffer.setPhases(mAnimator.getPhaseX(), mAnimator.getPhaseY());
        buffer.setDataSet(index);
        buffer.setInverted(mChart.isInverted(dataSet.getAxisDependency()));
        buffer.setBarWidth(mChart.getBarData().getBarWidth());
        buffer.feed(dataSet);
        trans.pointValuesToPixel(buffer.buffer);
        // Every bar is drawn, with no shadow, border or viewport culling, unlike MPAndroidChart.
        for (int j = 0; j < buffer.size(); j += 4) {
            mRenderPaint.setColor(dataSet.getColor(j / 4));
            c.drawRect(buffer.buffer[j], buffer.buffer[j + 1], buffer.buffer[j + 2], buffer.buffer[j + 3], mRenderPaint);
        }
    }

    /**
     * Each bar's value text, placed by the rectangles drawData left in the buffers.
     */
    public void drawValues(Canvas c) {
        for (int i = 0; i < mBarBuffers.length; i++) {
            IBarDataSet set = mChart.getBarData().getDataSetByIndex(i);
            ValueFormatter formatter = set.getValueFormatter() == null ? DEFAULT_FORMATTER : set.getValueFormatter();
            mValuePaint.setColor(set.getValueTextColor());
            mValuePaint.setTextSize(Utils.convertDpToPixel(set.getValueTextSize()));
            BarBuffer buffer = mBarBuffers[i];
            for (int j = 0; j < buffer.size(); j += 4) {
                // This calls getFormattedValue with y, while MPAndroidChart calls getBarLabel with
                // the entry.
                String text = formatter.getFormattedValue(set.getEntryForIndex(j / 4).getY());
                drawValue(c, text, buffer.buffer[j], buffer.buffer[j + 1], buffer.buffer[j + 2], buffer.buffer[j + 3]);
            }
        }
    }

    /**
     * Centred above the bar.
     */
    protected void drawValue(Canvas c, String text, float left, float top, float right, float bottom) {
        mValuePaint.setTextAlign(Paint.Align.CENTER);
        c.drawText(text, (left + right) / 2f, top - Utils.convertDpToPixel(4f), mValuePaint);
    }
}
