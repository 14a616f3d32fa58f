/*
 * Shows a list of course videos that supports pull to refresh and load more. initView sets up the
 * status bar, the title bar, the list adapter, the empty tip and the loading state. The caller
 * gets the refresh layout, the state view and the adapter through the getters, and reports each
 * result through notifyDataSetChanged or showEmpty. Both of these end any refresh still running.
 */
package com.lornebex.ixdalio.teacher.view.activity;

import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.app.base.widget.stateview.StateView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.data.bean.HomePageVideoBean;
import com.lornebex.ixdalio.teacher.frame.view.BaseView;
import com.lornebex.ixdalio.teacher.presenter.adapter.CourseVideoListAdapter;
import com.lornebex.ixdalio.teacher.presenter.web.TitleImg;
import com.lornebex.ixdalio.teacher.widget.TitleCommonView;

import java.util.List;

import org.geometerplus.StatusBarTool;

public class CourseVideoView extends BaseView {
    @BindView(R.id.rl_title)
    TitleCommonView titleView;
    @BindView(R.id.state_view)
    StateView stateView;
    @BindView(R.id.page_turn_recycle_view)
    RecyclerView pageTurnRecycleView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    private CourseVideoListAdapter mCourseVideoListAdapter;

    @Override
    protected int getRootViewId() {
        return R.layout.activity_course_video_list;
    }

    @Override
    protected void initView() {
        StatusBarTool.instance().setStatusBar(mActivity, ContextCompat.getColor(mActivity, R.color.colorThemeTxt));
        StatusBarTool.instance().setStatusBarMode(mActivity, false);
        new TitleCommonView.Builder(titleView).setLeftClickListener((view) -> {
            mActivity.finish();
        }).setTitle("精彩视频").setImgLeftResId(TitleImg.getImageResId("return")).draw();

        mCourseVideoListAdapter = new CourseVideoListAdapter(mActivity);
        pageTurnRecycleView.setLayoutManager(new LinearLayoutManager(mActivity));
        pageTurnRecycleView.setAdapter(mCourseVideoListAdapter);

        // Sets the tip text ahead of time. showEmpty later calls showEmptyLayout with no text of
        // its own.
        stateView.setTips("暂无精彩视频");

        stateView.showLoadingLayout();
    }

    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public final StateView getStateLayout() {
        return stateView;
    }

    /**
     * Ends both the refresh and the load more, marks that there is no more data and hides the
     * list. Only notifyDataSetChanged makes the list visible again.
     */
    public void showEmpty() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMoreWithNoMoreData();
        stateView.showEmptyLayout();
        pageTurnRecycleView.setVisibility(View.GONE);
    }

    public CourseVideoListAdapter getCourseVideoListAdapter() {
        return mCourseVideoListAdapter;
    }

    /**
     * Ends the refresh on every call, so the pull-to-refresh indicator stops whichever action
     * asked for the data.
     */
    public void notifyDataSetChanged(boolean refresh, boolean more, List<HomePageVideoBean> contentData) {
        refreshLayout.finishRefresh();
        // more=false marks the last page and stops further load-more requests; more=true lets load
        // more work again after an error or an empty page stopped it.
        if (more) {
            refreshLayout.setNoMoreData(false);
            refreshLayout.finishLoadMore();
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
        // Brings back the data layout and the list that showEmpty hid. A page that follows an
        // empty result is shown again this way.
        stateView.showDataLayout();
        pageTurnRecycleView.setVisibility(View.VISIBLE);
        // With refresh false, refreshData is skipped and setData gets only the items of the new
        // page.
        if (refresh) {
            mCourseVideoListAdapter.refreshData();
        }
        mCourseVideoListAdapter.setData(contentData);
    }

}
