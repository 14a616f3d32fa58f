package com.lornebex.ixdalio.teacher.frame.view.util;

import android.view.View;

/**
 * Looks up views only below the content view given at construction, not in the whole window.
 */
public class ViewControllerCommonImp implements IViewControllerCommon {
    private View mContentView;

    public ViewControllerCommonImp(View contentView) {
        mContentView = contentView;
    }

    /**
     * get view by find view in content view
     *
     * @param viewId 需要查找的viewid
     * @param <T>    需要查找的view的类型
     * @return 如果没有找到对应的view则返回null
     */
    @Override
    public <T extends View> T get(int viewId) {
        // Unchecked cast: a wrong T shows up at the caller as a ClassCastException.
        return (T) mContentView.findViewById(viewId);
    }
}
