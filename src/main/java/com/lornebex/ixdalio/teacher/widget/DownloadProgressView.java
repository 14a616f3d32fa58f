/*
 * Draws a square-fitted progress badge from one int field. setProgress clamps the value and
 * invalidates the view, and onDraw derives every size from the smaller of width and height, so the
 * badge scales with the view.
 */
package com.lornebex.ixdalio.teacher.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 书架封面上的圆形下载进度：半透明圆底、白色进度圆弧和百分比文字
 */
public class DownloadProgressView extends View {
    /**
     * One Paint serves the circle, the arc and the text. Each step sets style and color before
     * drawing because the previous step left them changed.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcRect = new RectF();
    // 0-100
    private int mProgress;

    public DownloadProgressView(Context context) {
        this(context, null);
    }

    public DownloadProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgress(int progress) {
        // Out-of-range values are clamped: 120 becomes 100 and -5 becomes 0.
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        // For a 120 px view the stroke is 10 px and the text size is 30 px.
        float stroke = size / 12f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.parseColor("#80000000"));
        canvas.drawCircle(cx, cy, size / 2f, mPaint);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(Color.WHITE);
        // The radius of 50 for a 120 px view keeps the ring, which is centered on the radius,
        // inside the 60 px background circle.
        float radius = size / 2f - stroke;
        mArcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // The arc starts at 12 o'clock (-90 degrees) and sweeps clockwise; 45% sweeps 162 degrees.
        canvas.drawArc(mArcRect, -90, mProgress * 360f / 100, false, mPaint);

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(size / 4f);
        // Shifting the baseline by half of ascent plus descent centres the text vertically on cy.
        canvas.drawText(mProgress + "%", cx, cy - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
    }
}
