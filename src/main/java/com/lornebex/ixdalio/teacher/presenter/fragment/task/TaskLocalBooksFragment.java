/*
 * Lists local books for the task-add screen, 15 per page, using the task model's local-book
 * status. Pull-to-refresh, retry and first visibility go back to page 1. Load-more moves to the
 * next page until a response marks itself the last page. onSuccess binds rows or shows an empty
 * tip. Row submit buttons and the upload button hand off to the host TaskAddBookActivity, which
 * the fragment casts to and so requires as its host.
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
import com.lornebex.ixdalio.teacher.view.fragment.TaskLocalBooksView;

public class TaskLocalBooksFragment extends FragmentPresenter<TaskModel, TaskLocalBooksView> {

    /**
     * Set by casting getActivity in inViewCreated. Any other host activity makes the cast throw.
     */
    private TaskAddBookActivity mActivity;

    @Override
    public Class<TaskLocalBooksView> getRootViewClass() {
        return TaskLocalBooksView.class;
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
                // Clears the adapter before asking for page 1, so the refreshed list holds no
                // stale rows.
                getViewRef().getTaskBookAdapter().refreshData();
                refresh();
            }
        });

        bindSingleTimeClickListener(R.id.btn_upload);

        // Only the submit button inside a row reacts. It passes that row's task item to the host
        // activity.
        getViewRef().getTaskBookAdapter().addOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onChildClick(BaseViewHolder holder, int position, View subView) {
                if (subView.getId() == R.id.btn_submit) {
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
            // An empty first page switches to the empty layout with the local-book tip.
            if (taskList.list != null && taskList.list.size() > 0) {
                getViewRef().bindData(taskList);
            } else if (indexPage > 1) {
                // An empty later page only ends this load-more without marking no more data. The
                // next pull-up is then decided by isLastPage.
                getViewRef().getRefreshLayout().finishLoadMore();
            } else {
                getViewRef().getStateView().setTips("暂无本地图书");
                getViewRef().getStateView().showEmptyLayout();
            }
            // Stored on every response, so load checks the latest flag.
            this.isLastPage = taskList.isLastPage;
        }
    }

    /**
     * Public hook to clear the rows and reload page 1.
     */
    public void refreshRecyclerView() {
        getViewRef().getTaskBookAdapter().refreshData();
        refresh();
    }


    public void refresh() {
        indexPage = 1;
        isLastPage = false;
        getModelRef().getTaskBookList(TaskModel.STATUS_LOCALBOOK, indexPage, limit);
    }

    /**
     * For example, with indexPage 1 and isLastPage false, page 2 is requested. Once the flag is
     * true, no request is made.
     */
    private void load() {
        if (isLastPage) {
            getViewRef().getRefreshLayout().finishLoadMoreWithNoMoreData();
        } else {
            indexPage++;
            getModelRef().getTaskBookList(TaskModel.STATUS_LOCALBOOK, indexPage, limit);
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

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_upload) {
            // 0: upload a local book
            mActivity.transToUploadActivity(0);
        }
    }
}
