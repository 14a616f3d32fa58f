/*
 * Lists evaluation reports and opens the detail screen for the tapped one. initView sets up the
 * adapter, a fixed title, a gap above the first row and a click handler, and turns off both
 * pull-to-refresh and load-more. The presenter hands a ResponseEvaluateList to setBeanList, which
 * chooses between the empty state and the data layout. The refresh layout and state view are also
 * reachable through the two getters.
 */
package com.lornebex.ixdalio.teacher.view.activity;

import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.app.base.tool.UICDisplayTool;
import com.app.base.util.ListUtil;
import com.app.base.widget.stateview.StateView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.data.bean.EvaluateReportListBean;
import com.lornebex.ixdalio.teacher.frame.listener.OnItemClickListener;
import com.lornebex.ixdalio.teacher.frame.view.BaseView;
import com.lornebex.ixdalio.teacher.frame.view.BaseViewHolder;
import com.lornebex.ixdalio.teacher.net.response.ResponseEvaluateList;
import com.lornebex.ixdalio.teacher.presenter.activity.mine.EvalInfoActivity;
import com.lornebex.ixdalio.teacher.presenter.adapter.EvaluateReportListAdapter;

import org.geometerplus.StatusBarTool;

public class EvaluateReportListView extends BaseView {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.state_view)
    StateView stateView;
    @BindView(R.id.eval_list)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    private EvaluateReportListAdapter evalReportAdapter;

    @Override
    protected void initView() {
        StatusBarTool.instance().setStatusBar(mActivity, ContextCompat.getColor(mActivity, R.color.colorThemeTxt));
        StatusBarTool.instance().setStatusBarMode(mActivity, false);
        evalReportAdapter = new EvaluateReportListAdapter(mActivity);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(evalReportAdapter);

        tvTitle.setText("阅读能力测评");

        // With refresh and load-more off, the user cannot trigger reloads from this layout.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);

        evalReportAdapter.addOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(BaseViewHolder holder, int position) {
                // The item at the clicked position supplies the evaluation id, class id, status
                // and taken/total counts, passed to EvalInfoActivity.newInstance in that order.
                EvaluateReportListBean bean = evalReportAdapter.getItem(position);
                EvalInfoActivity.newInstance(mActivity, bean.getEvaluationId(), bean.getClassId(), bean.getStatus(), bean.getExamPeopleNum(),bean.getAllPeopleNum());
            }
        });

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Only the child at adapter position 0 gets an extra top offset of 16 dp converted
                // to pixels; other rows keep the offsets from super, so the gap appears above the
                // first row alone.
                if (parent.getChildAdapterPosition(view) == 0){
                    outRect.top = UICDisplayTool.dp2Px(16);
                }
            }
        });
    }

    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public StateView getStateView() {
        return stateView;
    }

    public void setBeanList(ResponseEvaluateList list) {
        // A null response and an empty data list are handled alike: the empty layout with its
        // message is shown and the adapter is left untouched.
        if (list == null || ListUtil.isEmpty(list.data)){
            stateView.showEmptyLayout("无数据");
        }else {
            // Otherwise refreshData runs before the new data is set, any refresh is finished with
            // the no-more-data state, and the data layout is shown.
            evalReportAdapter.refreshData();
            evalReportAdapter.setData(list.data);
            refreshLayout.finishRefresh();
            refreshLayout.finishRefreshWithNoMoreData();
            stateView.showDataLayout();
        }
    }

    @Override
    protected int getRootViewId() {
        return R.layout.activity_evaluate_report_list;
    }
}
