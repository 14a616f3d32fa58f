/*
 * Shows a class's report for one book: the header, the summary figures, three charts and a paged
 * list of student rows. initView sizes the status-bar spacers and the toolbar, builds the student
 * list adapter, and ties the title strip to the collapsing app bar's state. The setters then fill
 * each area as data arrives. setUserDataList ends the refresh layout's load-more, switches the two
 * StateViews and reports through Callback whether another page may follow. initView must run
 * before getAdapter or setUserDataList, since the adapter is only created there.
 */
package com.lornebex.ixdalio.teacher.view.activity;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.app.base.tool.StatusBarTool;
import com.app.base.tool.UICDisplayTool;
import com.app.base.tool.UICScreenTool;
import com.app.base.widget.stateview.StateView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.data.bean.CompanyAnswerAccuracyBean;
import com.lornebex.ixdalio.teacher.data.bean.CompanyReadDirectionBean;
import com.lornebex.ixdalio.teacher.data.bean.CompanyReadWordsBean;
import com.lornebex.ixdalio.teacher.frame.view.BaseView;
import com.lornebex.ixdalio.teacher.net.response.ResponseBookReportSummarize;
import com.lornebex.ixdalio.teacher.net.response.ResponseStudentReportList;
import com.lornebex.ixdalio.teacher.presenter.adapter.StudentReportAdapter;
import com.lornebex.ixdalio.teacher.util.view.AppBarStateChangeListener;
import com.lornebex.ixdalio.teacher.widget.chart.AnswerAccuracyBarChart;
import com.lornebex.ixdalio.teacher.widget.chart.ReadDirectionBarChart;
import com.lornebex.ixdalio.teacher.widget.chart.ReadWordsLineChart;

