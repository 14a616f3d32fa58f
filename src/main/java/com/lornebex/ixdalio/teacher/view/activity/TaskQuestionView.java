/*
 * A minimal screen view that only paints the status bar in the theme colour and supplies its root
 * layout id.
 */
package com.lornebex.ixdalio.teacher.view.activity;

import androidx.core.content.ContextCompat;

import com.app.base.tool.StatusBarTool;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.frame.view.BaseView;

public class TaskQuestionView extends BaseView {
    @Override
    protected void initView() {
        //设置状态栏颜色
        StatusBarTool.getInstance().setStatusBarColor(mActivity,
                ContextCompat.getColor(mActivity,R.color.colorThemeTxt));
    }

    @Override
    protected int getRootViewId() {
        // Names the layout file that BaseView will inflate as this screen's root.
        return R.layout.activity_task_question;
    }
}
