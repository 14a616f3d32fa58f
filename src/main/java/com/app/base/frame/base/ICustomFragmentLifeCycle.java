/*
 * Visibility callbacks a fragment implements to tell its first display apart from later
 * re-displays.
 */
package com.app.base.frame.base;

public interface ICustomFragmentLifeCycle {

    /**
     * 第一次显示时
     */

    void onFirstVisible();

    /**
     * 从不显示到显示时
     */

    void onVisibleChangedShow();

    /**
     * 是否第一次显示
     */

    boolean isFirstVisible();


}
