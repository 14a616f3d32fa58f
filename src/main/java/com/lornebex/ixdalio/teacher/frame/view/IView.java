package com.lornebex.ixdalio.teacher.frame.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.lornebex.ixdalio.teacher.frame.presenter.IPresenter;

/**
 * Contract a presenter uses to drive its view through create, bind and release.
 */
public interface IView {
    /**
     * 绑定presenter
     *
     * @param iPresenter
     */
    void bindPresenter(IPresenter iPresenter);

    /**
     * 出错
     *
     * @param throwable
     */
    void throwError(Throwable throwable);

    /**
     * 创建view
     *
     * @param inflater
     * @param container
     * @param savedInstanceState
     */
    void createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * 初始化头View和field
     */
    void findViews();

    /**
     * 释放view
     */
    void releaseViews();

    /**
     * 获取根view
     *
     * @return
     */
    View getRootView();

    /**
     * 设置activity 正常为fragment的 Activity
     *
     * @param activity
     */
    void setActivityContext(FragmentActivity activity);

    /**
     * presenter销毁时回调
     */
    void onPresenterDestroy();
}
