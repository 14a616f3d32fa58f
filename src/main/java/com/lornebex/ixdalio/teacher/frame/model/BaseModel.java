package com.lornebex.ixdalio.teacher.frame.model;

import com.lornebex.ixdalio.teacher.frame.presenter.IPresenter;

import java.net.ConnectException;

/**
 * Model 基类：把请求结果交给绑定的 Presenter。
 * Results that arrive with no presenter bound (a model used on its own, or after the presenter is
 * destroyed) are dropped.
 */
public abstract class BaseModel implements IModel {

    private IPresenter mPresenter;

    @Override
    public void bindPresenter(IPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public <T> void notifySuccess(T data) {
        if (mPresenter != null) {
            mPresenter.notifyData(data);
        }
    }

    @Override
    public void notifyError(Throwable e) {
        if (mPresenter != null) {
            mPresenter.error(e);
        }
    }

    /**
     * 无网络时不发请求，只通知一个 ConnectException（页面据此显示网络错误布局）
     */
    protected void throwNoNetException() {
        // The exception carries no message, so handlers recognise the no-network case by its type.
        notifyError(new ConnectException());
    }

    @Override
    public void onPresenterDestroy() {
        // Results that arrive after this are dropped, and the destroyed presenter is no longer
        // referenced from here.
        mPresenter = null;
    }
}
