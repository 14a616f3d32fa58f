/*
 * Screen view for a list of checkpoints: a refreshable vertical RecyclerView with a state view, a
 * status bar in the teacher theme color and a fixed title. Its getters pass the state view, the
 * refresh layout and the adapter to the code that loads the data.
 */
package com.lornebex.ixdalio.teacher.view.activity;

import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.app.base.tool.StatusBarTool;
import com.app.base.widget.stateview.StateView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.frame.view.BaseView;
import com.lornebex.ixdalio.teacher.presenter.adapter.AccompanyReadCheckPointAdapter;

public class AccompanyReadCheckPointListView extends BaseView {
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.state_view)
    StateView stateView;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * Created in initView, so getAdapter returns null before that runs.
     */
    private AccompanyReadCheckPointAdapter mAdapter;

    @Override
    protected void initView() {
        StatusBarTool.getInstance().setStatusBarColor(mActivity, ContextCompat.getColor(mActivity, R.color.colorThemeTeacher));
        StatusBarTool.getInstance().setStatusBarMode(mActivity, false);
        ((TextView) mActivity.findViewById(R.id.tv_title)).setText("关卡列表");

        mAdapter = new AccompanyReadCheckPointAdapter(mActivity);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected int getRootViewId() {
        return R.layout.activity_accompany_read_check_point_list;
    }

    public StateView getStateView() {
        return stateView;
    }

    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public AccompanyReadCheckPointAdapter getAdapter() {
        return mAdapter;
    }
}
