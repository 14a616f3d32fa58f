/*
 * Shows a paged, pull-to-refresh list of task books using a TaskBookAdapter. initView() sets up a
 * vertical list, attaches an adapter if none exists yet, and shows the loading state. bindData
 * takes a TaskModel.TaskList, ends any refresh or load-more, hands the list to the adapter, and
 * shows the data. Refresh and load-more stay at whatever the layout or callers set, since initView
 * does not change them.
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

/**
 * 本地书籍view
 */
public class TaskLocalBooksView extends BaseView {
    @BindView(R.id.state_view)
    StateView stateView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.view_x_recycler)
    RecyclerView xRecyclerView;

    private TaskBookAdapter mTaskBookAdapter;

    @Override
    public int getRootViewId() {
        return R.layout.fragment_task_local_books;
    }

    @Override
    public void initView() {
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter is created and attached only on the first call; on later calls the existing
        // instance is kept.
        if(mTaskBookAdapter==null)
        {
            mTaskBookAdapter = new TaskBookAdapter(mActivity);
            xRecyclerView.setAdapter(mTaskBookAdapter);
        }
        // The loading layout stays on screen until bindData switches to the data layout.
        stateView.showLoadingLayout();
    }

    public StateView getStateView() {
        return stateView;
    }

    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public TaskBookAdapter getTaskBookAdapter() {
        return mTaskBookAdapter;
    }

    @Override
    public <T> void bindData(T data) {
        // The base class handles the data before the cast below.
        super.bindData(data);
        // A non-TaskList argument throws ClassCastException, and a null one throws
        // NullPointerException on the next line.
        TaskModel.TaskList taskList = (TaskModel.TaskList) data;
        // isLastPage decides whether load-more closes for good or can be pulled again.
        if (taskList.isLastPage) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }
        refreshLayout.finishRefresh();
        // The adapter receives only this page's list; whether pages pile up depends on
        // TaskBookAdapter.setData.
        mTaskBookAdapter.setData(taskList.list);
        stateView.showDataLayout();
    }
}
