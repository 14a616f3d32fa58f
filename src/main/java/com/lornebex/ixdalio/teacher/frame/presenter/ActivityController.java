/*
 * Activity base for screens that need a model but no separate view class. onCreate instantiates
 * the model from getRootModelClass, sets the layout inflated from getRootViewId as content, binds
 * the model to this activity, then calls inCreate. onDestroy runs inDestroy before releasing the
 * model, and the loading hooks do nothing here.
 */
package com.lornebex.ixdalio.teacher.frame.presenter;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.app.base.util.UICLog;
import com.lornebex.ixdalio.teacher.frame.base.BaseActivity;
import com.lornebex.ixdalio.teacher.frame.model.IModel;

/**
 * 该类仅当需要将一些数据初始化不需要与View交互的框架组件时使用
 */
public abstract class ActivityController<M extends IModel> extends BaseActivity implements
        IPresenter {

    private static final String TAG = "ActivityController";
    private M m;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // The model class must have an accessible no-argument constructor, because the model
            // is created by reflection and bound a few lines below.
            m = getRootModelClass().newInstance();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }

        setContentView(getLayoutInflater().inflate(getRootViewId(), null,
                false));
        m.bindPresenter(this);
        inCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Subclass cleanup runs first, while getModelRef still returns the model.
        inDestroy();
        try {
            if (m != null) {
                m.onPresenterDestroy();
                m = null;
            }
        } catch (Exception e) {
            UICLog.e(TAG, "onDestroy not effective!");
        }
        super.onDestroy();
    }

    protected abstract int getRootViewId();
    protected void inDestroy() {
    }

    public abstract Class<M> getRootModelClass();

    /**
     * Throws once onDestroy has released the model, so call it only between onCreate and
     * onDestroy.
     */
    public M getModelRef() throws RuntimeException {
        if (m != null)
            return m;
        else
            throw new RuntimeException("rootmodel's id can't be null");
    }

    public abstract FragmentActivity bindActivity();


    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    /**
     * 初始化占位的框架组件,不可与View交互
     */
    public abstract void inCreate(Bundle savedInstanceState);
}
