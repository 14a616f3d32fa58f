/*
 * Shows a vertical list driven by ReadActionsAdapter inside a pull-to-refresh layout with a state
 * view. initView attaches the adapter and layout manager. The getters expose the adapter, refresh
 * layout and state view to outside code that loads the data.
 */
package com.lornebex.ixdalio.teacher.view.fragment.accompanyread;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.app.base.widget.stateview.StateView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.frame.view.BaseView;
import com.lornebex.ixdalio.teacher.presenter.adapter.ReadActionsAdapter;

public class ReadActionsView extends BaseView {

    @BindView(R.id.state_view)
    StateView stateView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private ReadActionsAdapter adapter;

    public ReadActionsAdapter getAdapter(){
        return adapter;
    }

    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public StateView getStateView(){
        return stateView;
    }

    @Override
    protected int getRootViewId() {
        return R.layout.fragment_read_actions;
    }

    @Override
    protected void initView() {
        // The adapter is created from mActivity once the bound RecyclerView exists; getAdapter
        // returns null before initView runs.
        adapter = new ReadActionsAdapter(mActivity);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(adapter);

    }
}
