/*
 * Screen view for the reading-book list: a refreshable vertical RecyclerView of books and a
 * horizontal row of tabs, both set up in initView once the @BindView fields are bound. It gives
 * the status bar the teacher theme color, sets the title text, and creates both adapters. Its
 * getters then pass the state view, the refresh layout, both adapters and the tab layout to the
 * code that loads the data. scrollToTop returns the list to its start.
 */
package com.lornebex.ixdalio.teacher.view.activity;

import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.app.base.tool.StatusBarTool;
import com.app.base.widget.stateview.StateView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.frame.view.BaseView;
import com.lornebex.ixdalio.teacher.presenter.adapter.AccompanyReadBookAdapter;
import com.lornebex.ixdalio.teacher.presenter.adapter.CompanyReadTabAdapter;
import com.lornebex.ixdalio.teacher.widget.CompanyReadTabLayout;

public class AccompanyReadBookListView extends BaseView {
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.state_view)
    StateView stateView;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.recycler_view_tab)
    RecyclerView recyclerViewTab;
    @BindView(R.id.layout_company_read_tab)
    CompanyReadTabLayout companyReadTabLayout;
    private AccompanyReadBookAdapter mAccompanyReadBookAdapter;
    private CompanyReadTabAdapter mCompanyReadTabAdapter;


    @Override
    protected void initView() {
        StatusBarTool.getInstance().setStatusBarColor(mActivity, ContextCompat.getColor(mActivity, R.color.colorThemeTeacher));
        StatusBarTool.getInstance().setStatusBarMode(mActivity, false);
        ((TextView) mActivity.findViewById(R.id.tv_title)).setText("伴读书目");

        // Both adapters are created here, so their getters return null before initView runs.
        mAccompanyReadBookAdapter = new AccompanyReadBookAdapter(mActivity);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(mAccompanyReadBookAdapter);

        mCompanyReadTabAdapter = new CompanyReadTabAdapter(mActivity);
        // A horizontal manager that reports no vertical scrolling, so the tab row moves sideways
        // only.
        recyclerViewTab.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerViewTab.setAdapter(mCompanyReadTabAdapter);
    }

    @Override
    protected int getRootViewId() {
        return R.layout.activity_accompany_read_book_list;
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

    public CompanyReadTabAdapter getCompanyReadTabAdapter() {
        return mCompanyReadTabAdapter;
    }

    public CompanyReadTabLayout getCompanyReadTabLayout() {
        return companyReadTabLayout;
    }

    /**
     * Clears the refresh layout's no-more-data state, so loading more can fire again, then jumps
     * the list to its first item.
     */
    public void scrollToTop() {
        refreshLayout.resetNoMoreData();
        recyclerView.scrollToPosition(0);
    }
}
