/*
 * Builds the search landing page from two lists: a one-column history list and a two-column
 * hot-search grid, each with its own adapter and item spacing. Callers reach the adapters and
 * state view through the getters, and show or hide each section with the two control methods. The
 * history adapter's delete callback feeds back into controlHistoryLayoutVisible, so the history
 * section hides itself when the adapter reports position 0. SearchHomeView_ViewBinding fills the
 * fields before initView uses them.
 */
package com.lornebex.ixdalio.teacher.view.fragment.search;

import android.graphics.Rect;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.app.base.tool.UICDisplayTool;
import com.app.base.tool.log.DLog;
import com.app.base.widget.stateview.StateView;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.frame.view.BaseView;
import com.lornebex.ixdalio.teacher.presenter.adapter.HistorySearchAdapter;
import com.lornebex.ixdalio.teacher.presenter.adapter.HotSearchAdapter;

public class SearchHomeView extends BaseView {

    @BindView(R.id.state_view)
    StateView stateView;
    @BindView(R.id.rl_history_search)
    RelativeLayout rlHistorySearch;
    @BindView(R.id.rlv_history_search)
    RecyclerView rlvHistorySearch;
    @BindView(R.id.rl_hot_search)
    RelativeLayout rlHotSearch;
    @BindView(R.id.rlv_hot_search)
    RecyclerView rlvHotSearch;

    private HistorySearchAdapter historySearchAdapter;
    private HotSearchAdapter hotSearchAdapter;

    @Override
    protected void initView() {
        rlvHistorySearch.setLayoutManager(new LinearLayoutManager(mActivity));
        rlvHistorySearch.addItemDecoration(new HistorySearchItemDecoration());
        historySearchAdapter = new HistorySearchAdapter(mActivity);
        rlvHistorySearch.setAdapter(historySearchAdapter);

        // Two spans, so hot-search entries fill rows of two cells.
        rlvHotSearch.setLayoutManager(new GridLayoutManager(mActivity, 2));
        rlvHotSearch.addItemDecoration(new HotSearchItemDecoration());
        hotSearchAdapter = new HotSearchAdapter(mActivity);
        rlvHotSearch.setAdapter(hotSearchAdapter);

        historySearchAdapter.setDeleteCallback(new HistorySearchAdapter.DeleteCallback() {
            @Override
            public void delete(int position) {
                //删除了全部历史搜索
                if (position == 0) {
                    controlHistoryLayoutVisible(false);
                }
            }
        });
    }


    public HistorySearchAdapter getHistorySearchAdapter() {
        return historySearchAdapter;
    }

    public HotSearchAdapter getHotSearchAdapter() {
        return hotSearchAdapter;
    }

    public StateView getStateView() {
        return stateView;
    }

    /**
     * 显示隐藏历史搜索布局
     */
    public void controlHistoryLayoutVisible(boolean isShow) {
        if (isShow) {
            rlHistorySearch.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden section takes no layout space.
            rlHistorySearch.setVisibility(View.GONE);
        }
    }


    /**
     * 控制热门搜索布局显示隐藏
     */
    public void controlHotLayoutVisible(boolean isShow) {
        DLog.e("controlHotLayoutVisible");
        if (isShow) {
            rlHotSearch.setVisibility(View.VISIBLE);
        } else {
            rlHotSearch.setVisibility(View.GONE);
        }
    }


    /**
     * Adds 12dp of space to the right and bottom of every grid cell, including cells in the last
     * column and the last row.
     */
    static class HotSearchItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * Both values are converted once, through UICDisplayTool.dp2Px, when the decoration is
         * built.
         */
        private final int marginRight = UICDisplayTool.dp2Px(12);
        private final int marginBottom = UICDisplayTool.dp2Px(12);

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.right = marginRight;
            outRect.bottom = marginBottom;
        }
    }


    /**
     * Gives the first history row 11dp of top space and each later row 14dp. A view with no
     * adapter position, for which getChildAdapterPosition returns -1, falls into the 14dp case.
     */
    static class HistorySearchItemDecoration extends RecyclerView.ItemDecoration {

        private int paddingTop = UICDisplayTool.dp2Px(11);
        private int itemTop = UICDisplayTool.dp2Px(14);

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = paddingTop;
            } else {
                outRect.top = itemTop;
            }
        }
    }

    @Override
    protected int getRootViewId() {
        return R.layout.fragment_search_home;
    }
}
