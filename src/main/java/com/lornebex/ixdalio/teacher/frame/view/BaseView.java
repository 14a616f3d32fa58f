/*
 * Base for view objects driven by a presenter. createView inflates the layout from getRootViewId,
 * findViews binds ButterKnife fields and then calls initView, and releaseViews undoes the binding.
 * The presenter and host activity are stored for subclasses to use.
 */
package com.lornebex.ixdalio.teacher.frame.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lornebex.ixdalio.teacher.frame.presenter.IPresenter;

public abstract class BaseView implements IView {

    private final Object mLock = new Object();
    protected FragmentActivity mActivity;
    protected IPresenter mIPresenter = null;
    private View mRootView;
    private Unbinder mBinder;

    @Override
    public void onPresenterDestroy() {
    }

    @Override
    public void bindPresenter(IPresenter iPresenter) {
        // Assignment is guarded by mLock, though reads of mIPresenter elsewhere are not.
        synchronized (mLock) {
            mIPresenter = iPresenter;
        }
    }

    @Override
    public void throwError(Throwable throwable) {
    }

    @Override
    public void createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment, not the inflater, adds the returned root to
        // the container.
        mRootView = inflater.inflate(getRootViewId(), container, false);
    }

    @Override
    public void findViews() {
        // Debug logging is switched on globally for ButterKnife on every bind.
        ButterKnife.setDebug(true);

        mBinder = ButterKnife.bind(this, mRootView);
        initView();

    }

    @Override
    public void releaseViews() {
        // The unbinder is null if findViews never ran, so release still works on an unbound view.
        if (mBinder != null) {
            mBinder.unbind();
            mBinder = null;
        }
        mRootView = null;
    }


    @Override
    public View getRootView() {
        return mRootView;
    }

    @Override
    public void setActivityContext(FragmentActivity activity) {
        mActivity = activity;
    }


    public <T> void bindData(T data) {

    }

    protected abstract void initView();

    protected abstract int getRootViewId();
}
