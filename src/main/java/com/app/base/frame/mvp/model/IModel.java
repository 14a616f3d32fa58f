package com.app.base.frame.mvp.model;

import com.app.base.frame.mvp.presenter.IPresenterLifeCycle;

/**
 * model 基本功能接口
 */

public interface IModel extends IPresenterLifeCycle {

    /** 通知错误 */
    void notifyError(Throwable e);

    /** 通知成功 */
    <T> void notifySuccess(T data);
}
