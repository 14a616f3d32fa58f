/*
 * Base DialogFragment for dialogs that build their own Dialog. onCreateDialog caches the display
 * metrics, calls the subclass's createDialog, and then sizes and centres its window from the
 * overridable getWindowWidth and getWindowHeight. show uses isShowing together with a showPending
 * flag, which is set when the add transaction is committed and cleared in onDismiss, so repeated
 * calls do not add the fragment twice.
 */
package com.lornebex.ixdalio.teacher.presenter.dialog.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lornebex.ixdalio.teacher.R;

public abstract class BaseDialog extends DialogFragment {

    /**
     * Filled in onCreateDialog before createDialog runs, so subclasses may use it there; it is
     * null before that.
     */
    protected DisplayMetrics displayMetrics;

    /**
     * True from show's commit until onDismiss; it covers the gap before the dialog exists, when
     * isShowing still returns false.
     */
    private boolean showPending;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        displayMetrics = getActivity().getResources().getDisplayMetrics();
        Dialog dialog = createDialog();

        setWindowWidth(dialog);
        return dialog;
    }

    /**
     * Called on every onCreateDialog; the returned dialog must have a window, because
     * setWindowWidth changes it next.
     */
    public abstract Dialog createDialog();

    /**
     * Subclasses override this and getWindowHeight; both default to wrapping the content.
     */
    public int getWindowWidth() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    public int getWindowHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    public void show(FragmentManager manager) {
        show(manager, "BaseDialog");
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Skips adding the fragment again while it is being shown or its dialog is visible,
        // avoiding stacked copies.
        if (isShowing() || showPending) {
            return;
        }
        showPending = true;
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        // commitAllowingStateLoss lets show run after the activity has saved its state without
        // throwing, at the cost that the add may not survive a state restore.
        transaction.commitAllowingStateLoss();
    }

    //设置窗口宽度
    public void setWindowWidth(Dialog dialog) {
        // Applies both overridable sizes, not only the width, and sets centre gravity, replacing
        // any gravity that createDialog set.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = getWindowWidth();
        layoutParams.height = getWindowHeight();
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
    }


    /**
     * Builds and immediately shows a dialog in the Theme_Dialog_Task style that neither back nor
     * an outside tap can close, so it closes only when code dismisses it.
     */
    public Dialog getBaseDialog(View view) {
        Dialog dialog = new Dialog(getActivity(),
                R.style.Theme_Dialog_Task);
        dialog.setContentView(view);
        //禁止自动消失
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    public boolean isShowing() {
        if (getDialog() != null) return getDialog().isShowing();
        return false;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Clearing the flag lets a later show add the fragment again.
        showPending = false;
    }
}
