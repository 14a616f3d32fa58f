/*
 * Builds the reading-plan list screen. It has a collapsing header whose height follows the screen
 * width, spacers sized to the status bar, a list backed by AccompanyReadPlanAdapter, and two state
 * views: one for the whole page and one for the list only. initView sizes the bars, disables
 * pull-to-refresh, sends the adapter's empty signal to the list state view, and switches the title
 * bar style as the app bar collapses. setTopText fills the header text. The getters hand the state
 * views, refresh layout and adapter to the code that loads data, so they are meaningful only after
 * initView and the binding have run.
 */
package com.lornebex.ixdalio.teacher.view.activity;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.app.base.tool.StatusBarTool;
import com.app.base.tool.UICDisplayTool;
import com.app.base.tool.UICScreenTool;
import com.app.base.tool.log.DLog;
import com.app.base.widget.stateview.StateView;
import com.app.base.widget.stateview.exception.EmptyException;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.data.bean.AccompanyReadPlanTopBean;
import com.lornebex.ixdalio.teacher.frame.view.BaseView;
import com.lornebex.ixdalio.teacher.presenter.adapter.AccompanyReadPlanAdapter;
import com.lornebex.ixdalio.teacher.util.view.AppBarStateChangeListener;

/**
 * 陪读计划列表
 */
public class AccompanyReadListView extends BaseView {

    /**
     * These fields are filled by id through the binding class in the same package, which is why
     * they cannot be private.
     */
    @BindView(R.id.state_view)
    StateView stateView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.view_top)
    View topView;
    @BindView(R.id.state_view_list)
    StateView stateViewList;
    @BindView(R.id.tv_top_content)
    TextView tvTopContent;
    @BindView(R.id.tv_top_title)
    TextView tvTopTitle;
    @BindView(R.id.iv_top_bg)
    ImageView ivTopBg;
    @BindView(R.id.fl_top)
    FrameLayout flTop;
    @BindView(R.id.view_common_top_bg)
    View topCommonView;
    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;
    @BindView(R.id.collapsing_toolbar_layout)
    CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.ll_common_title)
    LinearLayout llCommonTitle;
    /**
     * Created in initView, so getAdapter returns null before that call.
     */
    private AccompanyReadPlanAdapter mAdapter;


    @Override
    protected void initView() {
        // With a translucent status bar the content draws beneath it. The spacers and toolbar
        // below are therefore padded by the status bar height.
        StatusBarTool.getInstance().translucentStatusBar(mActivity);
        StatusBarTool.getInstance().setStatusBarMode(mActivity, false);
        // The cast assumes topView sits inside a LinearLayout. Moving it under another parent type
        // would throw ClassCastException here, and the same applies to topCommonView.
        LinearLayout.LayoutParams topViewParams = (LinearLayout.LayoutParams) topView.getLayoutParams();
        topViewParams.height = StatusBarTool.getInstance().getStatusBarHeight(mActivity);
        topView.setLayoutParams(topViewParams);
        LinearLayout.LayoutParams commonTopViewParams = (LinearLayout.LayoutParams) topCommonView.getLayoutParams();
        commonTopViewParams.height = StatusBarTool.getInstance().getStatusBarHeight(mActivity);
        topCommonView.setLayoutParams(commonTopViewParams);
        ViewGroup.LayoutParams layoutParams = toolbar.getLayoutParams();
        // Toolbar height is the status bar height plus 48dp converted to pixels. For example, a
        // 72px status bar plus 48dp at density 3 (144px) gives 216px.
        layoutParams.height = StatusBarTool.getInstance().getStatusBarHeight(mActivity) + UICDisplayTool.dp2Px(48.0F);
        toolbar.setLayoutParams(layoutParams);

        //设置AppBarLayout高度
        ViewGroup.LayoutParams topParams = appBarLayout.getLayoutParams();
        // Keeps the header at a 375:202 width-to-height ratio. Multiplying before dividing keeps
        // precision: a 1080px screen gives 1080*202/375 = 581.76, which integer division truncates
        // to 581.
        topParams.width = UICScreenTool.getScreenWidth();
        topParams.height = (topParams.width * 202) / 375;
        appBarLayout.setLayoutParams(topParams);

        // Only pull-to-refresh is turned off here; load-more is left as the layout or library
        // default.
        refreshLayout.setEnableRefresh(false);//关闭下拉刷新

        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter = new AccompanyReadPlanAdapter(mActivity);
        // When the adapter reports it has no items, only the list area shows the empty layout, and
        // the page-level stateView is left alone.
        mAdapter.setCallback(new AccompanyReadPlanAdapter.Callback() {
            @Override
            public void empty() {
                DLog.e("[empty]");
                stateViewList.showLayoutByException(new EmptyException());
            }
        });
        recyclerView.setAdapter(mAdapter);
        //设置初始状态位展开状态
        setAppBarState(AppBarStateChangeListener.State.EXPANDED);
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                setAppBarState(state);
            }
        });
    }

    /**
     * 设置AppBar的状态
     */
    private void setAppBarState(AppBarStateChangeListener.State state) {
        // Only a fully collapsed bar shows the themed background and the spacer. The expanded and
        // in-between states are handled the same way, so the colour appears only at full collapse.
        if (state == AppBarStateChangeListener.State.EXPANDED) {
            //展开状态
            topCommonView.setVisibility(View.INVISIBLE);
            llCommonTitle.setBackgroundColor(Color.TRANSPARENT);
        } else if (state == AppBarStateChangeListener.State.COLLAPSED) {
            //折叠状态
            topCommonView.setVisibility(View.VISIBLE);
            llCommonTitle.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.colorThemeTeacher));
        } else {
            //中间状态
            topCommonView.setVisibility(View.INVISIBLE);
            llCommonTitle.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * 设置顶部文字描述
     */
    public void setTopText(AccompanyReadPlanTopBean data) {
        // A null bean falls back to the built-in header texts. A non-null bean is copied as-is, so
        // empty title or content fields show as empty rather than falling back.
        if (data == null) {
            tvTopContent.setText("以“视频导读”“问题引导”“试题强化”等方式引领陪伴学生高效完成整本书研读。");
            tvTopTitle.setText("整数伴读计划");
        } else {
            tvTopContent.setText(data.content);
            tvTopTitle.setText(data.title);
        }
    }

    @Override
    protected int getRootViewId() {
        // Every id bound above must exist in this layout, or the binding fails at runtime.
        return R.layout.activity_accompany_read_plan_list;
    }

    public StateView getStateViewList() {
        return stateViewList;
    }

    public StateView getStateView() {
        return stateView;
    }

    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public AccompanyReadPlanAdapter getAdapter() {
        return mAdapter;
    }
}
