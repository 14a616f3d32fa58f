/*
 * Screen view for searching task books: a vertical list backed by a TaskBookAdapter sits under a
 * pull-to-refresh layout, with a state view for loading, data and error layouts. initView must run
 * before bindData or throwError, because it creates the adapter they use. Each page of results
 * goes through bindData, which ends the refresh gestures, replaces or appends list items and shows
 * the data layout; a failure goes through throwError instead. Callers reach the refresh layout,
 * adapter and state view through getters, and set the title text and search listener through
 * setTitle.
 */
package com.lornebex.ixdalio.teacher.view.activity;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.app.base.tool.StatusBarTool;
import com.app.base.widget.stateview.StateView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.frame.view.BaseView;
import com.lornebex.ixdalio.teacher.net.response.ResponseTaskBookList;
import com.lornebex.ixdalio.teacher.presenter.adapter.TaskBookAdapter;
import com.lornebex.ixdalio.teacher.widget.TitleSearchView;

public class SearchTaskBookView extends BaseView {
    @BindView(R.id.view_title_search)
    TitleSearchView titleSearchView;
    @BindView(R.id.view_recycler_task_search)
    RecyclerView xRecyclerView;

    @BindView(R.id.state_view)
    StateView stateView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    private TaskBookAdapter mTaskBookAdapter;

    @Override
    public int getRootViewId() {
        return R.layout.activity_search_task_book;
    }

    @Override
    public void initView() {
        StatusBarTool.getInstance().setStatusBarColor(mActivity, ContextCompat.getColor(mActivity, R.color.colorThemeTxt));
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(layoutManager);
        mTaskBookAdapter = new TaskBookAdapter(mActivity);
        xRecyclerView.setAdapter(mTaskBookAdapter);
        // The screen starts in the loading layout and leaves it only when bindData or throwError
        // runs.
        stateView.showLoadingLayout();
    }

    public void setTitle(String text, TitleSearchView.SearchListener searchListener) {
        TitleSearchView.Builder builder = new TitleSearchView.Builder(titleSearchView);
        // The back button simply finishes the hosting activity; the search listener comes from the
        // caller.
        builder.setContent(text).setBackListener(v -> mActivity.finish()).setSearchListener(searchListener).draw();
    }
    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public final TaskBookAdapter getAdapter() {
        return mTaskBookAdapter;
    }

    public final StateView getStateLayout() {
        return stateView;
    }

    /**
     * 填充数据
     */
    public <T> void bindData(T data) {
        super.bindData(data);
        stateView.showDataLayout();
        // The cast assumes the presenter always passes a ResponseTaskBookList; any other type
        // throws ClassCastException here.
        ResponseTaskBookList bookData = (ResponseTaskBookList) data;
        // Ends a pull-to-refresh regardless of whether this page came from a refresh or a
        // load-more.
        refreshLayout.finishRefresh();
        // On the last page load-more is closed with the no-more-data flag, so further pull-up
        // gestures request nothing.
        if (bookData.data.paging.isLastPage) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }
        // Only the first page clears old items, so a new search replaces the list while later
        // pages are appended by setData.
        if (bookData.data.paging.isFirstPage) {
            mTaskBookAdapter.refreshData();
        }
        mTaskBookAdapter.setData(bookData.data.list);
        stateView.showDataLayout();
    }

    /**
     * 请求失败
     */
    public void throwError(Throwable data) {
        super.throwError(data);
        refreshLayout.finishRefresh();
        // After a failure load-more is closed as if no data remained, so the user has to pull to
        // refresh to retry.
        refreshLayout.finishLoadMoreWithNoMoreData();
        stateView.showLayoutByException(data);
    }
}
