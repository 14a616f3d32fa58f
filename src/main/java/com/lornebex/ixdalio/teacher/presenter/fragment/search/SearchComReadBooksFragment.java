/*
 * Runs a book search for accompany reading with a query passed in the arguments and shows the
 * paged results. The first page is requested as soon as the view is created; pull-to-refresh and
 * retry restart at page 1, and load-more fetches the next page only while the last reply reported
 * more pages. Tapping a result either opens the edit screen or posts the book on the event bus,
 * chosen by the "FROM" argument, and then posts an add-task event in both cases. Replies come back
 * through onSuccess and onError, which fill the adapter and switch the state view.
 */
package com.lornebex.ixdalio.teacher.presenter.fragment.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.app.base.widget.stateview.exception.EmptyException;
import com.app.base.widget.stateview.listener.OnRetryListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.lornebex.ixdalio.teacher.data.bean.AccompanyReadBookBean;
import com.lornebex.ixdalio.teacher.frame.listener.OnItemClickListener;
import com.lornebex.ixdalio.teacher.frame.presenter.FragmentPresenter;
import com.lornebex.ixdalio.teacher.frame.view.BaseViewHolder;
import com.lornebex.ixdalio.teacher.model.activity.AccompanyReadModel;
import com.lornebex.ixdalio.teacher.net.response.ResponseAccompanyBookList;
import com.lornebex.ixdalio.teacher.presenter.activity.homepage.CompanyReadEditActivity;
import com.lornebex.ixdalio.teacher.util.eventbus.EventBusManger;
import com.lornebex.ixdalio.teacher.view.fragment.search.SearchComReadBooksView;

public class SearchComReadBooksFragment extends FragmentPresenter<AccompanyReadModel, SearchComReadBooksView> {

    /**
     * 1-based page number sent with each search; refresh resets it to 1 and loadMore increments
     * it.
     */
    private int indexPage = 1;
    private int COUNT = 10;
    /**
     * Taken from the last non-empty reply's isLastPage flag; while false, load-more sends nothing
     * and just shows no more data.
     */
    private boolean canLoadMore = false;
    /**
     * Query text from the "CONTENT" argument, sent unchanged with every page request.
     */
    private String searchContent;
    /**
     * Selects the tap action: 0 opens the edit screen, any other value posts the book on the event
     * bus.
     */
    private int from;

    public static SearchComReadBooksFragment newInstance(String content, int from) {
        SearchComReadBooksFragment fragment = new SearchComReadBooksFragment();
        Bundle bundle = new Bundle();
        bundle.putString("CONTENT", content);
        bundle.putInt("FROM", from);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public Class<SearchComReadBooksView> getRootViewClass() {
        return SearchComReadBooksView.class;
    }

    @Override
    public Class<AccompanyReadModel> getRootModelClass() {
        return AccompanyReadModel.class;
    }

    @Override
    public void inViewCreated(View view, Bundle bundle) {
        // The arguments set by newInstance are read on every view creation with no null check, so
        // the fragment expects to be built through newInstance.
        from = getArguments().getInt("FROM");
        searchContent = getArguments().getString("CONTENT");
        getViewRef().getStateView().setRetryListener(new OnRetryListener() {
            @Override
            public void retry() {
                refresh();
            }
        });
        getViewRef().getRefreshLayout().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMore();
            }
        });
        getViewRef().getRefreshLayout().setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refresh();
            }
        });
        getViewRef().getAdapter().addOnItemClickListener(new OnItemClickListener(){
            @Override
            public void onClick(BaseViewHolder holder, int position) {
                super.onClick(holder, position);
                // The position is used as the adapter index directly, so adapter rows are the
                // search results with no header offset.
                AccompanyReadBookBean itemBean =  getViewRef().getAdapter().getItem(position);
                if(from == 0){
                    CompanyReadEditActivity.newInstance(getActivity(),itemBean,1);
                }else {
                    EventBusManger.refreshAccompanyReadBook(itemBean);
                }
                // Runs after either branch, so every tap also posts the add-task event.
                EventBusManger.addAccompanyReadTask();
            }
        });
        // The first search starts at view creation, not on first visibility as in the
        // accompany-read fragments.
        refresh();
    }

    private void refresh() {
        indexPage = 1;
        getModelRef().searchAccompanyBookList(indexPage, COUNT, searchContent);
    }

    private void loadMore() {
        if (canLoadMore) {
            // Incremented before the request, so after page 1 the next load-more asks for page 2.
            ++indexPage;
            getModelRef().searchAccompanyBookList(indexPage, COUNT, searchContent);
        } else {
            getViewRef().getRefreshLayout().finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void onError(Throwable throwable) {
        // An EmptyException with a null or empty message is replaced by a fresh one, so the state
        // view gets the default empty exception instead of one carrying a blank message.
        if(throwable instanceof EmptyException){
            EmptyException emptyException = (EmptyException) throwable;
            if(TextUtils.isEmpty(emptyException.getMessage())){
                emptyException = new EmptyException();
            }
            getViewRef().getStateView().showLayoutByException(emptyException);
        }else{
            getViewRef().getStateView().showLayoutByException(throwable);
        }
    }

    @Override
    public <T> void onSuccess(T t) {
        if (t instanceof ResponseAccompanyBookList) {
            ResponseAccompanyBookList searchInfo = (ResponseAccompanyBookList) t;
            if (searchInfo.data.list != null) {
                // An empty page ends both refresh and load-more and shows the empty layout,
                // returning before the adapter is touched, so rows loaded earlier stay in the
                // adapter.
                if (searchInfo.data.list.size() == 0) {
                    getViewRef().getRefreshLayout().finishRefresh();
                    getViewRef().getRefreshLayout().finishLoadMoreWithNoMoreData();
                    getViewRef().getStateView().showLayoutByException(new EmptyException());
                    return;
                }
                // Only a first-page reply clears the adapter; later pages go to setData without
                // clearing.
                if (searchInfo.data.paging.isFirstPage) {
                    getViewRef().getAdapter().refreshData();
                }
                getViewRef().getAdapter().setData(searchInfo.data.list);
                // Assignment inside the condition: it stores whether more pages exist and branches
                // on it, e.g. isLastPage true gives canLoadMore false and
                // finishLoadMoreWithNoMoreData.
                if (canLoadMore = !searchInfo.data.paging.isLastPage) {
                    getViewRef().getRefreshLayout().finishLoadMore();
                } else {
                    getViewRef().getRefreshLayout().finishLoadMoreWithNoMoreData();
                }
                // Refresh is finished on every non-empty reply, whether it answered a refresh or a
                // load-more.
                getViewRef().getRefreshLayout().finishRefresh();
                getViewRef().getStateView().showDataLayout();
            }
        }
    }
}
