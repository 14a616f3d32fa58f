/*
 * Shows a vertical list driven by AccompanyUserReadDetailsAdapter inside a pull-to-refresh layout
 * with a state view. Once initView has wired the list, outside code drives loading through the
 * adapter, refresh layout and state view that the getters return.
 */
package com.lornebex.ixdalio.teacher.view.fragment.accompanyread;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.app.base.widget.stateview.StateView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.frame.view.BaseView;
import com.lornebex.ixdalio.teacher.presenter.adapter.AccompanyUserReadDetailsAdapter;

public class ReadDetailsView extends BaseView {

    @BindView(R.id.state_view)
    StateView stateView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private AccompanyUserReadDetailsAdapter mAdapter;

    @Override
    protected void initView() {
        // The adapter and layout manager are both set here, so getAdapter returns null until
        // initView has run.
        mAdapter = new AccompanyUserReadDetailsAdapter(mActivity);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
    }

    @Override
    protected int getRootViewId() {
        return R.layout.fragment_read_details;
    }

    public StateView getStateView() {
        return stateView;
    }

    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public AccompanyUserReadDetailsAdapter getAdapter(){
        return mAdapter;
    }
}
