/*
 * Search screen view with three regions: a before-search area holding the history and hot-search
 * lists, a result list under pull-to-refresh, and a state view for loading and errors. Callers
 * switch between them: showSearchLoadingLayout hides both the before-search area and the results,
 * notifySearchResultList or throwError shows the results list, and hiddenSearchResultView returns
 * to the before-search area. The history and hot sections stay hidden until a notify method
 * receives a non-empty list. initView must run first, since it creates the three adapters that the
 * getters and notify methods use.
 */
package com.lornebex.ixdalio.teacher.view.activity;

import android.graphics.Rect;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.app.base.tool.StatusBarTool;
import com.app.base.tool.UICDisplayTool;
import com.app.base.tool.log.DLog;
import com.app.base.tool.verify.filter.EmojiFilter;
import com.app.base.widget.stateview.StateView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.data.db.DBSearchHistory;
import com.lornebex.ixdalio.teacher.frame.view.BaseView;
import com.lornebex.ixdalio.teacher.net.response.HotBooksResponse;
import com.lornebex.ixdalio.teacher.net.response.ResponseSearchBookStore;
import com.lornebex.ixdalio.teacher.presenter.adapter.HistorySearchAdapter;
import com.lornebex.ixdalio.teacher.presenter.adapter.HotSearchAdapter;
import com.lornebex.ixdalio.teacher.presenter.adapter.SearchResultAdapter;
import com.lornebex.ixdalio.teacher.widget.DeleteEditText;

import java.util.List;

import org.geometerplus.android.fbreader.util.ChineseFilter;
import org.geometerplus.android.fbreader.util.MaxTextLengthFilter;

public class SearchView extends BaseView {

    @BindView(R.id.rlv_history_search)         RecyclerView mHistoryRLv;
    @BindView(R.id.rlv_hot_search)             RecyclerView mHotRLv;
    @BindView(R.id.et_search)                  DeleteEditText mDeleteEditText;
    @BindView(R.id.rl_history_search)          RelativeLayout mHistorySearchRl; //历史搜索 区域
    @BindView(R.id.rl_hot_search)              RelativeLayout mHotSearchRl; //热门搜索 区域
    @BindView(R.id.refresh_layout)             SmartRefreshLayout refreshLayout;
    @BindView(R.id.state_view)                 StateView stateView;
    @BindView(R.id.rlv_search_result)          RecyclerView mSearchResultRLv;
    @BindView(R.id.ll_search_before)           LinearLayout ll_search_before;

    /**
     * All three adapters are created in initView; their getters return null before that.
     */
    private HistorySearchAdapter mHistorySearchAdapter;
    private HotSearchAdapter     mHotSearchAdapter;
    private SearchResultAdapter  mSearchResultAdapter;

    @Override
    public void initView() {
        StatusBarTool.getInstance().setStatusBarColor(mActivity, ContextCompat.getColor(mActivity, R.color.colorThemeTxt));
        StatusBarTool.getInstance().setStatusBarMode(mActivity, false);

        mHistoryRLv.setLayoutManager(new LinearLayoutManager(mActivity));
        mHistoryRLv.addItemDecoration(new HistorySearchItemDecoration());
        mHistorySearchAdapter = new HistorySearchAdapter(mActivity);
        mHistoryRLv.setAdapter(mHistorySearchAdapter);

        // Hot searches are laid out as a two-column grid; the spacing comes from
        // HotSearchItemDecoration.
        mHotRLv.setLayoutManager(new GridLayoutManager(mActivity, 2));
        mHotRLv.addItemDecoration(new HotSearchItemDecoration());
        mHotSearchAdapter = new HotSearchAdapter(mActivity);
        mHotRLv.setAdapter(mHotSearchAdapter);

        // Both sections start hidden and become visible only when notifyHistorySearchList or
        // notifyHotSearchList gets at least one item.
        mHistorySearchRl.setVisibility(View.GONE);
        mHotSearchRl.setVisibility(View.GONE);

        // The filters run in array order on every edit, and the last one caps the input at 50
        // characters.
        mDeleteEditText.setFilters(new InputFilter[]{new ChineseFilter(), new EmojiFilter(), new MaxTextLengthFilter(50, "最多只能输入50个字符")});
        mDeleteEditText.setSingleLine(true);
        // Single-line mode together with IME_ACTION_SEARCH makes the keyboard offer a search
        // action instead of a newline.
        mDeleteEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mSearchResultRLv.setLayoutManager(linearLayoutManager);
        mSearchResultAdapter = new SearchResultAdapter(mActivity);
        mSearchResultRLv.setAdapter(mSearchResultAdapter);
    }

    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    /**
     * Returns to the before-search area and hides the results; the state view is left as it is.
     */
    public void hiddenSearchResultView() {
        ll_search_before.setVisibility(View.VISIBLE);
        mSearchResultRLv.setVisibility(View.GONE);
    }

    /**
     * Shows loading while hiding both the before-search area and the results, so only the state
     * view is seen during a request.
     */
    public void showSearchLoadingLayout() {
        stateView.showLoadingLayout();
        ll_search_before.setVisibility(View.GONE);
        mSearchResultRLv.setVisibility(View.GONE);
    }

    public void setKeyWords(String keyWords) {
        mDeleteEditText.setText(keyWords);
        // Places the cursor after the inserted text; a null keyWords throws NullPointerException
        // at length().
        mDeleteEditText.setSelection(keyWords.length());
    }

    @Override
    public int getRootViewId() {
        return R.layout.activity_search;
    }

