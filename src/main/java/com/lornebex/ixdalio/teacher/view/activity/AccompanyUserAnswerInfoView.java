/*
 * Shows one user's answer details: an optional title, the accuracy text, the right and wrong
 * counts, and the question list. initView styles the status bar, turns off refresh and load-more,
 * and installs the adapter. setData then pushes a response into the adapter and the summary text
 * views, so it must run after initView. The getters expose the state view, refresh layout and
 * adapter to the code that drives the screen.
 */
package com.lornebex.ixdalio.teacher.view.activity;

import android.text.TextUtils;
import android.view.View;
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
import com.lornebex.ixdalio.teacher.net.response.ResponseAccompanyUserAnswerInfo;
import com.lornebex.ixdalio.teacher.presenter.adapter.AccompanyUserAnswerAdapter;

import java.util.Locale;

/**
 * 用户回答详情
 */
public class AccompanyUserAnswerInfoView extends BaseView {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.state_view)
    StateView stateView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tv_accuracy)
    TextView tvAccuracy;
    @BindView(R.id.tv_correct_number)
    TextView tvCorrectNumber;
    @BindView(R.id.tv_error_number)
    TextView tvErrorNumber;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private AccompanyUserAnswerAdapter mAdapter;


    @Override
    protected void initView() {

        StatusBarTool.getInstance().setStatusBarColor(mActivity, ContextCompat.getColor(mActivity, R.color.colorThemeTeacher));
        StatusBarTool.getInstance().setStatusBarMode(mActivity, false);

        refreshLayout.setEnableRefresh(false);//关闭下拉刷新
        refreshLayout.setEnableLoadMore(false);//关闭上拉加载

        mAdapter = new AccompanyUserAnswerAdapter(mActivity);
        // canScrollVertically returns false, so the list never scrolls itself vertically; any
        // scrolling of this screen has to come from its containers.
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity) {//设置不滑动
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * 设置标题
     */
    public void setTitle(String data) {
        // TextUtils.isEmpty is true for both null and "", so a missing title hides the view
        // completely instead of leaving a blank line.
        if (TextUtils.isEmpty(data)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(data);
        }

    }

    /**
     * 设置数据
     */
    public void setData(ResponseAccompanyUserAnswerInfo responseAccompanyUserAnswerInfo) {
        // The adapter's refreshData runs before the new question list is handed over, keeping that
        // order for each response.
        mAdapter.refreshData();
        // responseAccompanyUserAnswerInfo and its data must both be non-null; either being null
        // throws NullPointerException here.
        mAdapter.setData(responseAccompanyUserAnswerInfo.data.questionList);

        tvAccuracy.setText(responseAccompanyUserAnswerInfo.data.scale);
        // The counts are formatted with the device locale, so a rightNum of 7 shows as "7道题".
        tvCorrectNumber.setText(String.format(Locale.getDefault(), "%d道题", responseAccompanyUserAnswerInfo.data.rightNum));
        tvErrorNumber.setText(String.format(Locale.getDefault(), "%d道题", responseAccompanyUserAnswerInfo.data.wrongNum));
    }

    @Override
    protected int getRootViewId() {
        return R.layout.activity_accompany_user_answer_info;
    }

    public StateView getStateView() {
        return stateView;
    }

    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public AccompanyUserAnswerAdapter getAdapter() {
        return mAdapter;
    }
}
