/*
 * Lists book-store books for the task-add screen, 15 per page, using the task model's book-store
 * status. Pull-to-refresh, retry and first visibility go back to page 1. Load-more moves to the
 * next page until a response marks itself the last page. onSuccess binds rows, ends load-more or
 * shows an empty tip. The submit button in a row hands the tapped item to the host
 * TaskAddBookActivity, which the fragment casts to.
 */
package com.lornebex.ixdalio.teacher.presenter.fragment.task;

import android.os.Bundle;
import android.view.View;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.frame.listener.OnItemChildClickListener;
import com.lornebex.ixdalio.teacher.frame.presenter.FragmentPresenter;
import com.lornebex.ixdalio.teacher.frame.view.BaseViewHolder;
import com.lornebex.ixdalio.teacher.model.activity.TaskModel;
import com.lornebex.ixdalio.teacher.presenter.activity.task.TaskAddBookActivity;
import com.lornebex.ixdalio.teacher.view.fragment.TaskStoreBooksView;

public class TaskStoreBooksFragment extends FragmentPresenter<TaskModel, TaskStoreBooksView> {

    /**
     * Set by casting getActivity in inViewCreated. Any other host activity makes the cast throw.
     */
    private TaskAddBookActivity mActivity;

    @Override
    public Class<TaskStoreBooksView> getRootViewClass() {
        return TaskStoreBooksView.class;
    }

    @Override
    public Class<TaskModel> getRootModelClass() {
        return TaskModel.class;
    }


    /**
     * 1-based page number. refresh resets it to 1, and load increments it.
     */
    private int indexPage;
    private final int limit = 15;
    /**
     * Copied from each response and cleared by refresh, so that load-more works again after a
     * reload.
     */
    private boolean isLastPage;

    @Override
    public void inViewCreated(View rootView, Bundle savedInstanceState) {
        mActivity = (TaskAddBookActivity) getActivity();
        getViewRef().getRefreshLayout().setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                load();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clears the adapter before asking for page 1, so a pull-to-refresh shows only the
                // new first page.
                getViewRef().getTaskBookAdapter().refreshData();
                refresh();
            }
        });

        getViewRef().getTaskBookAdapter().addOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onChildClick(BaseViewHolder holder, int position, View subView) {
                if (subView.getId() == R.id.btn_submit) {
                    // Passes the tapped row's task item to the host activity.
                    mActivity.transToTaskReleaseActivity(getViewRef().getTaskBookAdapter().getItem(position));
                }
            }
        });

        // Retry shows the loading layout, then asks for page 1 without clearing the adapter.
        getViewRef().getStateView().setRetryListener(() -> {
            getViewRef().getStateView().showLoadingLayout();
            refresh();
        });
    }

    @Override
    public <T> void onSuccess(T data) {
        if (data instanceof TaskModel.TaskList) {
            TaskModel.TaskList taskList = (TaskModel.TaskList) data;
            // An empty or null first page shows the empty tip for the book store; an empty later
            // page ends load-more and keeps the rows already shown.
            if (taskList.list != null && taskList.list.size() > 0) {
                getViewRef().bindData(taskList);
            } else if (indexPage > 1) {
                getViewRef().getRefreshLayout().finishLoadMoreWithNoMoreData();
            } else {
                getViewRef().getStateView().setTips("暂无书城图书");
                getViewRef().getStateView().showEmptyLayout();
            }
            // Stored on every response, so load checks the latest flag.
            this.isLastPage = taskList.isLastPage;
        }
    }

    /**
     * Private, and this fragment has no public reload hook like the local-book fragments. Reloads
     * come only from pull-to-refresh, retry or first visibility.
     */
    private void refresh() {
        indexPage = 1;
        isLastPage = false;
        getModelRef().getTaskBookList(TaskModel.STATUS_BOOKSTORE, indexPage, limit);
    }

    /**
     * For example, with indexPage 3 and isLastPage false, page 4 is requested. Once the flag is
     * true, the footer just shows no more data.
     */
    private void load() {
        if (isLastPage) {
            getViewRef().getRefreshLayout().finishLoadMoreWithNoMoreData();
        } else {
            indexPage++;
            getModelRef().getTaskBookList(TaskModel.STATUS_BOOKSTORE, indexPage, limit);
        }
    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        isLastPage = false;
        indexPage = 1;
        getViewRef().getStateView().showLoadingLayout();
        refresh();
    }
}
