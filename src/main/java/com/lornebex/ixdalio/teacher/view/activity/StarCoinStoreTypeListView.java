/*
 * Sets up a screen that lists goods of one type: it tints the status bar with the teacher theme
 * colour, sets the page title and shows a StarCoinGoodsAdapter in a two-column grid. Other code
 * fills the list and switches loading, empty or refresh states through the getters for the state
 * view, refresh layout and adapter. setSubTitle turns a numeric type into a subtitle label. The
 * @BindView fields are assigned by StarCoinStoreTypeListView_ViewBinding.
 */
package com.lornebex.ixdalio.teacher.view.activity;

import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.app.base.tool.StatusBarTool;
import com.app.base.widget.stateview.StateView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.frame.view.BaseView;
import com.lornebex.ixdalio.teacher.presenter.adapter.StarCoinGoodsAdapter;

public class StarCoinStoreTypeListView extends BaseView {

    @BindView(R.id.state_view)
    StateView stateView;
    @BindView(R.id.tv_subtitle)
    TextView tvSubTitle;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    private StarCoinGoodsAdapter adapter;


    @Override
    protected void initView() {
        StatusBarTool.getInstance().setStatusBarColor(mActivity, ContextCompat.getColor(mActivity, R.color.colorThemeTeacher));
        StatusBarTool.getInstance().setStatusBarMode(mActivity, false);
        ((TextView) mActivity.findViewById(R.id.tv_title)).setText("书香好礼");

        adapter = new StarCoinGoodsAdapter(mActivity);
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 2));
        recyclerView.setAdapter(adapter);
        // Splits the column gap between the two cells of a row so the outer edges get no inset.
        // With a SPAN_MARGIN of 20, position 2 gets right = 10 and position 3 gets left = 10,
        // leaving a 20 gap between them; an odd SPAN_MARGIN loses one pixel to integer division.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Parity gives the column only because the grid has two spans and no span size
                // lookup is set, so every item takes exactly one span.
                if (parent.getChildLayoutPosition(view) % 2 == 1) {
                    outRect.left = StarCoinGoodsAdapter.SPAN_MARGIN / 2;
                    outRect.right = 0;
                } else {
                    outRect.left = 0;
                    outRect.right = StarCoinGoodsAdapter.SPAN_MARGIN / 2;
                }
            }
        });
    }

    @Override
    protected int getRootViewId() {
        return R.layout.activity_star_coin_store_type_list;
    }

    public StateView getStateView() {
        return stateView;
    }

    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public StarCoinGoodsAdapter getAdapter() {
        return adapter;
    }

    /*商品类型,1:实体商品,2:虚拟商品*/
    public void setSubTitle(int type) {
        // Any code other than 1 or 2, including 0 or a negative value, falls through to the
        // generic label.
        if (type == 1) {
            tvSubTitle.setText("实体物品");
        } else if (type == 2) {
            tvSubTitle.setText("虚拟物品");
        } else {
            tvSubTitle.setText("物品");
        }
    }
}
