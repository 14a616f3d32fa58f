/*
 * Activity base for a model-view-presenter screen. onCreate creates the view and model by
 * reflection from getRootViewClass and getRootModelClass, registers the activity with ActManager,
 * and lets the view inflate itself and bind to this presenter. It then shows the view's root,
 * binds the model and calls inCreate. Results come back through notifyData, which hides the
 * loading dialog and calls onSuccess, or through error, which hides it and forwards to the view's
 * throwError. onDestroy releases the view and then the model, and getResources keeps the font
 * scale at its default.
 */
package com.lornebex.ixdalio.teacher.frame.presenter;

import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.app.base.frame.util.viewlistener.OnSingleClickListener;
import com.app.base.frame.util.viewlistener.OneTimeClickListener;
import com.app.base.manager.ActManager;
import com.lornebex.ixdalio.teacher.frame.model.IModel;
import com.lornebex.ixdalio.teacher.frame.view.IView;
import com.lornebex.ixdalio.teacher.player.audio.AudioPlayStatusCallback;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public abstract class ActivityPresenter<M extends IModel, V extends IView> extends
FragmentActivity
                         implements IPresenter, View.OnClickListener, OneTimeClickListener.OnOneTimeClickListener,
                         AudioPlayStatusCallback {

    private static final String TAG = "ActivityPresenter";
    private V v;
    private M m;
    private ProgressDialog progressDialog;
    //控制是否显示loading
    private boolean enableLoading = true;

    private Reference<V> mViewRef;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // The weak reference is kept filled only while the strong field v also points to the
            // view; once onDestroy sets v to null it may be cleared, and isViewAttached then
            // reports false.
            mViewRef = new WeakReference<V>(getRootViewClass().newInstance());
            v = mViewRef.get();
            m = getRootModelClass().newInstance();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        ActManager.getInstance().addActivity(this);
        v.createView(getLayoutInflater(), null, savedInstanceState);
        v.setActivityContext(bindActivity());
        v.bindPresenter(this);
        setContentView(v.getRootView());
        v.findViews();
        m.bindPresenter(this);
        // inCreate runs last, so subclass setup sees the content view, the found views and a bound
        // model.
        inCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onStart() {

        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the view and model are torn down; any exception from
        // releasing them is logged, so super.onDestroy still runs.
        dismissLoading();
        inDestroy();
        try {
            if (v != null) {
                v.releaseViews();
                v.onPresenterDestroy();
                v = null;
            }
            if (m != null) {
                m.onPresenterDestroy();
                m = null;
            }
        } catch (Exception e) {
            Log.e(TAG, "onDestroy not effective!");
        }
        super.onDestroy();
    }

    public abstract void inCreate(Bundle savedInstanceState);

    protected void inDestroy() {

    }

    @SuppressWarnings("rawtypes")
    public abstract Class<V> getRootViewClass();

    public abstract Class<M> getRootModelClass();

    public abstract FragmentActivity bindActivity();

    /**
     * 获取上下文 给内部使用只要不是为了兼容或其他不易用Context的地方
     */
    public FragmentActivity getContext() {
        return bindActivity();
    }

    /**
     * Uses the strong view field, which is null after onDestroy; call this only while the activity
     * is alive.
     */
    public void onError(Throwable error) {
        v.throwError(error);
    }

    public boolean isViewAttached() {
        return mViewRef != null && mViewRef.get() != null;
    }

    /**
     * Each id must exist in the current content view, since the result of findViewById is used
     * directly.
     */
    protected void bindClickListener(int... ints) {
        for (int anInt : ints) {
            findViewById(anInt).setOnClickListener(ActivityPresenter.this);
        }
    }

    protected void bindSingleTimeClickListener(int... ints) {
        for (int anInt : ints) {
            findViewById(anInt).setOnClickListener(new OnSingleClickListener(this));
        }
    }

    protected void bindSingleTimeClickListener(int[] ints, int key) {
        for (int anInt : ints) {
            findViewById(anInt).setOnClickListener(new OnSingleClickListener(this, key));
        }
    }

    public void controlButtonsClick(int[] ids, boolean flag) {
        for (int id : ids) {
            findViewById(id).setEnabled(flag);
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onOneTimeClick(View v) {
        // Forwards to onClick so a subclass can handle one-time clicks and plain clicks in the
        // same method.
        onClick(v);
    }

    public V getViewRef() throws RuntimeException {
        // Throws when the weak reference is null or cleared, for example after onDestroy.
        if (isViewAttached()) {
            return mViewRef.get();
        } else {
            throw new RuntimeException("rootview's id can't be null");
        }
    }

    public M getModelRef() throws RuntimeException {
        if (m != null) {
            return m;
        } else {
            throw new RuntimeException("rootmodel's id can't be null");
        }
    }

    /**
     * 保留方法，为某些不需要先显示loading的网络请求操作使用
     */
    public M getModelRefByNoDialog() throws RuntimeException {
        if (m != null) {
            return m;
        } else {
            throw new RuntimeException("rootmodel's id can't be null");
        }
    }

    @Override
    public void showLoading() {
        // With loading turned off, both show and dismiss do nothing, so turn it off only while no
        // dialog is showing or that dialog stays up.
        if (enableLoading)
            showProgressDialog();
    }

    @Override
    public void dismissLoading() {
        if (enableLoading)
            dismissProgressDialog();
    }

    @Override
    public <T> void notifyData(T data) {
        // The dialog is hidden before the subclass gets the data, so onSuccess can start a
        // follow-up request that shows it again.
        dismissLoading();
        onSuccess(data);
    }

    public abstract <T> void onSuccess(T data);

    @Override
    public void error(Throwable error) {
        dismissLoading();
        onError(error);
    }

    /**
     * Switches later showLoading and dismissLoading on or off.
     */
    public void setLoadingEnabled(boolean flag) {
        enableLoading = flag;

    }

    public void showProgressDialog() {
        // Built once and reused; setCancelable(false) stops the user from dismissing it, so only
        // dismissLoading or dismissProgressDialog close it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(ActivityPresenter.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage("加载中...");
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        // Does nothing if the dialog was never created or is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onPlay(boolean e) {

    }


    /**
     * 禁止调节字体大小
     */
    @Override
    public void onConfigurationChanged(android.content.res.Configuration newConfig) {
        // getResources is called only for its side effect of resetting the scale; its return value
        // is ignored.
        if (newConfig.fontScale != 1)//非默认值
            getResources();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // For example, a system font scale of 1.3 is replaced by a default Configuration with
        // scale 1.0, applied through updateConfiguration, so text renders at the default size
        // whatever the user setting.
        if (res.getConfiguration().fontScale != 1) {//非默认值
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();//设置默认
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }
}
