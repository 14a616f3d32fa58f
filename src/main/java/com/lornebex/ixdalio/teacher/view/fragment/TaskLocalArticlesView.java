/*
 * Shows a paged, pull-to-refresh list of task articles. initView() sets up a vertical list with
 * its adapter, turns on both refresh and load-more, and shows the loading state. Callers reach the
 * state view, refresh layout and adapter through the getters. Each page of results comes in
 * through bindData, which ends any refresh or load-more in progress and then shows the data.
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
import com.lornebex.ixdalio.teacher.presenter.adapter.TaskArticlesAdapter;

public class TaskLocalArticlesView extends BaseView {
    @BindView(R.id.state_view)
    StateView stateView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.view_x_recycler_article)
    RecyclerView xRecyclerView;

    private TaskArticlesAdapter mTaskArticlesAdapter;

    @Override
    public int getRootViewId() {
        return R.layout.fragment_task_local_articles;
    }

    @Override
    public void initView() {

        // A vertical linear layout manager is set before the adapter so the list can lay out its
        // rows.
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(linearLayoutManager);



        // Both gestures are turned on; what they do is decided by whoever attaches listeners
        // through getRefreshLayout().
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableRefresh(true);

        // A new adapter is made on every initView call.
        mTaskArticlesAdapter = new TaskArticlesAdapter(mActivity);
        xRecyclerView.setAdapter(mTaskArticlesAdapter);

        // The loading layout stays on screen until bindData switches to the data layout.
        stateView.showLoadingLayout();

    }

    public StateView getStateView() {
        return stateView;
    }

    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public TaskArticlesAdapter getTaskArticlesAdapter() {
        return mTaskArticlesAdapter;
    }

    @Override
    public <T> void bindData(T data) {
        // data must be a TaskModel.TaskList; any other type throws ClassCastException, and null
        // throws NullPointerException on the next line.
        TaskModel.TaskList taskList = (TaskModel.TaskList) data;
        // On the last page, load-more is closed for good, so further pulls to load more do nothing
        // until the refresh layout's no-more-data state is reset.
        if (taskList.isLastPage) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }
        // Refresh and load-more are both finished, so whichever one started this load stops its
        // animation.
        refreshLayout.finishRefresh();
        // setData receives only this page's list, so whether pages are appended or replaced
        // depends on the adapter.
        mTaskArticlesAdapter.setData(taskList.list);
        stateView.showDataLayout();
    }
}
