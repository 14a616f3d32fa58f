/*
 * Gives activities without a view/model layer a typed view lookup and debounced click binding.
 * onCreate registers every activity with ActManager. bindSingleClicks wraps each id's view in an
 * OnSingleClickListener that forwards to this onClick, which subclasses override.
 */
package com.lornebex.ixdalio.teacher.frame.base;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.app.base.frame.util.viewlistener.OnSingleClickListener;
import com.app.base.manager.ActManager;
import com.lornebex.ixdalio.teacher.frame.view.util.IViewControllerCommon;

/**
 * 不带View/Model框架的基础Activity：查找控件和绑定防重复点击
 */
public abstract class BaseActivity extends FragmentActivity implements IViewControllerCommon,
        View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActManager.getInstance().addActivity(this);
    }

    @Override
    public <T extends View> T get(int viewId) {
        return findViewById(viewId);
    }

    /**
     * 绑定防重复点击，转发到onClick
     */
    protected void bindSingleClicks(int... clickIds) {
        // Each id must exist in the current layout. Otherwise get returns null and the
        // setOnClickListener call throws a NullPointerException.
        for (int id : clickIds) {
            get(id).setOnClickListener(new OnSingleClickListener(this));
        }
    }

    @Override
    public void onClick(View v) {
    }
}
