/*
 * Shows a single-column list driven by AccompanyReadAccuracyRateListAdapter inside a
 * pull-to-refresh layout with a state view. initView connects the list to its adapter. The getters
 * hand the state view, refresh layout and adapter to outside code, which fills the list and
 * switches what the state view shows.
 */
package com.lornebex.ixdalio.teacher.view.fragment.accompanyread;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.app.base.widget.stateview.StateView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.frame.view.BaseView;
import com.lornebex.ixdalio.teacher.presenter.adapter.AccompanyReadAccuracyRateListAdapter;

public class AccuracyRateView extends BaseView {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.state_view)
    StateView stateView;

    private AccompanyReadAccuracyRateListAdapter mAdapter;

    @Override
    protected void initView() {
        // The adapter is built from mActivity here, once the bound RecyclerView exists; getAdapter
        // returns null until initView has run.
        mAdapter = new AccompanyReadAccuracyRateListAdapter(mActivity);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected int getRootViewId() {
        return R.layout.fragment_accuracy_rate;
    }

    public StateView getStateView() {
        return stateView;
    }

    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public AccompanyReadAccuracyRateListAdapter getAdapter() {
        return mAdapter;
    }
}
