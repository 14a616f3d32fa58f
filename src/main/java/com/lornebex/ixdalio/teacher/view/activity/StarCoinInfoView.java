/*
 * Screen view for the star-coin details page: it sets up a translucent status bar, a list backed
 * by SCoinInfoAdapter and a coin-count label. The page starts in the loading state with the notice
 * hidden. Callers reach the refresh layout, state view and adapter through getters and push the
 * award response in through bindData.
 */
package com.lornebex.ixdalio.teacher.view.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.app.base.tool.UICScreenTool;
import com.app.base.tool.ViewTool;
import com.app.base.widget.stateview.StateView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.frame.view.BaseView;
import com.lornebex.ixdalio.teacher.net.response.ResponseUserAward;
import com.lornebex.ixdalio.teacher.presenter.adapter.SCoinInfoAdapter;

import org.geometerplus.StatusBarTool;

public class StarCoinInfoView extends BaseView {

    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.tv_star_coin_number)
    TextView tvSCoinNumber;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.state_view)
    StateView stateView;
    @BindView(R.id.tv_notice)
    TextView tvNotice;
    private SCoinInfoAdapter adapter;

    @Override
    protected void initView() {
        StatusBarTool.instance().translucentStatusBar(mActivity);
        StatusBarTool.instance().setStatusBarMode(mActivity,false);
        // The status bar is translucent, so content starts at the top of the screen. The top
        // margin equal to the status-bar height moves the title bar below it.
        ViewTool.setMargins(rlTitle, 0, UICScreenTool.getStatusBarHeight(), 0, 0);
        adapter = new SCoinInfoAdapter(mActivity);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(adapter);
        setTvNoticeVisible(false);//隐藏
        stateView.showLoadingLayout();
    }

    public final SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public final StateView getStateLayout() {
        return stateView;
    }

    @Override
    protected int getRootViewId() {
        return R.layout.activity_star_coin_info;
    }

    public SCoinInfoAdapter getAdapter() {
        return adapter;
    }

    /**
     * true shows the notice and false removes it from layout with GONE, so it takes no space.
     */
    public void setTvNoticeVisible(boolean flag) {
        if (flag) {
            tvNotice.setVisibility(View.VISIBLE);
        } else {
            tvNotice.setVisibility(View.GONE);
        }
    }

    @Override
    public <T> void bindData(T data) {
        super.bindData(data);
        if (data instanceof ResponseUserAward) {
            ResponseUserAward responseUserAward = (ResponseUserAward) data;
            tvSCoinNumber.setText(String.valueOf(responseUserAward.data.scion));
        }
    }
}
