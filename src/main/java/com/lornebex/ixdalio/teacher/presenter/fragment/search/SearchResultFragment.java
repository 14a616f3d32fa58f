/*
 * Shows paged search results for a keyword passed in the fragment arguments. It asks the model for
 * 20 items per page and renders them through the view's adapter, refresh layout and state view.
 * Refresh and a new search go back to page 1, while load-more moves to the next page only if the
 * last response said more pages remain. The model answers through onSuccess or onError, which
 * decide whether to replace or add rows and how to close the refresh and load-more gestures.
 * Tapping a row logs a behavior record, opens the book info screen and asks EventBusManger to
 * refresh the bookshelf.
 */
package com.lornebex.ixdalio.teacher.presenter.fragment.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.app.base.widget.stateview.exception.EmptyException;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zallenex.record.LogWriter;
import com.lornebex.ixdalio.teacher.data.behavior.BookInfoBehaviorBean;
import com.lornebex.ixdalio.teacher.frame.listener.OnItemClickListener;
import com.lornebex.ixdalio.teacher.frame.presenter.FragmentPresenter;
import com.lornebex.ixdalio.teacher.frame.view.BaseViewHolder;
import com.lornebex.ixdalio.teacher.model.activity.SearchModel;
import com.lornebex.ixdalio.teacher.net.response.ResponseSearchBookStore;
import com.lornebex.ixdalio.teacher.presenter.activity.web.BookInfoActivity;
import com.lornebex.ixdalio.teacher.util.eventbus.EventBusManger;
import com.lornebex.ixdalio.teacher.view.fragment.search.SearchResultView;

public class SearchResultFragment extends FragmentPresenter<SearchModel, SearchResultView> {


    private String searchContent;
    private String from;
    /**
     * Mirrors the negation of the last response's isLastPage. It stays false until a page arrives,
     * so load-more before then ends at once with no more data.
     */
    private boolean canLoadMore;

    /**
     * 1-based page number sent to the model. Only refresh resets it to 1, and only loadMore
     * increments it.
     */
    private int indexPage;
    private final int COUNT = 20;

    /**
     * Stores both values under the bundle keys that inViewCreated reads back. from must be
     * non-null because the item-click handler calls equals on it.
     */
    public static SearchResultFragment newInstance(String searchContent, String from) {
        SearchResultFragment fragment = new SearchResultFragment();
        Bundle args = new Bundle();
        args.putString("SEARCH_CONTENT", searchContent);
        args.putString("FROM", from);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Class<SearchResultView> getRootViewClass() {
        return SearchResultView.class;
    }

    @Override
    public Class<SearchModel> getRootModelClass() {
        return SearchModel.class;
    }

    @Override
    public void inViewCreated(View rootView, Bundle savedInstanceState) {
        // Without arguments no listeners are attached and no request is made. onError then shows
        // the failure state instead.
        if (getArguments() != null) {
            searchContent = getArguments().getString("SEARCH_CONTENT");
            from = getArguments().getString("FROM");
            getViewRef().getRefreshLayout().setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshLayout) {
                    loadMore();
                }
            });
            getViewRef().getRefreshLayout().setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    refresh();
                }
            });

            getViewRef().getAdapter().addOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onClick(BaseViewHolder holder, int position) {
                    // The id is read from the adapter at click time, so it matches the rows
                    // currently shown.
                    String bookInfoId = getViewRef().getAdapter().getItem(position).getBookInfoId();
                    //log
                    LogWriter.writeLog("BEH-", BookInfoBehaviorBean.getJsonSerial(from, bookInfoId));
                    // Source "2" opens the book with type "2". Any other source, such as "0" or
                    // "5", maps to type "1".
                    String type = from.equals("2") ? "2" : "1";
                    BookInfoActivity.goBookInfo(getActivity(), type, bookInfoId);
                    // 刷新书架内容
                    EventBusManger.refreshBookShelf();
                }
            });

            // The first page is requested only after every listener is attached, so the response
            // can drive the refresh and load-more state.
            refresh();

        } else {
            onError(new NullPointerException("参数为空"));
        }
    }

    /**
     * Takes a new keyword. Clearing canLoadMore blocks load-more until the first page for that
     * keyword returns.
     */
    public void searchContent(String keyword) {
        searchContent = keyword;
        canLoadMore = false;
        refresh();
    }

    private void refresh() {
        indexPage = 1;
        // Only the request is sent here. onSuccess clears the adapter once the response is flagged
        // as the first page, so the old rows stay visible until then.
        getModelRef().getSearchResult(searchContent, indexPage, COUNT);
    }

    /**
     * For example, after pages 1 and 2 with isLastPage false, indexPage becomes 3 and page 3 is
     * requested.
     */
    private void loadMore() {
        if (canLoadMore) {
            indexPage++;
            getModelRef().getSearchResult(searchContent, indexPage, COUNT);
        } else {
            getViewRef().getRefreshLayout().finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * An EmptyException shows the empty layout with its message, or the default tip if the message
     * is blank. Other errors only stop the refresh spinner. In both cases the state view then
     * chooses a layout from the exception, and load-more is closed as having no more data.
     */
    @Override
    public void onError(Throwable e) {
        if (e instanceof EmptyException) {
            String message = e.getMessage();
            if (TextUtils.isEmpty(message)) {
                message = "暂无内容";
            }
            getViewRef().getStateView().showEmptyLayout(message);
        } else {
            getViewRef().getRefreshLayout().finishRefresh();
        }
        getViewRef().getStateView().showLayoutByException(e);
        getViewRef().getRefreshLayout().finishLoadMoreWithNoMoreData();
    }

    @Override
    public <T> void onSuccess(T data) {
        if (data instanceof ResponseSearchBookStore) {
            ResponseSearchBookStore responseSearchBookList = (ResponseSearchBookStore) data;
            // The server's isFirstPage flag decides between replacing and adding rows. refreshData
            // runs before setData here, but not for later pages.
            if (responseSearchBookList.data.paging.isFirstPage) {
                getViewRef().getAdapter().refreshData();
                getViewRef().getAdapter().setData(responseSearchBookList.data.list);
                getViewRef().getRefreshLayout().finishRefresh();
            } else {
                getViewRef().getAdapter().setData(responseSearchBookList.data.list);
            }

            // For example, a response with isLastPage true sets this to false, so the next pull-up
            // shows no more data without a request.
            canLoadMore = !responseSearchBookList.data.paging.isLastPage;

            if (canLoadMore) {
                getViewRef().getRefreshLayout().finishLoadMore();
            } else {
                getViewRef().getRefreshLayout().finishLoadMoreWithNoMoreData();
            }
            // Shows the data layout after every successful page, which also replaces an earlier
            // empty or error layout.
            getViewRef().getStateView().showDataLayout();
        }
    }
}
