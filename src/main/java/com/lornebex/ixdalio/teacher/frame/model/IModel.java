/*
 * Model contract: bound to a presenter at creation, reports data or errors, and is released when
 * the presenter is destroyed.
 */
package com.lornebex.ixdalio.teacher.frame.model;

import com.lornebex.ixdalio.teacher.frame.presenter.IPresenter;

public interface IModel {

    /**
     * Model没有生命周期，取而代之的是绑定Presenter
     */
    void bindPresenter(IPresenter presenter);

    <T> void notifySuccess(T data);

    void notifyError(Throwable e);

    void onPresenterDestroy();
}
