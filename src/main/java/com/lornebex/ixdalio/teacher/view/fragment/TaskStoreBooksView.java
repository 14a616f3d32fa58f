/*
 * Shows a paged, pull-to-refresh list of store books, using the same TaskBookAdapter as the local
 * book list. initView() sets up a vertical list, creates a new adapter, and shows the loading
 * state. The getters give callers the refresh layout for listeners and the adapter for item
 * handling. bindData takes one TaskModel.TaskList page, ends any refresh or load-more, hands the
 * list to the adapter, and shows the data.
 */
package com.lornebex.ixdalio.teacher.view.fragment;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.app.base.widget.stateview.StateView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.frame.view.BaseView;
import com.lornebex.ixdalio.teacher.model.activity.TaskModel;
import com.lornebex.ixdalio.teacher.presenter.adapter.TaskBookAdapter;

public class TaskStoreBooksView extends BaseView {
    @BindView(R.id.state_view)
    StateView stateView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.view_x_recycler_store)
    RecyclerView xRecyclerView;

    private TaskBookAdapter mTaskBookAdapter;

    @Override
    public int getRootViewId() {
        return R.layout.fragment_task_store_books;
    }

    @Override
    public void initView() {
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(linearLayoutManager);

        // Unlike the local book view, this makes a new adapter on every initView call.
        mTaskBookAdapter = new TaskBookAdapter(mActivity);
        xRecyclerView.setAdapter(mTaskBookAdapter);
        // The loading state stays on screen until the first bindData call.
        stateView.showLoadingLayout();
    }

    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public TaskBookAdapter getTaskBookAdapter() {
        return mTaskBookAdapter;
    }

    public StateView getStateView() {
        return stateView;
    }

    @Override
    public <T> void bindData(T data) {
        // data must be a TaskModel.TaskList; otherwise it throws ClassCastException, and null
        // throws on the next line.
        TaskModel.TaskList taskList = (TaskModel.TaskList) data;
        // On the last page, further load-more pulls stop; on any other page, another load can be
        // pulled.
        if (taskList.isLastPage) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }
        // Refresh is also finished, so this one call ends either kind of load.
        refreshLayout.finishRefresh();
        mTaskBookAdapter.setData(taskList.list);
        stateView.showDataLayout();
    }
}
