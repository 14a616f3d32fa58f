/*
 * Searches task books by keyword, one page at a time, and passes a chosen book on through the
 * event bus. The first keyword comes from the "search" extra; a new keyword from the title
 * replaces it and restarts at page 1. Pull-to-refresh also restarts at page 1, and load-more asks
 * for the next page only while indexPage is below totalPage. Both values are taken from each
 * response's paging data before the list goes to the view. Pressing an item's submit button posts
 * that book and closes the screen.
 */
package com.lornebex.ixdalio.teacher.presenter.activity.task;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.data.bean.TaskBookBean;
import com.lornebex.ixdalio.teacher.frame.listener.OnItemChildClickListener;
import com.lornebex.ixdalio.teacher.frame.presenter.ActivityPresenter;
import com.lornebex.ixdalio.teacher.frame.view.BaseViewHolder;
import com.lornebex.ixdalio.teacher.model.activity.SearchModel;
import com.lornebex.ixdalio.teacher.net.response.ResponseTaskBookList;
import com.lornebex.ixdalio.teacher.util.eventbus.EventBusManger;
import com.lornebex.ixdalio.teacher.view.activity.SearchTaskBookView;

/**
 * 发布任务搜索书籍
 */
public class SearchTaskBookActivity extends ActivityPresenter<SearchModel, SearchTaskBookView> {

    /**
     * Page size sent with every request.
     */
    private int COUNT = 15;// 每次请求条数
    private int indexPage; // 页数
    /**
     * Set to the size of paging.pageNums in onSuccess. It stays 0 until the first response, so a
     * load-more before then ends with no more data.
     */
    private int totalPage; // 总页数
    private String condition; // 搜索条件

    @Override
    public Class<SearchTaskBookView> getRootViewClass() {
        return SearchTaskBookView.class;
    }

    @Override
    public Class<SearchModel> getRootModelClass() {
        return SearchModel.class;
    }

    @Override
    public void inCreate(Bundle savedInstanceState) {
        condition = getIntent().getStringExtra("search");
        // A new keyword clears the adapter, shows the loading layout and asks for page 1.
        getViewRef().setTitle(condition, result -> {
            condition = result;
            getViewRef().getStateLayout().showLoadingLayout();
            getViewRef().getAdapter().refreshData();
            refresh();
        });
        // * 下拉刷新
        getViewRef().getRefreshLayout().setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The adapter is refreshed before page 1 is requested, as in the keyword search
                // path.
                getViewRef().getAdapter().refreshData();
                refresh();
            }
        });
        // * 加载更多
        getViewRef().getRefreshLayout().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                load();
            }
        });
        // * 子视图点击事件
        getViewRef().getAdapter().addOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onChildClick(BaseViewHolder viewHolder, int position, View view) {
                switch (view.getId()) {
                    case R.id.btn_submit: // 选定书籍，创建任务
                        transToTaskReleaseActivity(getViewRef().getAdapter().getItem(position));
                        break;
                }
            }
        });
        refresh();
        // Retry asks again for the current indexPage without resetting it to 1.
        getViewRef().getStateLayout().setRetryListener(() -> {
            getViewRef().getStateLayout().showLoadingLayout();
            getModelRefByNoDialog().searchTaskBooks(condition, indexPage, COUNT);
        });
    }

    /**
     * * 刷新
     */
    public void refresh() {
        // Pages are 1-based.
        indexPage = 1;
        getModelRefByNoDialog().searchTaskBooks(condition, indexPage, COUNT);
    }

    /**
     * * 加载更多
     */
    private void load() {
        // Example: with totalPage 3, indexPage 3 stops with no more data and sends no request,
        // while indexPage 2 moves to page 3.
        if (indexPage >= totalPage) {
            getViewRef().getRefreshLayout().finishLoadMoreWithNoMoreData();
            return;
        }
        ++indexPage;
        getModelRef().searchTaskBooks(condition, indexPage, COUNT);
    }

    /**
     * 跳转到任务发布界面
     */
    public void transToTaskReleaseActivity(TaskBookBean taskBookBean) {
        // The screen finishes right after posting, so control returns to whichever screen is
        // below.
        EventBusManger.addTaskBook(taskBookBean);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                // For request code 0, result 101 or 1 is passed on to this activity's caller, and
                // then the screen closes.
                switch (resultCode) {
                    case 101: // 创建成功
                        setResult(101);
                        finish();
                        break;

                    case 1: // 选择书籍
                        setResult(1);
                        finish();
                        break;
                }
                break;
        }
    }

    @Override
    public <T> void onSuccess(T data) {
        if (data instanceof ResponseTaskBookList) {
            ResponseTaskBookList bookList = (ResponseTaskBookList) data;
            // The server's page number overwrites the local counter, so later load-more calls
            // continue from what the server reported.
            indexPage = bookList.data.paging.indexPage;
            totalPage = bookList.data.paging.pageNums.size();
            getViewRef().bindData(bookList);
        }
    }

    @Override
    public FragmentActivity bindActivity() {
        return this;
    }
}
