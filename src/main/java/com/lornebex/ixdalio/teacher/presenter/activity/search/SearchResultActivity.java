/*
 * Shows paged book-store search results for a query passed in the intent or typed into the title
 * bar. The keyboard search action, the title search button and pull-to-refresh all end in refresh,
 * which resets to page one, saves the query to history, writes a behavior log and requests the
 * first page. Load-more requests the later pages. Results arrive in onSuccess, which stores the
 * paging state that loadMore reads and then binds the data to the view.
 */
package com.lornebex.ixdalio.teacher.presenter.activity.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.app.base.widget.UICToast;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zallenex.record.LogWriter;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.data.behavior.BookInfoBehaviorBean;
import com.lornebex.ixdalio.teacher.data.behavior.SearchBehaviorBean;
import com.lornebex.ixdalio.teacher.frame.listener.OnItemChildClickListener;
import com.lornebex.ixdalio.teacher.frame.listener.OnItemClickListener;
import com.lornebex.ixdalio.teacher.frame.presenter.ActivityPresenter;
import com.lornebex.ixdalio.teacher.frame.view.BaseViewHolder;
import com.lornebex.ixdalio.teacher.model.activity.SearchModel;
import com.lornebex.ixdalio.teacher.net.response.ResponseSearchBookStore;
import com.lornebex.ixdalio.teacher.presenter.activity.web.BookInfoActivity;
import com.lornebex.ixdalio.teacher.util.eventbus.EventBusManger;
import com.lornebex.ixdalio.teacher.view.activity.SearchResultView;

public class SearchResultActivity extends ActivityPresenter<SearchModel, SearchResultView> {

    /**
     * 1-based page number; onSuccess overwrites it with the page the server reports, so loadMore
     * always asks for the page after the last one received.
     */
    private int indexPage = 1;
    private int COUNT = 10;
    private String mSearchStr;
    /**
     * Stays false until a response says more pages exist, so a load-more before any result arrives
     * just reports no more data.
     */
    private boolean canLoadMore = false;

    @Override
    public Class<SearchResultView> getRootViewClass() {
        return SearchResultView.class;
    }

    @Override
    public Class<SearchModel> getRootModelClass() {
        return SearchModel.class;
    }

    @Override
    public void inCreate(Bundle savedInstanceState) {
        String search = getIntent().getStringExtra("search");
        // With a query from the caller, the first page loads at once behind the loading layout;
        // otherwise nothing loads until the user searches.
        if (!TextUtils.isEmpty(search)) {
            mSearchStr = search;
            getViewRef().getStateLayout().showLoadingLayout();
            getViewRef().getDeleteEditText().setText(search);
            refresh();
        } else {
            mSearchStr = "";
            getViewRef().getDeleteEditText().findFocus();
        }

        bindSingleTimeClickListener(new int[]{R.id.tv_title_search,
                R.id.iv_title_back});

        getViewRef().getRefreshLayout().setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getViewRef().getSearchResultAdapter().refreshData();
                refresh();
            }
        });
        getViewRef().getRefreshLayout().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMore();
            }
        });
        // Taps on a row and on any of its child views both open the same book.
        getViewRef().getSearchResultAdapter().addOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(BaseViewHolder holder, int position) {
                super.onClick(holder, position);
                itemClick(position);
            }
        });
        getViewRef().getSearchResultAdapter().addOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onChildClick(BaseViewHolder holder, int position, View childView) {
                super.onChildClick(holder, position, childView);
                itemClick(position);
            }
        });
        getViewRef().getDeleteEditText().setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search();
            }
            return false;
        });
        // Retry repeats the request for the current query and page without resetting the page or
        // saving history again.
        getViewRef().getStateLayout().setRetryListener(() -> {
            getViewRef().getStateLayout().showLoadingLayout();
            getModelRef().getSearchResult(mSearchStr, indexPage, COUNT);
        });
    }

    /**
     * Logs a behavior record for the tapped book, opens its detail screen, then posts an event so
     * the bookshelf reloads.
     */
    private void itemClick(int position) {
        String bookId = getViewRef().getSearchResultAdapter().getItem(position).getBookInfoId();
        LogWriter.writeLog("BEH-", BookInfoBehaviorBean.getJsonSerial("1",bookId));
        BookInfoActivity.goBookInfo(this, bookId);
        EventBusManger.refreshBookShelf();
    }

    /**
     * Example: after a response with indexPage 2 and isLastPage false, this asks for page 3 with
     * 10 items; once a response reports the last page, further pulls only end the load-more
     * animation.
     */
    private void loadMore() {
        if (canLoadMore) {
            indexPage += 1;
            getModelRefByNoDialog().getSearchResult(mSearchStr, indexPage, COUNT);
        } else {
            getViewRef().getRefreshLayout().finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * Every call writes the query to history and logs a search behavior before requesting page
     * one.
     */
    private void refresh() {
        indexPage = 1;
        getModelRefByNoDialog().saveHistory(mSearchStr, 0);
        LogWriter.writeLog("BEH-", SearchBehaviorBean.getJsonSerial("1",mSearchStr));
        getModelRefByNoDialog().getSearchResult(mSearchStr, indexPage, COUNT);
    }

    @Override
    public <T> void onSuccess(T data) {
        if (data instanceof ResponseSearchBookStore) {
            ResponseSearchBookStore rs = (ResponseSearchBookStore) data;
            canLoadMore = !rs.data.paging.isLastPage;
            indexPage = rs.data.paging.indexPage;
            getViewRef().bindData(data);
        }
    }

    /**
     * Text is trimmed; blank input only shows a toast asking for search content and leaves the
     * previous query and results untouched.
     */
    private void search() {
        String searchContent = getViewRef().getDeleteEditText().getText().toString().trim();
        if (TextUtils.isEmpty(searchContent)) {
            UICToast.instance().showNormalToast("请输入要搜索的内容");
            return;
        }
        mSearchStr = searchContent;
        getViewRef().getSearchResultAdapter().refreshData();
        refresh();
        getViewRef().getStateLayout().showLoadingLayout();
    }

    @Override
    public FragmentActivity bindActivity() {
        return this;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Handles the two views registered in inCreate; the back arrow only closes the screen.
        switch (v.getId()) {
            case R.id.tv_title_search:
                search();
                break;
            case R.id.iv_title_back:
                finish();
                break;
        }
    }

}
