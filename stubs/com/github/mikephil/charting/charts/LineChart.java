/*
 * Stand-in for MPAndroidChart (not served by any registry), written from the app's calls: only the
 * members the app uses; the chart draws its bars, axes and labels plainly with a Canvas.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * A line chart View. Each draw works out the axis ranges from the data (or the ranges set on the
 * axes), lays out the content area inside the labels, then draws the left axis's grid, line and
 * labels, the x labels, and each series as a line with a circle and the value at every point. No
 * touch gestures, animation, legend or description; the right axis is not drawn.
 */
public class LineChart extends View {
    private static final ValueFormatter DEFAULT_FORMATTER = new ValueFormatter() {
    };

    private final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    private final Transformer mTransformer = new Transformer(mViewPortHandler);
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final YAxisRenderer mAxisRendererLeft = new YAxisRenderer(mViewPortHandler, mAxisLeft, mTransformer);
    private final Legend mLegend = new Legend();
    private final Description mDescription = new Description();
    private final Paint mXAxisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mNoDataPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData mData;
    private String mNoDataText = "No chart data available.";

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mNoDataPaint.setColor(Color.GRAY);
        mNoDataPaint.setTextAlign(Paint.Align.CENTER);
        mNoDataPaint.setTextSize(Utils.convertDpToPixel(12f));
        mXAxisPaint.setTextAlign(Paint.Align.CENTER);
        mValuePaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getEntryCount() == 0) {
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mNoDataPaint);
            return;
        }
        float[] minMax = mData.getMinMax();
        mXAxis.calculate(minMax[0], minMax[1]);
        mAxisLeft.calculate(Math.min(minMax[2], 0f), Math.max(minMax[3], 0f));
        layoutContent();
        mTransformer.prepare(mXAxis.mAxisMinimum, mXAxis.mAxisMaximum - mXAxis.mAxisMinimum,
                mAxisLeft.mAxisMinimum, mAxisLeft.mAxisMaximum - mAxisLeft.mAxisMinimum);

        mAxisRendererLeft.renderGridLines(canvas);
        mAxisRendererLeft.renderAxisLine(canvas);
        mAxisRendererLeft.renderAxisLabels(canvas);
        drawXAxis(canvas);
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            drawDataSet(canvas, mData.getDataSetByIndex(i));
        }
    }

    /**
     * Room for the y labels on the left, the x labels below and the values above the points.
     */
    private void layoutContent() {
        float pad = Utils.convertDpToPixel(10f);
        float left = pad;
        float bottom = pad;
        if (mAxisLeft.isEnabled()) {
            Paint paint = mAxisRendererLeft.setUpLabelPaint();
            float widest = 0f;
            for (float v : mAxisLeft.mEntries) {
                widest = Math.max(widest, paint.measureText(mAxisLeft.getFormattedLabel(v)));
            }
            left += widest + Utils.convertDpToPixel(mAxisLeft.getXOffset());
        }
        if (mXAxis.isEnabled()) {
            bottom += Utils.convertDpToPixel(mXAxis.getTextSize() + mXAxis.getYOffset());
        }
        float top = pad + Utils.convertDpToPixel(mData.getDataSetByIndex(0).getValueTextSize());
        mViewPortHandler.setContentRect(left, top, getWidth() - pad, getHeight() - bottom);
    }

    /**
     * X labels centred under their ticks, the axis line along the bottom.
     */
    private void drawXAxis(Canvas c) {
        if (!mXAxis.isEnabled())
            return;
        float bottom = mViewPortHandler.contentBottom();
        mXAxisPaint.setColor(mXAxis.getTextColor());
        mXAxisPaint.setTextSize(Utils.convertDpToPixel(mXAxis.getTextSize()));
        float labelY = bottom + Utils.convertDpToPixel(mXAxis.getYOffset()) + mXAxisPaint.getTextSize();
        for (float v : mXAxis.mEntries) {
            c.drawText(mXAxis.getFormattedLabel(v), mTransformer.pixelH(v), labelY, mXAxisPaint);
        }
        if (mXAxis.isDrawAxisLineEnabled()) {
            mLinePaint.setStyle(Paint.Style.STROKE);
            mLinePaint.setColor(mXAxis.getAxisLineColor());
            mLinePaint.setStrokeWidth(mXAxis.getAxisLineWidth());
            c.drawLine(mViewPortHandler.contentLeft(), bottom, mViewPortHandler.contentRight(), bottom, mLinePaint);
        }
    }

    private void drawDataSet(Canvas c, LineDataSet set) {
        Path path = new Path();
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            float x = mTransformer.pixelH(e.getX());
            float y = mTransformer.pixelV(e.getY());
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setColor(set.getColor());
        mLinePaint.setStrokeWidth(Utils.convertDpToPixel(set.getLineWidth()));
        c.drawPath(path, mLinePaint);

        float radius = Utils.convertDpToPixel(set.getCircleRadius());
        mLinePaint.setStyle(Paint.Style.FILL);
        mLinePaint.setColor(set.getCircleColor());
        mValuePaint.setColor(set.getValueTextColor());
        mValuePaint.setTextSize(Utils.convertDpToPixel(set.getValueTextSize()));
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            float x = mTransformer.pixelH(e.getX());
            float y = mTransformer.pixelV(e.getY());
            c.drawCircle(x, y, radius, mLinePaint);
            c.drawText(DEFAULT_FORMATTER.getFormattedValue(e.getY()), x, y - radius - Utils.convertDpToPixel(2f), mValuePaint);
        }
    }

    public void setData(LineData data) {
        mData = data;
        invalidate();
    }

    public LineData getData() {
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
     * This stand-in has no touch gestures, so there is nothing to switch on or off.
     */
    public void setTouchEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }
}