    /**
     * Only type 0 shows the hot-search list; types 1 and anything above 5 keep the generic hint.
     * For example, searchType 3 hides the hot list and asks for a circle name.
     */
    public final void initSearchEtHint(int searchType) {
        mHotRLv.setVisibility(View.GONE);
        String hintStr = "请输入搜索内容";
        if (searchType == 0) {
            mHotRLv.setVisibility(View.VISIBLE);
            hintStr = "请输入书名或作者名";
        } else if (searchType == 2) {
            hintStr = "请输入圈子名称或话题名称";
        } else if (searchType == 3) {
            hintStr = "请输入圈子名称";
        } else if (searchType == 4) {
            hintStr = "请输入话题名称";
        } else if (searchType == 5) {
            hintStr = "请输入想要搜索的伴读书目...";
        }
        mDeleteEditText.setHint(hintStr);
    }

    public final HistorySearchAdapter getHistorySearchAdapter() {
        return mHistorySearchAdapter;
    }

    public final HotSearchAdapter getHotSearchAdapter() {
        return mHotSearchAdapter;
    }

    public final View getHistorySearchLayout() {
        return mHistorySearchRl;
    }

    public final String getSearchInputStr() {
        // Trimmed, so input made only of spaces yields an empty string.
        return mDeleteEditText.getText().toString().trim();
    }

    public final DeleteEditText getDeleteEditText() {
        return mDeleteEditText;
    }

    public SearchResultAdapter getSearchResultAdapter() {
        return mSearchResultAdapter;
    }

    /**
     * 更新历史搜索列表
     */
    public final void notifyHistorySearchList(List<DBSearchHistory> dbSearchHistoryList) {
        // The adapter is cleared first, so stale history disappears even when the new list is null
        // or empty.
        mHistorySearchAdapter.refreshData();
        if (dbSearchHistoryList == null) {
            mHistorySearchRl.setVisibility(View.GONE);
        } else if (dbSearchHistoryList.size() == 0) {
            mHistorySearchRl.setVisibility(View.GONE);
        } else {
            mHistorySearchRl.setVisibility(View.VISIBLE);
            mHistorySearchAdapter.setData(dbSearchHistoryList);
        }
    }

    /**
     * 更新热门搜索
     */
    public final void notifyHotSearchList(List<HotBooksResponse.DataBean.HotBookBean> tagList) {
        DLog.e("notifyHotSearchList");
        // Cleared before the check, for the same reason as the history list: a null or empty list
        // leaves the hot section hidden and empty.
        mHotSearchAdapter.refreshData();
        if (tagList == null) {
            mHotSearchRl.setVisibility(View.GONE);
        } else if (tagList.size() == 0) {
            mHotSearchRl.setVisibility(View.GONE);
        } else {
            mHotSearchRl.setVisibility(View.VISIBLE);
            mHotSearchAdapter.setData(tagList);
        }
    }

    /**
     * isLoadMore false clears the adapter before adding, so a new search replaces the list; true
     * appends. hasMore decides whether load-more stays open. For example, a first search with
     * hasMore true gives a fresh list and allows another page.
     */
    public final void notifySearchResultList(boolean isLoadMore, boolean hasMore, ResponseSearchBookStore data) {
        stateView.showDataLayout();
        ll_search_before.setVisibility(View.GONE);
        mSearchResultRLv.setVisibility(View.VISIBLE);
        refreshLayout.finishRefresh();
        if (hasMore) {
            refreshLayout.finishLoadMore();
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
        if (!isLoadMore) {
            mSearchResultAdapter.refreshData();
        }
        // data and data.data must be non-null, or this line throws.
        mSearchResultAdapter.setData(data.data.list);
    }

    /**
     * 请求失败
     */
    public void throwError(Throwable data) {
        super.throwError(data);
        // On failure the results list is made visible and the before-search area hidden, the same
        // as on success.
        ll_search_before.setVisibility(View.GONE);
        mSearchResultRLv.setVisibility(View.VISIBLE);
        refreshLayout.finishRefresh();
        // Load-more is closed as having no more data, so the user must refresh to try again.
        refreshLayout.finishLoadMoreWithNoMoreData();
        // The exception message becomes the state view's tip before the error layout is chosen
        // from the exception; getMessage may be null.
        stateView.setTips(data.getMessage());
        stateView.showLayoutByException(data);
    }


    /**
     * Only types 0 and 2 get their own notice; every other type returns the generic prompt.
     */
    public final String getNoticeMsg(int searchType) {
        String hintStr = "请输入搜索内容";
        if (searchType == 0) {
            hintStr = "请输入书名或作者进行搜索";
        } else if (searchType == 2) {
            hintStr = "请输入圈子名称或关键字进行搜索";
        }
        return hintStr;
    }

    /**
     * Adds 12dp on the right and bottom of every hot item, which makes the gaps between grid
     * columns and rows.
     */
    static class HotSearchItemDecoration extends RecyclerView.ItemDecoration {
        private final int marginRight  = UICDisplayTool.dp2Px(12);
        /**
         * Bottom spacing deliberately equals the right spacing, so grid gaps are even in both
         * directions.
         */
        private final int marginBottom = marginRight;

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.right = marginRight;
            outRect.bottom = marginBottom;
        }
    }

    static class HistorySearchItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * The first history item gets 11dp above it; every later item gets 14dp.
         */
        private int paddingTop = UICDisplayTool.dp2Px(11);
        private int marginTop  = UICDisplayTool.dp2Px(14);

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // getChildAdapterPosition returns NO_POSITION (-1) for a view without a valid adapter
            // position; such a view gets the 14dp gap.
            int position = parent.getChildAdapterPosition(view);

            if (position == 0) {
                outRect.top = paddingTop;
            } else {
                outRect.top = marginTop;
            }
        }
    }
}
