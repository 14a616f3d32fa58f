/*
 * Shows paged book-search results in a vertical list inside a pull-to-refresh layout, with a state
 * view for loading and error screens. Any edit to the search box clears the list at once, so old
 * results never sit under a new query. bindData handles each ResponseSearchBookStore page: a first
 * page replaces the list, later pages append, and the paging flags decide whether more can load,
 * which canLoadMore exposes. throwError ends refresh and load-more and lets the state view pick a
 * layout from the exception.
 */
package com.lornebex.ixdalio.teacher.view.activity;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.app.base.tool.StatusBarTool;
import com.app.base.widget.stateview.StateView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.frame.view.BaseView;
import com.lornebex.ixdalio.teacher.net.response.ResponseSearchBookStore;
import com.lornebex.ixdalio.teacher.presenter.adapter.SearchResultAdapter;
import com.lornebex.ixdalio.teacher.widget.DeleteEditText;

import org.geometerplus.android.fbreader.util.ChineseFilter;

public class SearchResultView extends BaseView {

    @BindView(R.id.ll_search)
    LinearLayout mSearchLl;
    @BindView(R.id.rlv_search_result)
    RecyclerView mSearchResultRLv;
    @BindView(R.id.et_search)
    DeleteEditText mDeleteEditText;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.state_view)
    StateView stateView;
    private SearchResultAdapter mSearchResultAdapter;
    /**
     * Holds the opposite of the last page's isLastPage flag. It stays false until a page arrives.
     */
    private boolean canLoadMore;

    @Override
    public int getRootViewId() {
        return R.layout.activity_search_result;
    }

    @Override
    public void initView() {
        StatusBarTool.getInstance().setStatusBarColor(mActivity, ContextCompat.getColor(mActivity, R.color.colorThemeTxt));
        StatusBarTool.getInstance().setStatusBarMode(mActivity, false);
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        manager.setOrientation(RecyclerView.VERTICAL);
        mSearchResultRLv.setLayoutManager(manager);
        mSearchResultAdapter = new SearchResultAdapter(mActivity);
        mSearchResultRLv.setAdapter(mSearchResultAdapter);

        // Every character typed into the search box passes through ChineseFilter.
        mDeleteEditText.setFilters(new InputFilter[]{new ChineseFilter()});
        mDeleteEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //清除数据
                mSearchResultAdapter.refreshData();
                mSearchResultAdapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mDeleteEditText.setSingleLine(true);
        // Shows a search key on the keyboard. No action handler is set here, and callers can
        // attach one through getDeleteEditText.
        mDeleteEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
    }

    public final DeleteEditText getDeleteEditText() {
        return mDeleteEditText;
    }

    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public SearchResultAdapter getSearchResultAdapter() {
        return mSearchResultAdapter;
    }

    public StateView getStateLayout() {
        return stateView;
    }

    public boolean canLoadMore() {
        return canLoadMore;
    }

    @Override
    public <T> void bindData(T data) {
        super.bindData(data);
        if (data instanceof ResponseSearchBookStore) {
            ResponseSearchBookStore searchBookStore = (ResponseSearchBookStore) data;
            // A first page clears old results before adding, so a new search or refresh replaces
            // the list instead of appending to it.
            if (searchBookStore.data.paging.isFirstPage) {
                mSearchResultAdapter.refreshData();
            }
            mSearchResultAdapter.setData(searchBookStore.data.list);
            refreshLayout.finishRefresh();
            // For example, isLastPage false gives canLoadMore true and a normal load-more finish,
            // while isLastPage true marks the layout as having no more data.
            canLoadMore = !searchBookStore.data.paging.isLastPage;
            if (canLoadMore) {
                refreshLayout.finishLoadMore();
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
            // The data layout is shown even when the page list is empty.
            stateView.showDataLayout();
        }
    }

    @Override
    public void throwError(Throwable e) {
        super.throwError(e);
        refreshLayout.finishRefresh();
        // After an error, load-more is also marked as having no more data, so paging does not go
        // on from a failed request.
        refreshLayout.finishLoadMoreWithNoMoreData();
        stateView.showLayoutByException(e);
    }

}
