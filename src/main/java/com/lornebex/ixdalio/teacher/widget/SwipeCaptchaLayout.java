/*
 * Combines a swipe-captcha image view with a seek bar that drives it, both inflated from one
 * layout into this RelativeLayout. Dragging the bar feeds its progress into the captcha view as
 * the current swipe value, and releasing the bar asks the captcha view to check the match. Images
 * arrive through Glide as bitmaps. Each one is set on the captcha view and followed by
 * createCaptcha, and a default drawable is loaded at construction. Match results reach
 * OnMatchListener only after setOnMatchListener has registered the captcha callback.
 */
package com.lornebex.ixdalio.teacher.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.base.widget.verify.SwipeCaptchaView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lornebex.ixdalio.teacher.R;

public class SwipeCaptchaLayout extends RelativeLayout {

    private static final String TAG = "SwipeCaptchaLayout";
    private SwipeCaptchaView          mSwipeCaptchaView;
    private SeekBar                   mSeekBar;
    /**
     * Every constructor stores the context before calling initView, because initView inflates the
     * layout with it.
     */
    private Context                   mContext;
    private OnMatchListener           mOnMatchListener;

    public SwipeCaptchaLayout(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public SwipeCaptchaLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public SwipeCaptchaLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        // Passing this as the root attaches the inflated layout to this view, so the returned view
        // is this layout and the lookups below search its children.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_swipe_captcha, this);
        mSwipeCaptchaView = view.findViewById(R.id.swipeCaptchaView);
        mSeekBar = view.findViewById(R.id.dragBar);

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress goes into the captcha view unscaled, so seek bar units equal the
                // captcha view's swipe units.
                mSwipeCaptchaView.setCurrentSwipeValue(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The maximum is read again from the captcha view at every touch start, so the
                // drag range follows what the captcha view reports at that moment rather than a
                // value fixed at inflation.
                mSeekBar.setMax(mSwipeCaptchaView.getMaxSwipeValue());
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.e(TAG, "onStopTrackingTouch() called with: seekBar = [" + seekBar + "]");
                // Only the release triggers a check; progress changes during the drag only move
                // the piece.
                mSwipeCaptchaView.matchCaptcha();
            }
        });

        // Loading the bundled background here means a captcha is built before any caller supplies
        // an image.
        setImageUrl(R.drawable.ic_swipe_captcha_bg);
    }


    /**
     * 随机生成验证码
     *
     * @param imageUrl
     */
    public void setImageUrl(String imageUrl) {
        // A null or empty string is ignored, and the current captcha stays as it is.
        if (TextUtils.isEmpty(imageUrl)){
            return;
        }
        // Memory and disk caching are both skipped, so each call decodes the image again. The
        // bitmap arrives later, so createCaptcha runs asynchronously after this method has
        // returned.
        Glide.with(this)
                .asBitmap()
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true))
                .load(imageUrl)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        mSwipeCaptchaView.setImageBitmap(resource);
                        mSwipeCaptchaView.createCaptcha();
                    }
                });
    }

    /**
     * 随机生成验证码
     *
     * @param drawableId
     */
    public void setImageUrl(@DrawableRes int drawableId) {
        // Same loading path as the String overload, but with no empty check, since the resource id
        // is always handed to Glide.
        Glide.with(this)
                .asBitmap()
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true))
                .load(drawableId)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        mSwipeCaptchaView.setImageBitmap(resource);
                        mSwipeCaptchaView.createCaptcha();
                    }
                });
    }

    /**
     * The captcha callback is registered only here, so until this is called no listener hears
     * match results; matchStart does nothing.
     */
    public void setOnMatchListener(OnMatchListener onMatchListener) {
        mOnMatchListener = onMatchListener;
        mSwipeCaptchaView.setOnCaptchaMatchCallback(new SwipeCaptchaView.OnCaptchaMatchCallback() {
            @Override
            public void matchStart(SwipeCaptchaView swipeCaptchaView) {

            }

            @Override
            public void matchSuccess(SwipeCaptchaView swipeCaptchaView) {
                Log.e(TAG, "恭喜你啊 验证成功 可以搞事情了");
                // Disabling the bar after success stops further drags from moving or rechecking
                // the solved captcha.
                mSeekBar.setEnabled(false);
                mOnMatchListener.onSuccess();
            }

            @Override
            public void matchFailed(SwipeCaptchaView swipeCaptchaView) {
                Log.e(TAG, "matchFailed() called with: swipeCaptchaView = [" + swipeCaptchaView + "]");
                swipeCaptchaView.resetCaptcha();
                // When progress actually changes, setProgress(0) fires onProgressChanged, which
                // passes 0 to setCurrentSwipeValue and moves the piece back to the start along
                // with the thumb.
                mSeekBar.setProgress(0);
                mOnMatchListener.onFail();
            }
        });
    }

    /**
     * Receives the outcome of each release: onSuccess when the captcha matches, or onFail after
     * the captcha has been reset.
     */
    public interface OnMatchListener {
        void onSuccess();

        void onFail();
    }
}
