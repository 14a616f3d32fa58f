/*
 * Draws five star paths itself and sizes itself to fit them. mStar holds the filled count: setStar
 * clamps it and redraws, onDraw colours the first mStar stars orange and the rest light grey, and
 * onTouchEvent maps the touch x position to a star. Touch handling only runs when a listener is
 * set; without one, touches go to the plain View handling.
 */
package org.geometerplus.android.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Five-star rating view. It shows a star count; with a listener set, a tap or drag picks the count
 * (1 to 5) and reports it.
 */
public class RatingBar extends View {
    private static final int STAR_COUNT = 5;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * One path is reused for every star; buildStar resets it before each star, so onDraw allocates
     * nothing.
     */
    private final Path mStarPath = new Path();
    /**
     * Star edge and gap are fixed in pixels at construction as 20 dp and 4 dp; at density 3 that
     * is 60 px and 12 px.
     */
    private final float mStarSize;
    private final float mGap;
    /**
     * The filled count, 0 to 5; only setStar writes it, and setStar keeps it in range.
     */
    private int mStar;
    private OnRatingChangeListener mListener;

    public interface OnRatingChangeListener {
        void onRatingChange(float RatingCount);
    }

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mStarSize = 20 * density;
        mGap = 4 * density;
    }

    /**
     * Shows the given number of filled stars, clamped to 0..5.
     */
    public void setStar(int star) {
        mStar = Math.max(0, Math.min(STAR_COUNT, star));
        invalidate();
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The natural width is five stars plus four gaps plus padding; at density 1 that is 5*20 +
        // 4*4 = 116 px wide and 20 px high, and resolveSize then lets the parent's spec fix or cap
        // these.
        int width = (int) (STAR_COUNT * mStarSize + (STAR_COUNT - 1) * mGap) + getPaddingLeft() + getPaddingRight();
        int height = (int) mStarSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = getPaddingLeft() + i * (mStarSize + mGap);
            buildStar(left, getPaddingTop());
            mPaint.setColor(i < mStar ? Color.rgb(0xF5, 0xA6, 0x23) : Color.LTGRAY);
            mPaint.setStyle(Paint.Style.FILL);
            canvas.drawPath(mStarPath, mPaint);
        }
    }

    /** Five-pointed star in the square at (left, top). */
    private void buildStar(float left, float top) {
        float r = mStarSize / 2;
        float cx = left + r;
        float cy = top + r;
        mStarPath.reset();
        for (int k = 0; k < 10; k++) {
            // Ten vertices 36 degrees apart, starting at -90 degrees, which points straight up
            // because screen y grows downward; even k are outer tips at radius r, odd k are inner
            // corners at 0.4r.
            double angle = Math.PI / 5 * k - Math.PI / 2;
            float radius = (k % 2 == 0) ? r : r * 0.4f;
            float x = cx + (float) (radius * Math.cos(angle));
            float y = cy + (float) (radius * Math.sin(angle));
            if (k == 0) {
                mStarPath.moveTo(x, y);
            } else {
                mStarPath.lineTo(x, y);
            }
        }
        mStarPath.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mListener == null) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            // Each star owns a slot of mStarSize + mGap pixels; at density 1 the slots are 24 px,
            // so x = 50 gives (int)(50/24) = 2 and thus star 3. A touch left of the first star or
            // past the last is clamped to 1 or 5, so a touch never sets the rating to 0.
            int star = (int) ((event.getX() - getPaddingLeft()) / (mStarSize + mGap)) + 1;
            star = Math.max(1, Math.min(STAR_COUNT, star));
            // The listener hears only changes, so dragging within one star reports just once.
            if (star != mStar) {
                setStar(star);
                mListener.onRatingChange(star);
            }
            if (action == MotionEvent.ACTION_UP) {
                // This method consumes the touch itself, so it calls performClick on release to
                // keep click listeners and accessibility click events firing.
                performClick();
            }
        }
        // Returns true for every event, including cancel, so the whole gesture stays with this
        // view once a listener is set.
        return true;
    }
}
