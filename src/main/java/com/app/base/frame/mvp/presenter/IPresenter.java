package com.app.base.frame.mvp.presenter;

/**
 * 公共Presenter接口,用户Presenter通知
 */

public interface IPresenter {

    /** 通知Presenter错误 */
    void notifyError(Throwable e);


    /** 通知Presenter成功 */
    <T> void notifySuccess(T result);
}
