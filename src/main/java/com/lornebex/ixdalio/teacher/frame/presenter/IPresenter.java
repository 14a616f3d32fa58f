/*
 * Callbacks a presenter exposes for loading, data delivery and errors.
 */
package com.lornebex.ixdalio.teacher.frame.presenter;

public interface IPresenter {
    void showLoading();

    <T> void notifyData(final T data);

    void error(Throwable throwable);

    void dismissLoading();
}
