/*
 * Builds a store page with two goods sections, each a container wrapping its own two-column grid
 * and adapter. Both sections start hidden, and the state view starts on its loading layout.
 * Callers fill the adapters through the getters and then report each section's visibility. A
 * shared flag remembers whether any section has ever been shown, and the two visibility setters
 * use it to switch the state view between an empty message and the data layout.
 */
package com.lornebex.ixdalio.teacher.view.activity;

import android.graphics.Rect;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.app.base.tool.StatusBarTool;
import com.app.base.widget.stateview.StateView;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.frame.view.BaseView;
import com.lornebex.ixdalio.teacher.presenter.adapter.StarCoinGoodsAdapter;

public class StarCoinStoreView extends BaseView {

    @BindView(R.id.state_view)
    StateView stateView;
    @BindView(R.id.ll_virtual_goods)
    LinearLayout llVirtualGoods;
    @BindView(R.id.recycler_view_virtual)
    RecyclerView recyclerViewVirtualGoods;
    @BindView(R.id.ll_goods)
    LinearLayout llGoods;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * Sticky flag: each visibility setter ORs its argument in, so once either section is shown it
     * stays true and nothing in this class resets it.
     */
    private boolean goodsVisible;
    private StarCoinGoodsAdapter virtualGoodsAdapter;
    private StarCoinGoodsAdapter goodsAdapter;

    @Override
    protected void initView() {
        StatusBarTool.getInstance().setStatusBarColor(mActivity, ContextCompat.getColor(mActivity, R.color.colorThemeTeacher));
        StatusBarTool.getInstance().setStatusBarMode(mActivity, false);
        ((TextView) mActivity.findViewById(R.id.tv_title)).setText("书香好礼");

        virtualGoodsAdapter = new StarCoinGoodsAdapter(mActivity);
        recyclerViewVirtualGoods.setLayoutManager(new GridLayoutManager(mActivity, 2));
        recyclerViewVirtualGoods.setAdapter(virtualGoodsAdapter);
        // Same half-gap split as the goods grid below: odd positions sit in the right column and
        // get left inset, even positions get right inset, and the row gap totals SPAN_MARGIN.
        recyclerViewVirtualGoods.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                if (parent.getChildLayoutPosition(view) % 2 == 1) {
                    outRect.left = StarCoinGoodsAdapter.SPAN_MARGIN / 2;
                    outRect.right = 0;
                } else {
                    outRect.left = 0;
                    outRect.right = StarCoinGoodsAdapter.SPAN_MARGIN / 2;
                }
            }
        });

        goodsAdapter = new StarCoinGoodsAdapter(mActivity);
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 2));
        recyclerView.setAdapter(goodsAdapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                if (parent.getChildLayoutPosition(view) % 2 == 1) {
                    outRect.left = StarCoinGoodsAdapter.SPAN_MARGIN / 2;
                    outRect.right = 0;
                } else {
                    outRect.left = 0;
                    outRect.right = StarCoinGoodsAdapter.SPAN_MARGIN / 2;
                }
            }
        });
        // Both calls pass false, so the flag stays false and each shows the empty layout. The
        // loading call must come last to replace it; placed before them, the page would open on
        // the empty message.
        setVirtualGoodsLayoutVisible(false);
        setGoodsLayoutVisible(false);
        stateView.showLoadingLayout();
    }

    @Override
    protected int getRootViewId() {
        return R.layout.activity_star_coin_store;
    }

    public StateView getStateView() {
        return stateView;
    }

    public StarCoinGoodsAdapter getVirtualGoodsAdapter() {
        return virtualGoodsAdapter;
    }

    public StarCoinGoodsAdapter getGoodsAdapter() {
        return goodsAdapter;
    }

    public void setVirtualGoodsLayoutVisible(boolean bool) {
        // Example: setVirtualGoodsLayoutVisible(true) sets the flag and shows the data layout. A
        // later setGoodsLayoutVisible(false) hides only the goods container and keeps the data
        // layout, because the flag is still true.
        goodsVisible |= bool;
        llVirtualGoods.setVisibility(bool ? View.VISIBLE : View.GONE);
        // The empty message appears only while neither setter has ever received true.
        if (!goodsVisible) {
            stateView.showEmptyLayout("暂无数据");
        } else {
            stateView.showDataLayout();
        }
    }

    /**
     * Mirrors setVirtualGoodsLayoutVisible for the goods container and shares the same flag, so
     * the two calls can come in either order.
     */
    public void setGoodsLayoutVisible(boolean bool) {
        goodsVisible |= bool;
        llGoods.setVisibility(bool ? View.VISIBLE : View.GONE);
        if (!goodsVisible) {
            stateView.showEmptyLayout("暂无数据");
        } else {
            stateView.showDataLayout();
        }
    }
}
