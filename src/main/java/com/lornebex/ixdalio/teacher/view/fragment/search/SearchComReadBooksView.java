/*
 * Sets up a list of books shown through AccompanyReadBookAdapter. initView gives the bound
 * RecyclerView a vertical LinearLayoutManager and the adapter. The getters hand the adapter,
 * refresh layout and state view to whatever code drives loading. The three view fields are filled
 * by SearchComReadBooksView_ViewBinding, so initView must run after binding, or recyclerView is
 * null.
 */
package com.lornebex.ixdalio.teacher.view.fragment.search;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.app.base.widget.stateview.StateView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.frame.view.BaseView;
import com.lornebex.ixdalio.teacher.presenter.adapter.AccompanyReadBookAdapter;

public class SearchComReadBooksView extends BaseView {

    @BindView(R.id.state_view)
    StateView stateView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private AccompanyReadBookAdapter mAccompanyReadBookAdapter;

    @Override
    protected void initView() {
        // The adapter is created here, so getAdapter returns null until initView has run.
        mAccompanyReadBookAdapter = new AccompanyReadBookAdapter(mActivity);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.mActivity));
        recyclerView.setAdapter(mAccompanyReadBookAdapter);
    }


    public StateView getStateView() {
        return stateView;
    }

    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public AccompanyReadBookAdapter getAdapter() {
        return mAccompanyReadBookAdapter;
    }

    @Override
    protected int getRootViewId() {
        return R.layout.fragment_search_com_read_books;
    }

}
