/*
 * Adds a model to the same pending-show guard and centred sizing that BaseDialog uses. onCreate
 * creates the model class named by getRootModelClass and binds this presenter to it. onSuccess and
 * onError then feed the empty notifyData and notifyError hooks, which subclasses override. The
 * window width is the screen width minus windowWidthMargin on each side. getBaseDialog records the
 * content view that bindView searches.
 */
package com.lornebex.ixdalio.teacher.presenter.dialog.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.frame.model.IModel;
import com.lornebex.ixdalio.teacher.frame.presenter.IPresenter;

import java.util.List;

public abstract class DialogController<M extends IModel> extends DialogFragment implements IPresenter {
    /**
     * Set by getBaseDialog and reset to null in onCreate; bindView works only while it is set.
     */
    protected View mContentView;
    private M m;
    protected DisplayMetrics displayMetrics;
    private boolean showPending;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // newInstance needs an accessible no-argument constructor; the two caught exceptions
            // are only printed.
            m = getRootModelClass().newInstance();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        }
        // The model is bound in onCreate, before onCreateDialog, so createDialog can already use
        // getModelRef.
        m.bindPresenter(this);
        mContentView = null;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        displayMetrics = getActivity().getResources().getDisplayMetrics();
        Dialog dialog = createDialog();

        setWindowWidth(dialog);
        return dialog;
    }

    public abstract Dialog createDialog();

    public abstract Class<M> getRootModelClass();

    /**
     * Throws a RuntimeException instead of returning null when no model was created.
     */
    public M getModelRef() throws RuntimeException {
        if (this.m == null) {
            throw new RuntimeException("rootmodel's id can't be null");
        } else {
            return this.m;
        }
    }

    /**
     * This and the hooks below are empty by default; subclasses override the ones they need.
     */
    public <T> void notifyData(T data) {
    }

    public <T> void notifyData(int pageNumber, int pageSize, List<T> data) {
    }

    public void notifyError(Throwable e) {
    }

    public void showLoading() {
    }

    public void dismissLoading() {
    }

    public void error(Throwable throwable) {
    }

    /**
     * Horizontal margin in pixels applied to each side; 0 gives full screen width, and a negative
     * value makes setWindowWidth leave the window as created.
     */
    public int windowWidthMargin() {
        return 0;
    }

    public void onError(Throwable e) {
        notifyError(e);
    }

    /**
     * Passes results straight to notifyData; the paged overload also keeps the page number and
     * size.
     */
    public <T> void onSuccess(T t) {
        notifyData(t);
    }

    public <T> void onSuccess(int pageNumber, int pageSize, List<T> t) {
        notifyData(pageNumber, pageSize, t);
    }

    public boolean isShowing() {
        // Before onCreateDialog there is no dialog, so this logs and reports not showing.
        if (getDialog() == null) {
            Log.e("test","getDialog() == null");
            return false;
        }
        return getDialog().isShowing();
    }

    public void show(FragmentManager manager) {
        show(manager, "BaseTaskDialog");
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // As in BaseDialog, a second show while the first is pending or visible is skipped, so the
        // fragment is never added twice.
        if (isShowing() || showPending) {
            return;
        }
        showPending = true;
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        showPending = false;
    }


    //设置窗口宽度
    public void setWindowWidth(Dialog dialog) {
        // Example: with widthPixels 1080 and a margin of 60, the width becomes 1080 - 120 = 960
        // px; with a margin of -1 this returns early and the window keeps its size from
        // createDialog.
        if (windowWidthMargin() < 0)
            return;
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = displayMetrics.widthPixels - windowWidthMargin() * 2;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
    }


    public Dialog getBaseDialog(View contentView) {
        Dialog dialog = new Dialog(getActivity(),
                R.style.Theme_Dialog_Task);
        dialog.setContentView(contentView);
        // Recorded so that later bindView calls can find child views.
        mContentView = contentView;
        //禁止自动消失
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    /**
     * The cast to T is unchecked, so a wrong type fails where the caller assigns the result; it
     * returns null with a log entry if getBaseDialog has not set a content view.
     */
    public <T extends View> T bindView(int id) {
        if (mContentView == null) {
            Log.e("text", "contentView can not be null in dialogController class");
            return null;
        }
        return (T) mContentView.findViewById(id);
    }
}
