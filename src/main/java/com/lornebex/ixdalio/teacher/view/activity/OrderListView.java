/*
 * Shows the purchased-books list: a RecyclerView with OrderListAdapter inside a
 * SmartRefreshLayout, with a StateView that starts in its loading state. Callers drive it through
 * showEmpty when there are no orders and through notifyDataSetChanged when a page arrives. Both
 * end any running refresh first.
 */
package com.lornebex.ixdalio.teacher.view.activity;

import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.app.base.widget.stateview.StateView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.data.bean.OrderListBean;
import com.lornebex.ixdalio.teacher.frame.view.BaseView;
import com.lornebex.ixdalio.teacher.presenter.adapter.OrderListAdapter;
import com.lornebex.ixdalio.teacher.presenter.web.TitleImg;
import com.lornebex.ixdalio.teacher.widget.TitleCommonView;

import java.util.List;

import org.geometerplus.StatusBarTool;

/**
 * 订单列表
 */
public class OrderListView extends BaseView {

    @BindView(R.id.rl_title)
    TitleCommonView titleView;
    @BindView(R.id.state_view)
    StateView stateView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.page_turn_recycle_view)
    RecyclerView pageTurnRecycleView;
    private OrderListAdapter mOrderListAdapter;

    @Override
    protected int getRootViewId() {
        return R.layout.activity_order_list;
    }

    @Override
    protected void initView() {
        StatusBarTool.instance().setStatusBar(mActivity, ContextCompat.getColor(mActivity, R.color.colorThemeTxt));
        StatusBarTool.instance().setStatusBarMode(mActivity, false);
        new TitleCommonView.Builder(titleView)
                .setLeftClickListener(view -> mActivity.finish())
                .setTitle("已购书籍")
                .setImgLeftResId(TitleImg.getImageResId("return"))
                .draw();
        mOrderListAdapter = new OrderListAdapter(mActivity);
        pageTurnRecycleView.setLayoutManager(new LinearLayoutManager(mActivity));
        pageTurnRecycleView.setAdapter(mOrderListAdapter);
        stateView.setTips("暂无订单信息");
        // The loading state stays until showEmpty or notifyDataSetChanged switches the state view.
        stateView.showLoadingLayout();
    }

    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public final StateView getStateLayout() {
        return stateView;
    }

    public void showEmpty() {
        refreshLayout.finishRefresh();
        // The list is hidden here, and only notifyDataSetChanged makes it visible again.
        refreshLayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
        stateView.showEmptyLayout();
        pageTurnRecycleView.setVisibility(View.GONE);
    }

    public OrderListAdapter getOrderListAdapter() {
        return mOrderListAdapter;
    }

    public void notifyDataSetChanged(boolean isLoad, boolean isRefresh, List<OrderListBean> list) {
        refreshLayout.finishRefresh();
        // When isLoad is true, the current load-more ends and later pages can still be requested;
        // when it is false, the list is marked complete.
        if (isLoad) {
            refreshLayout.finishLoadMore();
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
        }
        pageTurnRecycleView.setVisibility(View.VISIBLE);
        // Only a refresh calls refreshData before setData; appending a page passes the list to
        // setData alone.
        if (isRefresh) {
            mOrderListAdapter.refreshData();
        }
        mOrderListAdapter.setData(list);
        // The data layout is shown last, after the list is visible and filled.
        stateView.showDataLayout();
    }
}
