/*
 * Stand-in for MPAndroidChart (not served by any registry), written from the app's calls: only the
 * members the app uses; the chart draws its bars, axes and labels plainly with a Canvas.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.Utils;

/**
 * A line chart View: over the axes, each series is drawn as a line with a circle and the value at
 * every point.
 */
public class LineChart extends BarLineChartBase<LineData> {
    private static final ValueFormatter DEFAULT_FORMATTER = new ValueFormatter() {
    };

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mValuePaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void drawValues(Canvas c) {
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            drawDataSet(c, mData.getDataSetByIndex(i));
        }
    }

    private void drawDataSet(Canvas c, LineDataSet set) {
        Path path = new Path();
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            float x = mLeftAxisTransformer.pixelH(e.getX());
            float y = mLeftAxisTransformer.pixelV(e.getY());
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
            float x = mLeftAxisTransformer.pixelH(e.getX());
            float y = mLeftAxisTransformer.pixelV(e.getY());
            c.drawCircle(x, y, radius, mLinePaint);
            // Every point always gets a circle and a value label formatted by a default formatter,
            // so any formatter set on the data set is ignored; MPAndroidChart instead checks
            // whether circles and values are switched on and formats values with the set's own
            // formatter.
            c.drawText(DEFAULT_FORMATTER.getFormattedValue(e.getY()), x, y - radius - Utils.convertDpToPixel(2f), mValuePaint);
        }
    }
}
