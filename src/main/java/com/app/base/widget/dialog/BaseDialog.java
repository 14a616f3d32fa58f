/*
 * Base for dialog fragments: subclasses build a Dialog in createDialog, and onCreateDialog
 * captures screen metrics, calls it, then sizes and places the window through the overridable
 * width, height and gravity hooks. show adds the fragment in a transaction that may run after
 * state is saved, and showPending stops a second add until onDismiss clears it. getBaseDialog
 * wraps a content view in the base theme, applies the outside-touch flag and shows it. The size
 * helpers read metrics that are set during onCreateDialog, so they work only from createDialog
 * onward.
 */
package com.app.base.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.app.base.R;

/**
 * 所有弹窗必须继承该类
 */
public abstract class BaseDialog extends DialogFragment {

    private DisplayMetrics displayMetrics;
    /**
     * Read by getBaseDialog for both back-key cancel and outside-touch cancel, so it must be set
     * before the dialog is created.
     */
    private boolean touchOutSideDismiss;
    private DialogInterface.OnDismissListener mOnDismissListener;
    /**
     * True from show until onDismiss, covering the gap before the commit runs and getDialog
     * returns a showing dialog.
     */
    private boolean showPending;

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mOnDismissListener = listener;
    }

    public void setTouchOutSideDismiss(boolean touchOutSideDismiss) {
        this.touchOutSideDismiss = touchOutSideDismiss;
    }

    @Nullable
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Context context = getActivity();
        if (context == null) {
            throw new NullPointerException("Context is Null");
        }

        displayMetrics = context.getResources().getDisplayMetrics();

        Dialog dialog = createDialog();
        // Runs after createDialog, which may already have shown the dialog through getBaseDialog;
        // the window attributes are applied to it afterward.
        setWindowWidth(dialog);
        return dialog;
    }

    public void dismiss() {
        Dialog dialog = getDialog();
        if (dialog != null && dialog.isShowing()) {
            // The listener is called before the dialog closes, and only when a showing dialog
            // exists; a dismiss with no visible dialog does nothing.
            if (mOnDismissListener != null)
                mOnDismissListener.onDismiss(dialog);
            dialog.dismiss();
        }
    }

    /**
     * 子类实现弹窗配置
     *
     * @return 弹窗
     */
    @NonNull
    protected abstract Dialog createDialog();

    public void show(FragmentManager manager) {
        show(manager, "BaseDialog");
    }

    public void show(FragmentManager manager, String dialogTag) {
        // A second show while the dialog is being shown or visible is ignored rather than adding
        // the fragment again.
        Dialog dialog = getDialog();
        if (showPending || (dialog != null && dialog.isShowing()))
            return;

        showPending = true;
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, dialogTag);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Resets the guard so show works again once the dialog goes away.
        showPending = false;
    }

    private void setWindowWidth(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }

        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = getWindowWidth();
        attributes.height = getWindowHeight();
        attributes.gravity = getGravity();
        window.setAttributes(attributes);
    }

    protected int getWindowHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    protected int getWindowWidth() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    protected int getGravity() {
        return Gravity.CENTER;
    }

    protected Dialog getBaseDialog(View contentView) {
        if (getActivity() == null) {
            return null;
        }

        final Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog_Base);
        dialog.setContentView(contentView);
        dialog.setCancelable(touchOutSideDismiss);
        dialog.setCanceledOnTouchOutside(touchOutSideDismiss);
        dialog.show();
        return dialog;
    }

    public boolean isShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

    /**
     * =====================================
     * 通用获取尺寸的方法
     * =====================================
     */
    protected final int getScreenWidth() {
        return displayMetrics.widthPixels;
    }

    protected final int getScreenHeight() {
        return displayMetrics.heightPixels;
    }

    /**
     * Truncates toward zero: 80 dp at density 2.75 gives 220, or 10 dp at density 1.5 gives 15.
     */
    protected final int dp2Px(int dp) {
        final float scale = displayMetrics.density;
        return (int) (dp * scale);
    }
}
