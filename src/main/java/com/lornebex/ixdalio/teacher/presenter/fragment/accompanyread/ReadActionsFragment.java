/*
 * Presents a paged list of read actions for one accompany-read checkpoint, taking its request ids
 * from a serialized bean in the fragment arguments. Pull-to-refresh and the state view's retry
 * both restart at page 1, while load-more asks for the next page only when the last reply said
 * more pages remain. The model answers through onSuccess or onError, which fill the adapter,
 * settle the refresh layout and switch the state view. The bean must be read from the arguments
 * before refresh or loadMore runs, because both read its ids.
 */
package com.lornebex.ixdalio.teacher.presenter.fragment.accompanyread;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.app.base.util.ListUtil;
import com.app.base.widget.stateview.listener.OnRetryListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.lornebex.ixdalio.teacher.data.bean.AccompanyReadCheckPointBean;
import com.lornebex.ixdalio.teacher.frame.presenter.FragmentPresenter;
import com.lornebex.ixdalio.teacher.model.activity.AccompanyReadModel;
import com.lornebex.ixdalio.teacher.net.response.ResponseReadActions;
import com.lornebex.ixdalio.teacher.view.fragment.accompanyread.ReadActionsView;

public class ReadActionsFragment extends FragmentPresenter<AccompanyReadModel, ReadActionsView> {


    /**
     * 1-based page number sent with each request; refresh resets it to 1 and loadMore increments
     * it.
     */
    private int indexPage = 1;
    private int COUNT = 10;
    private AccompanyReadCheckPointBean mTranBean;

    /**
     * Taken from the last non-empty reply's isLastPage flag; it starts false, so a load-more
     * before the first such reply ends with no more data and sends nothing.
     */
    private boolean canLoadMore = false;

    /**
     * Stores the bean under the "DATA" key that inViewCreated and onFragmentFirstVisible read
     * back.
     */
    public static ReadActionsFragment newInstance(AccompanyReadCheckPointBean bean) {
        ReadActionsFragment fragment  = new ReadActionsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("DATA",bean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public Class<ReadActionsView> getRootViewClass() {
        return ReadActionsView.class;
    }

    @Override
    public Class<AccompanyReadModel> getRootModelClass() {
        return AccompanyReadModel.class;
    }

    @Override
    public void inViewCreated(View view, Bundle savedInstanceState) {
        // Read only when unset, so a bean this instance already holds is kept.
        if(mTranBean == null){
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
        // Same guarded lookup as in inViewCreated, so the bean is present whichever of the two
        // runs first.
        if(mTranBean == null){
            mTranBean = (AccompanyReadCheckPointBean) getArguments().getSerializable("DATA");
        }
        getViewRef().getStateView().showLoadingLayout();
        refresh();
    }

    private void refresh(){
        indexPage = 1;
        getModelRef().getAccompanyReadActionList(mTranBean.companyReadTaskId,mTranBean.bookInfoId,mTranBean.classId,indexPage,COUNT);
    }

    private void loadMore(){
        if(canLoadMore){
            // Incremented before the request, so after page 2 has loaded the next load-more asks
            // for page 3.
            indexPage ++;
            getModelRef().getAccompanyReadActionList(mTranBean.companyReadTaskId,mTranBean.bookInfoId,mTranBean.classId,indexPage,COUNT);
        }else{
            // Ends the load-more animation and marks the list exhausted without a request.
            getViewRef().getRefreshLayout().finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
        getViewRef().getStateView().showLayoutByException(throwable);
    }

    @Override
    public <T> void onSuccess(T response) {
        if(response instanceof ResponseReadActions){
            ResponseReadActions responseReadActions = (ResponseReadActions) response;
            // A null data or an empty list both go to the empty layout in the else branch.
            if(responseReadActions.data != null && !ListUtil.isEmpty(responseReadActions.data.list)){
                // The adapter is cleared only when the server marks the reply as the first page,
                // so a refresh replaces the rows while later pages go to setData without clearing.
                if(responseReadActions.data.paging.isFirstPage){
                    getViewRef().getAdapter().refreshData();
                }
                getViewRef().getAdapter().setData(responseReadActions.data.list);
                getViewRef().getRefreshLayout().finishRefresh();
                // Assignment inside the condition: it stores whether more pages exist and branches
                // on it, e.g. isLastPage false gives canLoadMore true and a plain finishLoadMore.
                if( canLoadMore = !responseReadActions.data.paging.isLastPage){
                    getViewRef().getRefreshLayout().finishLoadMore();
                }else{
                    getViewRef().getRefreshLayout().finishLoadMoreWithNoMoreData();
                }
                getViewRef().getStateView().showDataLayout();
            }else{
                // Both finish calls run because this reply may answer either a refresh or a
                // load-more.
                getViewRef().getRefreshLayout().finishLoadMore();
                getViewRef().getRefreshLayout().finishRefresh();
                getViewRef().getStateView().showEmptyLayout("暂无数据");
            }
        }
    }
}
