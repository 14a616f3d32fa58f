/*
 * Shows a three-column grid of StudentBean items under a header with two counts, all inside a
 * pull-to-refresh layout and a state view. initView builds the grid. setNumbers fills the header
 * and setData swaps the grid contents. Outside code drives refreshing and the state view through
 * the getters.
 */
package com.lornebex.ixdalio.teacher.view.fragment.accompanyread;

import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.app.base.widget.stateview.StateView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.data.bean.StudentBean;
import com.lornebex.ixdalio.teacher.frame.view.BaseView;
import com.lornebex.ixdalio.teacher.presenter.adapter.AnswerDetailsAdapter;

import java.util.List;
import java.util.Locale;

public class AnswerDetailsView extends BaseView {

    @BindView(R.id.state_view)
    StateView stateView;
    @BindView(R.id.tv_complete_number)
    TextView tvCompleteNumber;
    @BindView(R.id.tv_sum_number)
    TextView tvSumNumber;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    private AnswerDetailsAdapter mAdapter;

    @Override
    protected void initView() {
        // The same 3 is also the grid's span count on the next line.
        mAdapter = new AnswerDetailsAdapter(mActivity, 3);
        // canScrollVertically returning false stops the grid from scrolling or taking vertical
        // drags itself.
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView.setAdapter(mAdapter);
        // Only pull-to-refresh stays on; the grid is never paged with load-more.
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    protected int getRootViewId() {
        return R.layout.fragment_answer_details;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public StateView getStateView() {
        return stateView;
    }

    /**
     * Both counts are formatted with the default locale; for sumNumber 30 and completeNumber 12
     * the views read "12人" and "/30人）".
     */
    public void setNumbers(int sumNumber, int completeNumber) {
        tvCompleteNumber.setText(String.format(Locale.getDefault(), "%d人", completeNumber));
        tvSumNumber.setText(String.format(Locale.getDefault(), "/%d人）", sumNumber));
    }

    public void setData(List<StudentBean> list) {
        // refreshData runs on the adapter before setData on every call; keep that order when
        // changing how data arrives.
        mAdapter.refreshData();
        mAdapter.setData(list);
    }

    public AnswerDetailsAdapter getAnswerDetailsAdapter() {
        return mAdapter;
    }

}
