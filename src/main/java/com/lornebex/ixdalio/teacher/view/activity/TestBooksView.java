/*
 * Sets up the assessment-book list screen: status bar styling, the title text, and a RecyclerView
 * with a vertical linear layout and a TestBooksAdapter. It loads no data itself. The getters hand
 * the state view, refresh layout and adapter to the code that fills the list and shows loading
 * state.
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
import com.lornebex.ixdalio.teacher.presenter.adapter.TestBooksAdapter;

public class TestBooksView extends BaseView  {
    @BindView(R.id.state_view)
    StateView stateView;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    private TestBooksAdapter mTestBooksAdapter;

    @Override
    protected void initView() {
        //重置颜色
        StatusBarTool.getInstance().setStatusBarColor(mActivity, ContextCompat.getColor(mActivity, R.color.colorThemeTeacher));
        StatusBarTool.getInstance().setStatusBarMode(mActivity, false);
        // The title view is looked up on the activity rather than bound, so the activity's layout
        // must contain tv_title, or the next line throws a NullPointerException.
        TextView tvTitle = mActivity.findViewById(R.id.tv_title);
        tvTitle.setText("测评图书");

        mTestBooksAdapter = new TestBooksAdapter(mActivity);
        this.recyclerView.setAdapter(mTestBooksAdapter);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
    }

    @Override
    protected int getRootViewId() {
        return R.layout.activity_test_books;
    }

    public StateView getStateView() {
        return stateView;
    }

    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public TestBooksAdapter getAdapter() {
        return mTestBooksAdapter;
    }
}
