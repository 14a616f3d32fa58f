/*
 * Turns ViewPager visibility hints into two callbacks: onFragmentFirstVisible runs once, and
 * onFragmentVisibleChange runs on changes. A hint that arrives before the view exists is held
 * back. onViewCreated then dispatches it if the stored hint is true, so both callbacks only ever
 * run once a view has been created.
 */
package com.lornebex.ixdalio.teacher.frame.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 懒加载Fragment：根据ViewPager的setUserVisibleHint（或未放入ViewPager时默认可见）
 * 回调第一次可见和可见状态变化
 */
public abstract class BaseFragment extends com.app.base.frame.base.BaseFragment {
    // 还没有第一次可见过
    private boolean isFirstVisible = true;
    private boolean isFragmentVisible;
    private View rootView;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // 视图未创建时由onViewCreated补发
        if (rootView == null) {
            return;
        }
        if (isVisibleToUser) {
            dispatchVisible();
        } else if (isFragmentVisible) {
            isFragmentVisible = false;
            onFragmentVisibleChange(false);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // rootView is set only once. A later onViewCreated with a recreated view neither replaces
        // it nor dispatches visibility again.
        if (rootView == null) {
            rootView = view;
            if (getUserVisibleHint()) {
                dispatchVisible();
            }
        }
        super.onViewCreated(view, savedInstanceState);
    }

    private void dispatchVisible() {
        if (isFirstVisible) {
            isFirstVisible = false;
            onFragmentFirstVisible();
        }
        isFragmentVisible = true;
        onFragmentVisibleChange(true);
    }

    /**
     * 是否还未第一次可见
     */
    protected boolean isFragmentFirstVisible() {
        return isFirstVisible;
    }

    /**
     * 第一次对用户可见时，在此加载数据
     */
    protected void onFragmentFirstVisible() {
    }

    /**
     * 可见状态变化
     */
    protected void onFragmentVisibleChange(boolean isVisible) {
    }
}
