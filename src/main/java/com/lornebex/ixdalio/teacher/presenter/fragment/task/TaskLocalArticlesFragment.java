/*
 * Lists local short articles for the task-add screen, 20 per page, using the task model's
 * local-essay status. Pull-to-refresh, retry and first visibility go back to page 1. Load-more
 * moves to the next page until a response marks itself the last page. onSuccess binds rows, ends
 * load-more or shows an empty tip. Row submit buttons and the upload button hand off to the host
 * TaskAddBookActivity, so the fragment must be attached to that activity.
 */
package com.lornebex.ixdalio.teacher.presenter.fragment.task;

import android.os.Bundle;
import android.view.View;

import com.app.base.tool.log.DLog;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.frame.listener.OnItemChildClickListener;
import com.lornebex.ixdalio.teacher.frame.presenter.FragmentPresenter;
import com.lornebex.ixdalio.teacher.frame.view.BaseViewHolder;
import com.lornebex.ixdalio.teacher.model.activity.TaskModel;
import com.lornebex.ixdalio.teacher.presenter.activity.task.TaskAddBookActivity;
import com.lornebex.ixdalio.teacher.view.fragment.TaskLocalArticlesView;

public class TaskLocalArticlesFragment extends FragmentPresenter<TaskModel, TaskLocalArticlesView> {

    /**
     * Set by casting getActivity in inViewCreated. The cast throws ClassCastException under any
     * other host activity.
     */
    private TaskAddBookActivity mActivity;

    @Override
    public Class<TaskLocalArticlesView> getRootViewClass() {
        return TaskLocalArticlesView.class;
    }

    @Override
    public Class<TaskModel> getRootModelClass() {
        return TaskModel.class;
    }


    /**
     * 1-based page number. refresh and onFragmentFirstVisible set it to 1, and only load
     * increments it.
     */
    private int indexPage;
    private final int limit = 20;
    /**
     * Copied from each response. refresh clears it so that a new first page can be followed by
     * load-more.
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
                // Clears the adapter before the request, so a pull-to-refresh shows only the new
                // first page.
                getViewRef().getTaskArticlesAdapter().refreshData();
                refresh();
            }
        });
        // Sends the upload button's clicks to onClick below.
        bindSingleTimeClickListener(R.id.btn_upload_article);
        getViewRef().getTaskArticlesAdapter().addOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onChildClick(BaseViewHolder holder, int position, View subView) {
                if (subView.getId() == R.id.btn_submit) {
                    // Passes the tapped task item to the host activity to release it.
                    mActivity.transToTaskReleaseActivity(getViewRef().getTaskArticlesAdapter().getItem(position));
                }
            }
        });
        // Retry shows the loading layout before asking for page 1 again. Unlike pull-to-refresh,
        // it does not clear the adapter first.
        getViewRef().getStateView().setRetryListener(() -> {
            getViewRef().getStateView().showLoadingLayout();
            refresh();
        });
    }

    @Override
    public <T> void onSuccess(T data) {
        if (data instanceof TaskModel.TaskList) {
            TaskModel.TaskList taskList = (TaskModel.TaskList) data;
            // A null or empty list shows the empty tip only for page 1; an empty later page
            // ends load-more and keeps the rows already shown.
            if (taskList.list!=null&& taskList.list.size()>0) {
                getViewRef().bindData(taskList);
            } else if (indexPage > 1) {
                getViewRef().getRefreshLayout().finishLoadMoreWithNoMoreData();
            } else {
                getViewRef().getStateView().setTips("暂无本地短文");
                getViewRef().getStateView().showEmptyLayout();
            }
            // Stored whichever branch ran, so load always checks the latest flag.
            this.isLastPage = taskList.isLastPage;
        }
    }

    /**
     * Public hook that clears the rows and reloads page 1, for example after an upload.
     */
    public void refreshRecyclerView() {
        getViewRef().getTaskArticlesAdapter().refreshData();
        refresh();
    }

    public void refresh() {
        indexPage = 1;
        isLastPage = false;
        getModelRef().getTaskBookList(TaskModel.STATUS_LOCALESSAY, indexPage, limit);
    }

    /**
     * For example, with indexPage 2 and isLastPage false, page 3 is requested. Once the flag is
     * true, the footer just shows no more data.
     */
    private void load() {
        if (isLastPage) {
            getViewRef().getRefreshLayout().finishLoadMoreWithNoMoreData();
        } else {
            indexPage++;
            getModelRef().getTaskBookList(TaskModel.STATUS_LOCALESSAY, indexPage, limit);
        }
    }

    /**
     * Loads the first page lazily on first visibility. Unlike the book fragments, it shows no
     * loading layout first.
     */
    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        isLastPage = false;
        indexPage = 1;
        refresh();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_upload_article) {
            DLog.e("btn_upload 1");
            // 1: upload a local article
            mActivity.transToUploadActivity(1);
        }
    }
}
