/*
 * Sets up the search result list by putting a vertical LinearLayoutManager and a
 * SearchResultAdapter on the bound RecyclerView. The getters expose the adapter, the
 * SmartRefreshLayout and the StateView to the code that loads results.
 * SearchResultView_ViewBinding fills the fields, and here the list's id is rlv_search_result
 * rather than recycler_view.
 */
package com.lornebex.ixdalio.teacher.view.fragment.search;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.app.base.widget.stateview.StateView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.frame.view.BaseView;
import com.lornebex.ixdalio.teacher.presenter.adapter.SearchResultAdapter;

public class SearchResultView extends BaseView {

    @BindView(R.id.state_view)
    StateView stateView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rlv_search_result)
    RecyclerView recyclerView;

    private SearchResultAdapter searchResultAdapter;

    @Override
    protected void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        // VERTICAL is already LinearLayoutManager's default, so this call only states the
        // orientation.
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // getAdapter returns null until this line has run.
        searchResultAdapter = new SearchResultAdapter(mActivity);
        recyclerView.setAdapter(searchResultAdapter);
    }

    public SearchResultAdapter getAdapter() {
        return searchResultAdapter;
    }

    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public StateView getStateView() {
        return stateView;
    }

    @Override
    protected int getRootViewId() {
        return R.layout.fragment_search_result;
    }
}
