/*
 * Shows a paged list of answer accuracy for one accompany-read checkpoint, which arrives as the
 * serialized DATA argument. Pull-to-refresh and the state view's retry both start again at page 1.
 * Load-more asks for the next page of COUNT rows only while the last response said more pages
 * remain. Every result arrives in onSuccess or onError, which finish the refresh and load-more
 * animations, decide whether more pages exist and switch the StateView between the loading, data,
 * empty and error layouts. indexPage is the one piece of paging state shared by these paths.
 */
package com.lornebex.ixdalio.teacher.presenter.fragment.accompanyread;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.app.base.widget.UICToast;
import com.app.base.widget.stateview.exception.EmptyException;
import com.app.base.widget.stateview.listener.OnRetryListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.lornebex.ixdalio.teacher.data.bean.AccompanyReadCheckPointBean;
import com.lornebex.ixdalio.teacher.frame.presenter.FragmentPresenter;
import com.lornebex.ixdalio.teacher.model.activity.AccompanyReadModel;
import com.lornebex.ixdalio.teacher.net.response.ResponseAccompanyReadAccuracyList;
import com.lornebex.ixdalio.teacher.view.fragment.accompanyread.AccuracyRateView;

public class AccuracyRateFragment extends FragmentPresenter<AccompanyReadModel, AccuracyRateView> {
    /**
     * The 1-based page of the last request; refresh resets it, and onError steps back a failed
     * later page.
     */
    private int indexPage = 1;
    private int COUNT = 10;
    /**
     * Stays false until a response reports a page that is not the last, so a load-more before the
     * first result finishes with no more data.
     */
    private boolean canLoadMore = false;
    private AccompanyReadCheckPointBean mTranBean;

    public static AccuracyRateFragment newInstance(AccompanyReadCheckPointBean accompanyReadCheckPointBean) {
        AccuracyRateFragment fragment = new AccuracyRateFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("DATA", accompanyReadCheckPointBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public Class<AccuracyRateView> getRootViewClass() {
        return AccuracyRateView.class;
    }

    @Override
    public Class<AccompanyReadModel> getRootModelClass() {
        return AccompanyReadModel.class;
    }

    @Override
    public void inViewCreated(View view, Bundle savedInstanceState) {
        // The bean is read here or in onFragmentFirstVisible, whichever runs first; the null check
        // keeps it to a single read.
        if (mTranBean == null) {
            mTranBean = (AccompanyReadCheckPointBean) getArguments().getSerializable("DATA");
        }
        getViewRef().getStateView().setRetryListener(new OnRetryListener() {
            @Override
            public void retry() {
                refresh();
            }
        });
        getViewRef().getRefreshLayout().setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refresh();
            }
        });
        getViewRef().getRefreshLayout().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMore();
            }
        });
        // Only the loading layout is shown here; the first request is sent from
        // onFragmentFirstVisible.
        getViewRef().getStateView().showLoadingLayout();
    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        if (mTranBean == null) {
            mTranBean = (AccompanyReadCheckPointBean) getArguments().getSerializable("DATA");
        }
        getViewRef().getStateView().showLoadingLayout();
        refresh();
    }

    // 刷新
    private void refresh() {
        // canLoadMore keeps its value here; the next response decides it again.
        indexPage = 1;
        getModelRef().getAccompanyReadAccuracyList(mTranBean.companyReadTaskId, mTranBean.checkpointsId, indexPage, COUNT);
    }

    // 加载更多
    private void loadMore() {
        if (canLoadMore) {
            // The page number goes up before the request; onError steps it back so a failed page
            // is asked for again on the next load.
            ++indexPage;
            getModelRef().getAccompanyReadAccuracyList(mTranBean.companyReadTaskId, mTranBean.checkpointsId, indexPage, COUNT);
        } else {
            getViewRef().getRefreshLayout().finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void onError(Throwable t) {
        super.onError(t);
        // The page never drops below 1, so a failed refresh stays on page 1, while a failure on
        // page 3 leaves indexPage at 2.
        if (indexPage > 1) {
            --indexPage;
        }
        getViewRef().getStateView().showLayoutByException(t);
    }

    @Override
    public <T> void onSuccess(T response) {
        if (response instanceof ResponseAccompanyReadAccuracyList) {
            ResponseAccompanyReadAccuracyList data = (ResponseAccompanyReadAccuracyList) response;
            // A null list only stops both animations and shows a toast; the state view and
            // canLoadMore keep their values.
            if (data.data.list != null) {
                // An empty first page shows the empty layout; an empty later page ends load more.
                if (data.data.list.size() == 0) {
                    getViewRef().getRefreshLayout().finishRefresh();
                    // canLoadMore is only cleared for later pages; an empty page 1 leaves it as it
                    // was.
                    if (indexPage > 1) {
                        canLoadMore = false;
                        getViewRef().getRefreshLayout().finishLoadMoreWithNoMoreData();
                    } else {
                        getViewRef().getStateView().showLayoutByException(new EmptyException());
                    }
                } else {
                    // refreshData runs only for a first page, before setData receives the new
                    // rows.
                    if (data.data.paging.isFirstPage) {
                        getViewRef().getAdapter().refreshData();
                    }
                    getViewRef().getAdapter().setData(data.data.list);
                    // If isLastPage is false, canLoadMore becomes true and load-more finishes
                    // normally; if it is true, the footer shows that there is no more data.
                    canLoadMore = !data.data.paging.isLastPage;
                    if (canLoadMore) {
                        getViewRef().getRefreshLayout().finishLoadMore();
                    } else {
                        getViewRef().getRefreshLayout().finishLoadMoreWithNoMoreData();
                    }
                    getViewRef().getRefreshLayout().finishRefresh();
                    getViewRef().getStateView().showDataLayout();
                }
            } else {
                getViewRef().getRefreshLayout().finishLoadMore();
                getViewRef().getRefreshLayout().finishRefresh();
                UICToast.instance().showNormalToast("数据问题");
            }
        }
    }

}
