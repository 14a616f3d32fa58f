package com.lornebex.ixdalio.teacher.presenter.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.widget.SwipeCaptchaLayout;

/**
 * Slide-puzzle check shown before an SMS code is requested. One popup at a time: the screens ask
 * instance() for it, swallow their own touches while isPopupWindowShowing(), and close() it once
 * the code request has answered.
 */
public class SwipeCaptchaDialog {

    /**
     * 拼图对上
     */
    public static final int STATUS_SUCCESS = 1;
    /**
     * 拼图没对上，拼块已回到起点
     */
    public static final int STATUS_FAIL = 0;

    /**
     * Created eagerly, and shared by every screen that shows the puzzle.
     */
    private static final SwipeCaptchaDialog INSTANCE = new SwipeCaptchaDialog();

    private PopupWindow mPopupWindow;
    private OnClickListener mOnClickListener;

    private SwipeCaptchaDialog() {
    }

    public static SwipeCaptchaDialog instance() {
        return INSTANCE;
    }

    /**
     * Returns this, so a call to show can follow it in the same chain.
     */
    public SwipeCaptchaDialog setOnClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
        return this;
    }

    /**
     * Shows a fresh puzzle centred over parent; a popup still open is closed first, so the new
     * listener is the only one told of the result.
     */
    public void show(Context context, View parent) {
        // Done first, so an older popup and its listener never outlive the new one.
        close();
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_swipe_captcha, null);
        SwipeCaptchaLayout captchaLayout = contentView.findViewById(R.id.swipe_captcha_layout);
        // Captured at show time, so a later setOnClickListener does not redirect the results of
        // the popup already on screen.
        final OnClickListener listener = mOnClickListener;
        captchaLayout.setOnMatchListener(new SwipeCaptchaLayout.OnMatchListener() {
            @Override
            public void onSuccess() {
                if (listener != null) listener.onClick(STATUS_SUCCESS);
            }

            @Override
            public void onFail() {
                if (listener != null) listener.onClick(STATUS_FAIL);
            }
        });
        // The close icon goes through close(), which clears the shared reference before the popup
        // is dismissed.
        contentView.findViewById(R.id.iv_close).setOnClickListener(v -> close());

        // Four fifths of the screen width: 1080px gives 864px.
        int width = context.getResources().getDisplayMetrics().widthPixels * 4 / 5;
        // Focusable, so the popup takes key events and back dismisses it.
        mPopupWindow = new PopupWindow(contentView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Transparent, so only the layout's own background is drawn.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // Touches outside the popup do not dismiss it; only the close icon, back or close() do.
        mPopupWindow.setOutsideTouchable(false);
        // Back closes the popup through its own dismiss, so the reference is dropped here too.
        mPopupWindow.setOnDismissListener(() -> mPopupWindow = null);
        // Runs before the popup appears, so the caller can, for example, hide the keyboard first.
        if (listener != null) listener.onStart();
        mPopupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    public boolean isPopupWindowShowing() {
        // The reference alone is not enough; the popup must also still be on screen.
        return mPopupWindow != null && mPopupWindow.isShowing();
    }

    /**
     * Safe to call when nothing is shown.
     */
    public void close() {
        if (mPopupWindow != null) {
            // Nulled before dismiss, so the dismiss listener and any call made during it see no
            // popup.
            PopupWindow popupWindow = mPopupWindow;
            mPopupWindow = null;
            if (popupWindow.isShowing()) popupWindow.dismiss();
        }
    }

    public interface OnClickListener {
        /**
         * 弹窗出现前调用（例如收起键盘）
         */
        void onStart();

        /**
         * @param status STATUS_SUCCESS 或 STATUS_FAIL
         */
        void onClick(int status);
    }
}
