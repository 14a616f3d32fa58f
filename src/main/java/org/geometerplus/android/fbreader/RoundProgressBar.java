/*
 * Draws a circular progress indicator: a ring in one colour, an arc or wedge over it in a second
 * colour covering progress/max of the circle, and optionally a centred image from a raw resource
 * with a title below it. Colours, sizes, max, style and visibility flags are read once in the
 * constructor from styled attributes, with defaults for any left unset. Geometry is derived from
 * the view width alone, with the centre at half the width on both axes. setProgress triggers a
 * redraw through postInvalidate, while the other setters only change fields that the next onDraw
 * reads.
 */
package org.geometerplus.android.fbreader;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import org.zenvovel.util.FBLog;
import org.geometerplus.zlibrary.ui.android.R;

public class RoundProgressBar extends View {
    private static final String TAG = "RoundProgressBar";
    private Paint paint;
    private int roundColor;
    private int roundProgressColor;
    private int textColor;
    private float textSize;
    private float roundWidth;
    private int max;
    private int progress;
    private boolean titleIsDisplayable;
    private boolean imageIsDisplayable;
    private String roundTitle;
    private int roundTitleId;
    private int roundImageId;
    /**
     * STROKE (0) draws the progress as an open arc along the ring, FILL (1) as a pie wedge; any
     * other value draws the ring without progress.
     */
    private int style;

    private Context mContext;
    public static final int STROKE = 0;
    public static final int FILL = 1;

    /**
     * Delegates to the attribute-reading constructor; with null attrs every field takes its
     * default.
     */
    public RoundProgressBar(Context context) {
        this(context, null);
        mContext = context;
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        mContext = context;
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        paint = new Paint();

        // The TypedArray is recycled once every attribute has been read, so no reads may follow
        // that call.
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
                R.styleable.RoundProgressBar);

        roundColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundColor,
                Color.GRAY);
        roundProgressColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundProgressColor,
                Color.BLACK);
        // -1 stands for "no resource" here and for the title ID; onDraw tests for it before using
        // either.
        roundImageId = mTypedArray.getResourceId(R.styleable.RoundProgressBar_img, -1);
        roundTitleId = mTypedArray.getResourceId(R.styleable.RoundProgressBar_titleTip, -1);
        roundTitle = "";
        textColor = mTypedArray.getColor(R.styleable.RoundProgressBar_textColor, Color.GREEN);
        // Defaults are used as raw pixel values when the attribute is absent: 15 px text, 5 px
        // ring.
        textSize = mTypedArray.getDimension(R.styleable.RoundProgressBar_textSize, 15);
        roundWidth = mTypedArray.getDimension(R.styleable.RoundProgressBar_roundWidth, 5);
        max = mTypedArray.getInteger(R.styleable.RoundProgressBar_max, 100);
        titleIsDisplayable = mTypedArray.getBoolean(R.styleable.RoundProgressBar_titleIsDisplayable,false);
        imageIsDisplayable = mTypedArray.getBoolean(R.styleable.RoundProgressBar_imageIsDisplayable,true);
        style = mTypedArray.getInt(R.styleable.RoundProgressBar_style, 0);
        mTypedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The radius is inset by half the stroke so the ring stays inside the view: width 100 and
        // roundWidth 10 give centre 50 and radius 45, so the stroke spans radii 40 to 50.
        int centre = getWidth() / 2;
        int radius = (int) (centre - roundWidth / 2);
        paint.setColor(roundColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth);
        paint.setAntiAlias(true);
        canvas.drawCircle(centre, centre, radius, paint);

        FBLog.d(TAG, "[onDraw] imageIsDisplayable: "+ imageIsDisplayable +", roundImageId: "+ roundImageId );
        // Stays 0 without an image, so the title then sits on the vertical centre.
        int height = 0;
        if (imageIsDisplayable && roundImageId != -1) {
            Paint p = new Paint();
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setFilterBitmap(true);
            paint.setDither(true);
            // The image is decoded from its raw resource on every draw that shows it, then centred
            // on the circle centre.
            Bitmap mBitmap = BitmapFactory.decodeStream(mContext.getResources().openRawResource(roundImageId));
            int width = mBitmap.getWidth();
            height = mBitmap.getHeight();
            canvas.drawBitmap(mBitmap, centre - width/2, centre - height/2, paint);
        }

        // The ring's stroke width is cleared before text is drawn and restored before the arc.
        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        paint.setTextSize(textSize);

        if (titleIsDisplayable) {
            if (roundTitleId != -1) {
                // A title resource overrides any string passed to setRoundTitle, because it is
                // reloaded on each draw.
                roundTitle = mContext.getResources().getString(roundTitleId);
            }
            float textWidth = paint.measureText(roundTitle);
            // The baseline is pushed down by half the text size plus half the image height: centre
            // 50, textSize 15 and image height 40 give y = 50 + 7.5 + 20 = 77.5, below the image.
            canvas.drawText(roundTitle, centre - textWidth / 2, centre + textSize / 2 + height/2, paint);
        }

        paint.setStrokeWidth(roundWidth);
        paint.setColor(roundProgressColor);
        // Same circle as the ring, so the progress arc lies exactly over it.
        RectF oval = new RectF(centre-radius, centre-radius, centre+radius, centre+radius);
        switch (style) {
            case STROKE:
                paint.setStyle(Paint.Style.STROKE);
                // Integer maths, starting at 12 o'clock (-90 degrees): progress 25 of max 100
                // gives 9000 / 100 = 90 degrees. A max of 0 passes setMax and draws no sweep.
                canvas.drawArc(oval, -90, max > 0 ? (progress * 360) / max : 0, false, paint);
                break;
            case FILL:
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                // With zero progress, or a max of zero, no wedge is drawn; otherwise useCenter
                // true closes the arc into a pie slice.
                if (progress != 0 && max > 0)
                    canvas.drawArc(oval, -90, (progress * 360) / max, true, paint);
                break;
        }
    }

    public synchronized int getMax() {
        return max;
    }

    /**
     * Zero is accepted. The current progress is not clamped to the new max, and no redraw is
     * requested.
     */
    public synchronized void setMax(int max) {
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    public synchronized int getProgress() {
        return progress;
    }

    /**
     * Values above max are clamped: with max 100, setProgress(150) stores 100. postInvalidate lets
     * callers update from a non-UI thread.
     */
    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            postInvalidate();
        }
    }

    public int getCricleColor() {
        return roundColor;
    }

    /**
     * None of these setters requests a redraw; changes show at the next onDraw.
     */
    public void setCricleColor(int cricleColor) {
        this.roundColor = cricleColor;
    }

    public int getCricleProgressColor() {
        return roundProgressColor;
    }

    public void setCricleProgressColor(int cricleProgressColor) {
        this.roundProgressColor = cricleProgressColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public float getRoundWidth() {
        return roundWidth;
    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }

    /**
     * Passing -1 hides the image.
     */
    public void setRoundImageId(int roundImageId) {
        this.roundImageId = roundImageId;
    }

    /**
     * Shown only while the title resource ID is -1, since onDraw replaces this text with the
     * resource string otherwise.
     */
    public void setRoundTitle(String roundTitle) {
        this.roundTitle = roundTitle;
    }

    public void setRoundTitleId(int roundTitleId) {
        this.roundTitleId = roundTitleId;
    }
    public void setTitleDisplayable(boolean titleIsDisplayable) {
        this.titleIsDisplayable = titleIsDisplayable;
    }

    public void setImageIsDisplayable(boolean imageIsDisplayable) {
        this.imageIsDisplayable = imageIsDisplayable;
    }
}
