/*
 * Turns a text view into a countdown button: start() disables it, switches to the countdown color
 * if one is set, and drives a CountDownTimer that rewrites the text each second. When the timer
 * finishes, or the view is detached mid-count, reset() restores the text captured at the first
 * start(), re-enables the view and restores the normal color.
 */
package com.app.base.widget.text;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.app.base.R;

/**
 * 获取验证码的倒计时按钮：start 后显示“Ns后重新获取”并不可点，结束后恢复原来的文字并可再次点击
 */
public class UICTimeDownTextView extends AppCompatTextView {

    /**
     * Length of each countdown; set it before start(), because a running timer keeps the length it
     * was created with.
     */
    private long mCountDownMillis = 60 * 1000L;
    private int mNormalColor, mCountDownColor;
    /**
     * Colors are applied only after setCountDownColor has run; otherwise the text color is left
     * alone.
     */
    private boolean mColorSet;
    private CharSequence mNormalText;
    private CountDownTimer mTimer;

    public UICTimeDownTextView(Context context) {
        super(context);
    }

    public UICTimeDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UICTimeDownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param normalColorRes    未倒计时（可点）时的文字颜色资源
     * @param countDownColorRes 倒计时中的文字颜色资源
     */
    public void setCountDownColor(int normalColorRes, int countDownColorRes) {
        mNormalColor = ContextCompat.getColor(getContext(), normalColorRes);
        mCountDownColor = ContextCompat.getColor(getContext(), countDownColorRes);
        mColorSet = true;
    }

    public void setCountDownMillis(long millis) {
        mCountDownMillis = millis;
    }

    /**
     * 开始倒计时；倒计时中再次调用会从头开始
     */
    public void start() {
        if (mTimer != null) {
            mTimer.cancel();
        } else {
            // Only the first start of a run saves the text; saving on a restart would record the
            // "Ns" countdown text as the normal one.
            mNormalText = getText();
        }
        setEnabled(false);
        if (mColorSet) {
            setTextColor(mCountDownColor);
        }
        mTimer = new CountDownTimer(mCountDownMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounded up, so a 120000 ms countdown starts at 120s and ends at 1s.
                int seconds = (int) ((millisUntilFinished + 999) / 1000);
                setText(getContext().getString(R.string.base_time_down, seconds));
            }

            @Override
            public void onFinish() {
                reset();
            }
        }.start();
    }

    private void reset() {
        // Cleared first so the next start() treats the restored text as the normal text again.
        mTimer = null;
        setText(mNormalText);
        setEnabled(true);
        if (mColorSet) {
            setTextColor(mNormalColor);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // A timer left running would keep updating a view that is gone.
        if (mTimer != null) {
            mTimer.cancel();
            reset();
        }
        super.onDetachedFromWindow();
    }
}
