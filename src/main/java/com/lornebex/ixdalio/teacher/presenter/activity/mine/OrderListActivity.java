/*
 * Paged order history list. Each request asks for COUNT orders from page indexPage. refresh resets
 * the page to 1, while loadMore moves to the next page only if the last response said more pages
 * exist. Responses update canLoadMore and pass the list to the view together with the first-page
 * flag. Tapping an order opens its detail screen.
 */
package com.lornebex.ixdalio.teacher.presenter.activity.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.lornebex.ixdalio.teacher.data.bean.OrderListBean;
import com.lornebex.ixdalio.teacher.frame.listener.OnItemClickListener;
import com.lornebex.ixdalio.teacher.frame.presenter.ActivityPresenter;
import com.lornebex.ixdalio.teacher.frame.view.BaseViewHolder;
import com.lornebex.ixdalio.teacher.model.activity.OrderModel;
import com.lornebex.ixdalio.teacher.net.response.ResponseOrderList;
import com.lornebex.ixdalio.teacher.view.activity.OrderListView;

/**
 * 订单历史
 */

public class OrderListActivity extends ActivityPresenter<OrderModel, OrderListView> {
    /**
     * One-based page number, reset to 1 by refresh and raised by loadMore.
     */
    private int indexPage = 1;
    private int COUNT = 10;

    /**
     * Starts false, so a load-more before any successful response only ends loading with no more
     * data.
     */
    private boolean canLoadMore = false;

    public static void newInstance(Activity activity) {
        Intent intent = new Intent(activity, OrderListActivity.class);
        activity.startActivity(intent);
    }

    public static void newInstance(Context context) {
        Intent intent = new Intent(context, OrderListActivity.class);
        context.startActivity(intent);
    }

    @Override
    public Class<OrderListView> getRootViewClass() {
        return OrderListView.class;
    }

    @Override
    public Class<OrderModel> getRootModelClass() {
        return OrderModel.class;
    }

    @Override
    public void inCreate(Bundle savedInstanceState) {
        getViewRef().getRefreshLayout().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadMore();
            }
        });

        getViewRef().getRefreshLayout().setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The adapter is reset before refreshing so the returned first page replaces the
                // old rows.
                getViewRef().getOrderListAdapter().refreshData();
                refresh();
            }
        });

        getViewRef().getOrderListAdapter().addOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(BaseViewHolder holder, int position) {
                super.onClick(holder, position);
                OrderInfoActivity.newInstance(getContext(), ((OrderListBean) getViewRef().getOrderListAdapter().getItem(position)).orderId);
            }
        });

        // Retry after an error does the same reset and reload as a pull-to-refresh.
        getViewRef().getStateLayout().setRetryListener(() -> {
            getViewRef().getOrderListAdapter().refreshData();

            refresh();
        });

        refresh();
    }

    public void loadMore() {
        if (canLoadMore) {
            // Example: after page 1 reports isLastPage false, canLoadMore is true and this
            // requests page 2 with 10 items.
            indexPage++;
            getModelRefByNoDialog().getOrderList(indexPage, COUNT);
        } else {
            getViewRef().getRefreshLayout().finishLoadMoreWithNoMoreData();
        }
    }

    public void refresh() {

        indexPage = 1;
        getModelRefByNoDialog().getOrderList(indexPage, COUNT);
    }

    @Override
    public void onError(Throwable ex) {
        Log.e("test",""+ex.toString());
        getViewRef().getRefreshLayout().finishRefresh();
        // On any error, refresh and load-more are both ended, and further loading is marked as
        // exhausted.
        getViewRef().getRefreshLayout().finishLoadMoreWithNoMoreData();

        getViewRef().getStateLayout().showLayoutByException(ex);
    }

    @Override
    public <T> void onSuccess(T result) {
        if (result instanceof ResponseOrderList) {
            ResponseOrderList bean = (ResponseOrderList) result;

            // A null or empty list shows the empty state and returns before canLoadMore is
            // updated, so it keeps its previous value.
            if (bean.data == null || bean.data.list == null || bean.data.list.size() <= 0) {
                getViewRef().showEmpty();
                return;
            }

            canLoadMore = !bean.data.paging.isLastPage;
            // isFirstPage from the response lets the view choose whether to replace the rows or
            // append to them.
            getViewRef().notifyDataSetChanged(canLoadMore, bean.data.paging.isFirstPage, bean.data.list);
        }
    }

    @Override
    public FragmentActivity bindActivity() {
        return this;
    }
}
