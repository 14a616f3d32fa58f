/*
 * Screen view for the order list: it colours the status bar, sets the page title, and attaches
 * StarCoinOrderAdapter to the list with extra space above the first row. It starts in the loading
 * state, and callers reach the state view, refresh layout and adapter through getters.
 */
package com.lornebex.ixdalio.teacher.view.activity;

import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.app.base.tool.StatusBarTool;
import com.app.base.tool.UICDisplayTool;
import com.app.base.widget.stateview.StateView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.frame.view.BaseView;
import com.lornebex.ixdalio.teacher.presenter.adapter.StarCoinOrderAdapter;

public class StarCoinOrderListView extends BaseView {

    @BindView(R.id.state_view)
    StateView stateView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    private StarCoinOrderAdapter adapter;

    @Override
    protected void initView() {
        StatusBarTool.getInstance().setStatusBarColor(mActivity, ContextCompat.getColor(mActivity, R.color.colorThemeTeacher));
        StatusBarTool.getInstance().setStatusBarMode(mActivity, false);
        // The title view is found through the activity rather than bound to a field, so the
        // activity's layout must contain tv_title, or setText fails on null.
        TextView tvTitle = mActivity.findViewById(R.id.tv_title);
        tvTitle.setText("我的订单");
        adapter = new StarCoinOrderAdapter(mActivity);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Only the item at layout position 0 gets a 14dp top offset, which adds space
                // above the first order without changing the gaps between rows.
                if (parent.getChildLayoutPosition(view) == 0) {
                    outRect.top = UICDisplayTool.dp2Px(14);
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(adapter);
        stateView.showLoadingLayout();
    }

    public StateView getStateView() {
        return stateView;
    }

    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    @Override
    protected int getRootViewId() {
        return R.layout.activity_star_coin_order_list;
    }

    public StarCoinOrderAdapter getAdapter() {
        return adapter;
    }
}
