/*
 * Draws a square jigsaw captcha over a center-cropped image. createCaptcha picks a random gap and
 * copies that square of the displayed picture into a piece bitmap; onDraw shades the gap and
 * paints the piece at the current swipe offset on the gap's row. The host moves the piece with
 * setCurrentSwipeValue, calls matchCaptcha on release to get a success or failure callback, and
 * calls resetCaptcha or createCaptcha to start over. Only horizontal positions are compared.
 */
package com.app.base.widget.verify;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.Random;

/**
 * 滑动拼图验证码：图片上随机挖出一块方形缺口，拼块从左边开始随滑动值右移，
 * 松手时拼块与缺口横向误差在允许范围内即验证成功
 */
public class SwipeCaptchaView extends AppCompatImageView {

    public interface OnCaptchaMatchCallback {
        /** 开始拖动拼块 */
        void matchStart(SwipeCaptchaView swipeCaptchaView);

        void matchSuccess(SwipeCaptchaView swipeCaptchaView);

        void matchFailed(SwipeCaptchaView swipeCaptchaView);
    }

    private final Random mRandom = new Random();
    private final Paint mShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 4 dp rounded to pixels; at density 2.75 that is (int)(11 + 0.5) = 11 px on either side of
     * the gap.
     */
    private final int mMatchDeviation;
    private OnCaptchaMatchCallback mCallback;
    private Bitmap mPieceBitmap;
    /**
     * Piece side length and the gap's top-left corner in view pixels, all set by createCaptcha.
     */
    private int mPieceSize, mCaptchaX, mCaptchaY;
    private int mSwipeValue;

    public SwipeCaptchaView(Context context) {
        this(context, null);
    }

    public SwipeCaptchaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeCaptchaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.CENTER_CROP);
        mMatchDeviation = (int) (4 * getResources().getDisplayMetrics().density + 0.5f);
        mShadowPaint.setColor(0x99000000);
        mBorderPaint.setColor(Color.WHITE);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(2);
    }

    public void setOnCaptchaMatchCallback(OnCaptchaMatchCallback callback) {
        mCallback = callback;
    }

    /**
     * 按当前图片随机生成缺口和拼块，拼块回到最左边；视图还没有尺寸时等布局后再生成
     */
    public void createCaptcha() {
        int width = getWidth(), height = getHeight();
        Drawable drawable = getDrawable();
        if (width == 0 || height == 0) {
            // Re-runs when the posted message is handled and keeps re-posting until the view has a
            // size.
            post(this::createCaptcha);
            return;
        }
        if (drawable == null) {
            return;
        }
        // Example: a 400 x 200 view gives a 50 px piece, a gap x from 50 to 349 and a gap y from 0
        // to 149, so the gap fits in the view; Math.max keeps nextInt's bound positive in tiny
        // views.
        mPieceSize = Math.min(width, height) / 4;
        // The gap never overlaps the piece's start at the left edge.
        mCaptchaX = mPieceSize + mRandom.nextInt(Math.max(1, width - 2 * mPieceSize));
        mCaptchaY = mRandom.nextInt(Math.max(1, height - mPieceSize));

        // The piece is cut from the picture as shown, after the image matrix is applied.
        Bitmap shown = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shown);
        canvas.translate(getPaddingLeft(), getPaddingTop());
        canvas.concat(getImageMatrix());
        drawable.draw(canvas);
        mPieceBitmap = Bitmap.createBitmap(shown, mCaptchaX, mCaptchaY, mPieceSize, mPieceSize);
        shown.recycle();
        resetCaptcha();
    }

    /**
     * @param value 拼块距最左边的距离（px），0 到 getMaxSwipeValue()
     */
    public void setCurrentSwipeValue(int value) {
        // Fires only when the offset leaves zero, so it fires once per drag until resetCaptcha
        // puts the piece back at 0.
        if (mSwipeValue == 0 && value > 0 && mCallback != null) {
            mCallback.matchStart(this);
        }
        // Clamped to 0..getMaxSwipeValue(), which is 0..350 for the 400 px view above.
        mSwipeValue = Math.max(0, Math.min(value, getMaxSwipeValue()));
        invalidate();
    }

    public int getMaxSwipeValue() {
        return Math.max(0, getWidth() - mPieceSize);
    }

    /**
     * 校验拼块位置，结果通过回调通知
     */
    public void matchCaptcha() {
        if (mCallback == null || mPieceBitmap == null) {
            return;
        }
        // With the gap at x 200 and an 11 px tolerance, offsets 189 to 211 succeed.
        if (Math.abs(mSwipeValue - mCaptchaX) <= mMatchDeviation) {
            mCallback.matchSuccess(this);
        } else {
            mCallback.matchFailed(this);
        }
    }

    /**
     * 拼块回到最左边，缺口不变
     */
    public void resetCaptcha() {
        mSwipeValue = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mPieceBitmap == null) {
            return;
        }
        canvas.drawRect(mCaptchaX, mCaptchaY, mCaptchaX + mPieceSize, mCaptchaY + mPieceSize, mShadowPaint);
        canvas.drawBitmap(mPieceBitmap, mSwipeValue, mCaptchaY, null);
        canvas.drawRect(mSwipeValue, mCaptchaY, mSwipeValue + mPieceSize, mCaptchaY + mPieceSize, mBorderPaint);
    }
}
