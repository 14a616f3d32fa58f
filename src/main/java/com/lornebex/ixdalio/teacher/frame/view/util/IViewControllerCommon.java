/*
 * Contract for finding a view by id, cast to the type the caller expects.
 */
package com.lornebex.ixdalio.teacher.frame.view.util;

import android.view.View;

public interface IViewControllerCommon {
    public <T extends View> T get(int viewId);
}
