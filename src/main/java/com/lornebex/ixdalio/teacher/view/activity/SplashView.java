/*
 * Screen view for the splash activity: it makes the status bar translucent, sets its mode with
 * true and supplies the splash layout id.
 */
package com.lornebex.ixdalio.teacher.view.activity;

import com.app.base.tool.StatusBarTool;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.frame.view.BaseView;

public class SplashView extends BaseView {

    @Override
    public void initView() {
        StatusBarTool.getInstance().translucentStatusBar(mActivity);
        StatusBarTool.getInstance().setStatusBarMode(mActivity, true);
    }

    @Override
    public int getRootViewId() {
        return R.layout.activity_splash;
    }
}
