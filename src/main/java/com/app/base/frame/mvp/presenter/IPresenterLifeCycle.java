package com.app.base.frame.mvp.presenter;

/**
 * presenter and model 公共生命周期接口
 */

public interface IPresenterLifeCycle {

    /** 绑定presenter */
    void bindPresenter(IPresenter presenter);

    /**  presenter死亡回调 */
    void onPresenterDestroy();
}
