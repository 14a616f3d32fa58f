/*
 * Shows the user's star-coin award info and a paged list of star-coin records, with
 * pull-to-refresh and load-more. The two requests go through the model, and both results return
 * through onSuccess: a ResponseSCoinList feeds the adapter, and anything else is handed to the
 * view's bindData. indexPage and canLoadMore are shared between the request side (refresh,
 * loadMore) and onSuccess, which is the only place that advances the page. The description dialog
 * is created lazily and reused.
 */
package com.lornebex.ixdalio.teacher.presenter.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.app.base.widget.stateview.listener.OnRetryListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.frame.presenter.ActivityPresenter;
import com.lornebex.ixdalio.teacher.model.activity.StarCoinModel;
import com.lornebex.ixdalio.teacher.net.response.ResponseSCoinList;
import com.lornebex.ixdalio.teacher.presenter.dialog.starcoin.StarCoinDescriptionDialog;
import com.lornebex.ixdalio.teacher.view.activity.StarCoinInfoView;

public class StarCoinInfoActivity extends ActivityPresenter<StarCoinModel, StarCoinInfoView> {

    /**
     * Pages are counted from 1; refresh resets to 1 and a later page with rows adds one when it
     * arrives. loadMore asks for the next page only while the last response said more pages exist.
     */
    private int indexPage = 1;
    /**
     * Rows requested per page.
     */
    private int COUNT = 10;
    private boolean canLoadMore = false;

    /**
     * Created on first use and shown again on later taps.
     */
    private StarCoinDescriptionDialog descDialog;

    public static void newInstance(Context context) {
        Intent intent = new Intent(context, StarCoinInfoActivity.class);
        context.startActivity(intent);
    }

    @Override
    public Class<StarCoinInfoView> getRootViewClass() {
        return StarCoinInfoView.class;
    }

    @Override
    public Class<StarCoinModel> getRootModelClass() {
        return StarCoinModel.class;
    }

    @Override
    public void inCreate(Bundle savedInstanceState) {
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

        // Retry repeats both the award request and the first-page list request.
        getViewRef().getStateLayout().setRetryListener(new OnRetryListener() {
            @Override
            public void retry() {
                getModelRef().getUserAward();
                refresh();
            }
        });
        getModelRef().getUserAward();
        refresh();

        bindClickListener(R.id.iv_title_back, R.id.iv_star_coin_description);
    }

    public void loadMore() {
        // Asks for indexPage + 1 without changing indexPage; onSuccess increments it when that
        // page arrives with rows. For example, after page 1 this requests page 2, the reply moves
        // indexPage to 2, and the next call asks for page 3.
        if (canLoadMore) {
            getModelRef().getSCoinList(indexPage + 1, COUNT);
        } else {
            getViewRef().getRefreshLayout().finishLoadMoreWithNoMoreData();
        }
    }

    public void refresh() {
        // Resets the page before the request. The adapter is reset only when the reply is flagged
        // as the first page.
        indexPage = 1;
        getModelRef().getSCoinList(indexPage, COUNT);
    }

    private void showDescriptionDialog() {
        if (descDialog == null) {
            descDialog = new StarCoinDescriptionDialog();
        }
        descDialog.show(getSupportFragmentManager());
    }

    @Override
    public void onError(Throwable t) {
        // Both spinners are stopped because the failure may come from either a refresh or a
        // load-more.
        getViewRef().getRefreshLayout().finishLoadMore();
        getViewRef().getRefreshLayout().finishRefresh();

        getViewRef().getStateLayout().showLayoutByException(t);
    }

    @Override
    public <T> void onSuccess(T t) {
        if (t instanceof ResponseSCoinList) {
            ResponseSCoinList responseSCoinList = (ResponseSCoinList) t;
            // Rows are used only when data and list are present and the list is non-empty; paging
            // is then read without a null check.
            if (responseSCoinList.data != null && responseSCoinList.data.list != null && responseSCoinList.data.list.size() > 0) {
                // A first page goes through refreshData before setData and ends the refresh. A
                // later page only bumps indexPage before setData appends.
                if (responseSCoinList.data.paging.isFirstPage) {
                    getViewRef().getAdapter().refreshData();
                    getViewRef().getRefreshLayout().finishRefresh();
                } else {
                    indexPage++;
                }

                getViewRef().getAdapter().setData(responseSCoinList.data.list);
                // When the server marks the last page, the notice is shown and the footer is set
                // to no-more-data, so later load-more calls end at once.
                canLoadMore = !responseSCoinList.data.paging.isLastPage;
                if (canLoadMore) {
                    getViewRef().getRefreshLayout().finishLoadMore();
                } else {
                    getViewRef().setTvNoticeVisible(true);
                    getViewRef().getRefreshLayout().finishLoadMoreWithNoMoreData();
                }

                getViewRef().getStateLayout().showDataLayout();
            } else{
                // An empty or missing list stops both spinners and shows the empty layout;
                // canLoadMore keeps its previous value.
                getViewRef().getRefreshLayout().finishRefresh();
                getViewRef().getRefreshLayout().finishLoadMore();
                getViewRef().setTvNoticeVisible(true);
                getViewRef().getStateLayout().showEmptyLayout("暂无星币明细！");
            }
        }

        else {
            // Any other result, such as the award info, goes to the view's bindData.
            getViewRef().bindData(t);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_title_back:
                finish();
                break;
            case R.id.iv_star_coin_description:
                showDescriptionDialog();
                break;
        }
    }

    @Override
    public FragmentActivity bindActivity() {
        return this;
    }
}