import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class BookReportView extends BaseView {


    /**
     * Called exactly once by each setUserDataList call: false for an empty response or the last
     * page, true otherwise.
     */
    public interface Callback{
        void setCanLoadMore(boolean canLoadMore);
    }


    /**
     * Sized in initView to the status bar height so content starts below the translucent status
     * bar.
     */
    @BindView(R.id.view_top)
    View viewTop;

    /**
     * Its layout params are cast to LinearLayout.LayoutParams in initView, so its parent must be a
     * LinearLayout or that cast throws.
     */
    @BindView(R.id.view_common_top_bg)
    View topCommonView;

    /**
     * setAppBarState switches this strip between transparent and the teacher theme colour.
     */
    @BindView(R.id.ll_common_title)
    LinearLayout llCommonTitle;


    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;

    @BindView(R.id.collapsing_toolbar_layout)
    CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;


    /**
     * Visible only while the app bar is fully collapsed, and holds the bare book name set by
     * setBookName.
     */
    @BindView(R.id.tv_common_title)
    TextView tvCommonTitle;

    /**
     * Pull-down refresh is turned off in initView, so only load-more states are finished here and
     * in throwError.
     */
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.ll_content)
    LinearLayout llContent;


    @BindView(R.id.tv_book_name)
    TextView tvBookName;
    @BindView(R.id.tv_user_group_name)
    TextView tvUserGroupName;
    @BindView(R.id.tv_book_report_summarize)
    TextView tvBookReportSummarize;
    @BindView(R.id.tv_book_read_word_count)
    TextView tvBookReadWordCount;
    @BindView(R.id.tv_book_read_time)
    TextView tvBookReadTime;
    @BindView(R.id.tv_book_read_speed)
    TextView tvBookReadSpeed;
    @BindView(R.id.tv_book_answer_percent)
    TextView tvBookAnswerPercent;
    @BindView(R.id.tv_book_rule)
    TextView tvBookRule;

    /**
     * Hidden by setBookReportRule when isShow is false; no method here makes it visible again.
     */
    @BindView(R.id.ll_rule_layout)
    LinearLayout llRuleLayout;

    /**
     * Page-level state, set to the data layout on every setUserDataList call, empty or not.
     */
    @BindView(R.id.state_view)
    StateView stateView;
    /**
     * List-level state, which shows the empty message or the rows; exposed through
     * getStateViewList.
     */
    @BindView(R.id.state_view_list)
    StateView stateViewList;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.tv_table_introduction)
    TextView tvTableIntroduction;

    @BindView(R.id.chart_read_words)
    ReadWordsLineChart chartReadWords;

    @BindView(R.id.chart_answer_accuracy)
    AnswerAccuracyBarChart chartAnswerAccuracy;

    @BindView(R.id.chart_read_direction)
    ReadDirectionBarChart chartReadDirection;

    /**
     * Each of these three containers is hidden when its chart receives no data, so an empty chart
     * is never shown.
     */
    @BindView(R.id.ll_read_words)
    LinearLayout llReadWords;

    @BindView(R.id.ll_answer_accuracy)
    LinearLayout llAnswerAccuracy;

    @BindView(R.id.ll_read_direction)
    LinearLayout llReadDirection;



    /**
     * Null until initView runs.
     */
    private StudentReportAdapter adapter;



    @Override
    protected int getRootViewId() {
        return R.layout.activity_book_report;
    }

    @Override
    protected void initView() {
        // With the status bar translucent the layout draws beneath it, which is why the spacers
        // and toolbar below are padded by its height.
        StatusBarTool.getInstance().translucentStatusBar(mActivity);
        StatusBarTool.getInstance().setStatusBarMode(mActivity,false);
        ViewGroup.LayoutParams params=viewTop.getLayoutParams();
        params.height=UICScreenTool.getStatusBarHeight();
        viewTop.setLayoutParams(params);
        LinearLayout.LayoutParams mlp = (LinearLayout.LayoutParams) topCommonView.getLayoutParams();
        mlp.height =  StatusBarTool.getInstance().getStatusBarHeight(mActivity);
        topCommonView.setLayoutParams(mlp);

        ViewGroup.LayoutParams toolbarLayoutParameter=toolbar.getLayoutParams();
        // Toolbar height is the status bar height plus 48dp, e.g. a 72px status bar at density 3.0
        // gives 72 + 144 = 216px.
        toolbarLayoutParameter.height= StatusBarTool.getInstance().getStatusBarHeight(mActivity) + UICDisplayTool.dp2Px(48);
        toolbar.setLayoutParams(toolbarLayoutParameter);

        refreshLayout.setEnableRefresh(false);

        adapter=new StudentReportAdapter(mActivity);
        // The list never scrolls on its own, so vertical gestures go to the enclosing collapsing
        // layout and refresh layout.
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView.setAdapter(adapter);
        DividerItemDecoration dividerItemDecoration=new DividerItemDecoration(mActivity,LinearLayoutManager.VERTICAL);
        // requireNonNull makes a missing divider drawable fail here, rather than later inside the
        // decoration.
        dividerItemDecoration.setDrawable(Objects.requireNonNull(ContextCompat.getDrawable(mActivity, R.drawable.shape_divider)));
        recyclerView.addItemDecoration(dividerItemDecoration);

        // Applied once up front so the title is hidden before the first offset callback arrives.
        setAppBarState(AppBarStateChangeListener.State.EXPANDED);
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                setAppBarState(state);
            }
        });

    }
    /**
     * Only COLLAPSED shows the title on a theme-coloured strip; EXPANDED and any other state, such
     * as mid-scroll, both hide it on a transparent strip.
     */
    private void setAppBarState(AppBarStateChangeListener.State state){
        if (state== AppBarStateChangeListener.State.EXPANDED){
            tvCommonTitle.setVisibility(View.GONE);
            llCommonTitle.setBackgroundColor(Color.TRANSPARENT);
        }else if (state== AppBarStateChangeListener.State.COLLAPSED){
            tvCommonTitle.setVisibility(View.VISIBLE);
            llCommonTitle.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.colorThemeTeacher));
        }else {
            tvCommonTitle.setVisibility(View.GONE);
            llCommonTitle.setBackgroundColor(Color.TRANSPARENT);
        }
    }



    public StateView getStateViewList() {
        return stateViewList;
    }


    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public StudentReportAdapter getAdapter() {
        return adapter;
    }

    public void setBookName(String bookName){
        // Puts the name in book-title marks, e.g. X becomes 《X》, while the toolbar gets the bare
        // name and the chart introduction sentence embeds it.
        tvBookName.setText(String.format(Locale.getDefault(),"《%s》",bookName));
        tvCommonTitle.setText(bookName);
        tvTableIntroduction.setText(String.format(Locale.getDefault(),"     该图反映了本班学生在参与《%s》整本书阅读过程中表现出的阅读能力。",bookName));
    }

    public void setClassName(String className){
        tvUserGroupName.setText(className);
    }

    /**
     * bookReportSummarize and its data must be non-null, since both are dereferenced without a
     * check.
     */
    public void setBookReportSummarize(ResponseBookReportSummarize bookReportSummarize) {
        tvBookReportSummarize.setText(bookReportSummarize.data.bookReportContent);
        tvBookReadWordCount.setText(bookReportSummarize.data.dayReadWordsByUser);
        tvBookReadTime.setText(bookReportSummarize.data.dayReadHoursByUser);
        tvBookReadSpeed.setText(bookReportSummarize.data.readWordsByMinute);
        tvBookAnswerPercent.setText(bookReportSummarize.data.userAnsPercent);
    }

    /**
     * When isShow is true only the text is set and the block's visibility is left as it was.
     */
    public void setBookReportRule(String content, boolean isShow) {
        if (isShow){
            tvBookRule.setText(content);
        }else {
            llRuleLayout.setVisibility(View.GONE);
        }
    }


    /**
     * A null or empty list hides the section without calling bindData; otherwise the chart is
     * bound first and then shown.
     */
    public void setReadWordsChart(List<CompanyReadWordsBean> beanList){
        if (beanList==null || beanList.size()==0){
            llReadWords.setVisibility(View.GONE);
            return;
        }
        chartReadWords.bindData(beanList);
        llReadWords.setVisibility(View.VISIBLE);
    }

    /**
     * Same rule as the read-words chart: no data hides the section.
     */
    public void setAnswerAccuracyChart(List<CompanyAnswerAccuracyBean> beanList){
        if (beanList==null || beanList.size()==0){
            llAnswerAccuracy.setVisibility(View.GONE);
            return;
        }
        chartAnswerAccuracy.bindData(beanList);
        llAnswerAccuracy.setVisibility(View.VISIBLE);
    }

    /**
     * Same rule again: a null or empty list leaves the read-direction section hidden.
     */
    public void setReadDirectionChart(List<CompanyReadDirectionBean> beanList){
        if (beanList==null || beanList.size()==0){
            llReadDirection.setVisibility(View.GONE);
            return;
        }
        chartReadDirection.bindData(beanList);
        llReadDirection.setVisibility(View.VISIBLE);
    }

    /**
     * A null response, data or list, or an empty list, is treated as no data: load-more is refused
     * and the list shows the empty message. Rows already in the adapter are not cleared in that
     * branch. callback must be non-null, because both branches call it.
     */
    public void setUserDataList(ResponseStudentReportList responseStudentReportList,Callback callback){
        if (responseStudentReportList == null || responseStudentReportList.data == null
                || responseStudentReportList.data.list == null || responseStudentReportList.data.list.size() == 0) {
            callback.setCanLoadMore(false);
            refreshLayout.finishLoadMoreWithNoMoreData();
            refreshLayout.finishRefresh();
            stateViewList.showEmptyLayout("暂无数据");
            stateView.showDataLayout();
        } else {

            // paging must be present whenever the list is non-empty. refreshData runs only for the
            // first page, before the new rows go to setData.
            if (responseStudentReportList.data.paging.isFirstPage){
                adapter.refreshData();
            }

            adapter.setData(responseStudentReportList.data.list);
            // For example, page 2 of 3 gives isLoadMore true and a plain finishLoadMore, while
            // page 3 gives false and the no-more-data footer.
            boolean isLoadMore=!responseStudentReportList.data.paging.isLastPage;

            if (isLoadMore){
                refreshLayout.finishLoadMore();
            }else {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
            callback.setCanLoadMore(isLoadMore);
            // The refresh is finished in both branches, even though pull-down refresh is disabled
            // in initView.
            refreshLayout.finishRefresh();
            stateViewList.showDataLayout();
            stateView.showDataLayout();
        }
    }

    /**
     * A failed request ends a pull-up that is still loading; the rows already shown stay.
     */
    @Override
    public void throwError(Throwable throwable) {
        super.throwError(throwable);
        // Runs after the base class has handled the error, and marks the pending load as failed.
        refreshLayout.finishLoadMore(false);
    }


}
