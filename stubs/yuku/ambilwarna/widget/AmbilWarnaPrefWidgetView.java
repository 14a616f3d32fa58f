/*
 * Stand-in for AmbilWarna's yuku.ambilwarna.widget.AmbilWarnaPrefWidgetView (a colour picker's
 * swatch view); no package registry serves AmbilWarna, so this replacement is written from the
 * app's use of it.
 */
package yuku.ambilwarna.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A colour swatch: the colour is the view's background; showCross(true) draws a cross over it to
 * mean "no colour".
 */
public class AmbilWarnaPrefWidgetView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mShowCross;

    public AmbilWarnaPrefWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.RED);
        mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void showCross(boolean show) {
        mShowCross = show;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mShowCross) {
            canvas.drawLine(0, 0, getWidth(), getHeight(), mPaint);
            canvas.drawLine(getWidth(), 0, 0, getHeight(), mPaint);
        }
    }
}
