/*
 * Lays out the book report screen from the same layout resource. It sets up the status-bar spacer,
 * a student list that does not scroll by itself, the header text, the summary figures and two
 * charts. The class name comes from the current user's first group rather than from the caller. A
 * chain of bar chart helpers works on the barChart field: addBarEntry collects labels and entries,
 * getBarDataSet and getBarData wrap them, initBarChart attaches and redraws, and setBarChart
 * styles the chart and its axes.
 */
package com.lornebex.ixdalio.teacher.view.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.app.base.tool.StatusBarTool;
import com.app.base.tool.UICScreenTool;
import com.app.base.widget.stateview.StateView;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.consts.UserConfig;
import com.lornebex.ixdalio.teacher.data.bean.CompanyAnswerAccuracyBean;
import com.lornebex.ixdalio.teacher.data.bean.CompanyReadWordsBean;
import com.lornebex.ixdalio.teacher.frame.view.BaseView;
import com.lornebex.ixdalio.teacher.net.response.ResponseBookReportSummarize;
import com.lornebex.ixdalio.teacher.net.response.ResponseUser;
import com.lornebex.ixdalio.teacher.presenter.adapter.StudentReportAdapter;
import com.lornebex.ixdalio.teacher.widget.chart.AnswerAccuracyBarChart;
import com.lornebex.ixdalio.teacher.widget.chart.ReadWordsLineChart;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class BookReportView1 extends BaseView {

    /**
     * Null until initView creates it.
     */
    private StudentReportAdapter adapter;

    @BindView(R.id.view_top)
    View viewTop;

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

    @BindView(R.id.state_view)
    StateView stateView;
    @BindView(R.id.state_view_list)
    StateView stateViewList;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Every bar chart helper that styles or fills a chart dereferences this field, so it must be
     * assigned before setBarChart or initBarChart runs.
     */
    private BarChart barChart;
    /**
     * Created on first use by addBarEntry. The index of each label is the x value of its bar, and
     * the x-axis formatter reads labels back by that index.
     */
    private List<String> xLabels;
    /**
     * Filled in step with xLabels, one entry for each label.
     */
    private List<BarEntry> barEntries = new ArrayList<>();

    @BindView(R.id.chart_read_words)
    ReadWordsLineChart chartReadWords;

    @BindView(R.id.chart_answer_accuracy)
    AnswerAccuracyBarChart chartAnswerAccuracy;

    @Override
    protected int getRootViewId() {
        return R.layout.activity_book_report;
    }

    @Override
    protected void initView() {
        // The status bar is made translucent so the layout draws beneath it, and viewTop is then
        // padded by its height.
        StatusBarTool.getInstance().translucentStatusBar(mActivity);
        StatusBarTool.getInstance().setStatusBarMode(mActivity,false);
        ViewGroup.LayoutParams params=viewTop.getLayoutParams();
        params.height= UICScreenTool.getStatusBarHeight();
        viewTop.setLayoutParams(params);

        // Pull-down refresh is off, so this layout is used only for loading more.
        refreshLayout.setEnableRefresh(false);

        adapter=new StudentReportAdapter(mActivity);
        // The list never scrolls on its own, so vertical gestures go to the enclosing scrolling
        // layout.
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView.setAdapter(adapter);
        DividerItemDecoration dividerItemDecoration=new DividerItemDecoration(mActivity,LinearLayoutManager.VERTICAL);
        // requireNonNull makes a missing divider drawable fail during initView.
        dividerItemDecoration.setDrawable(Objects.requireNonNull(ContextCompat.getDrawable(mActivity, R.drawable.shape_divider)));
        recyclerView.addItemDecoration(dividerItemDecoration);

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
        // Wraps the name in book-title marks, e.g. X becomes 《X》.
        tvBookName.setText(String.format(Locale.getDefault(),"《%s》",bookName));
    }
    public void setBookReportSummarize(ResponseBookReportSummarize bookReportSummarize) {
        // Needs a current user with at least one group, because get(0) on an empty list throws
        // IndexOutOfBoundsException. The group name becomes the class label.
        String className= ((ResponseUser.GROUP) UserConfig.getCurrentUser().getGroups().get(0)).groupName;
        tvUserGroupName.setText(className);
        // bookReportSummarize and its data must be non-null, since both are dereferenced without a
        // check.
        tvBookReportSummarize.setText(bookReportSummarize.data.bookReportContent);
        tvBookReadWordCount.setText(bookReportSummarize.data.dayReadWordsByUser);
        tvBookReadTime.setText(bookReportSummarize.data.dayReadHoursByUser);
        tvBookReadSpeed.setText(bookReportSummarize.data.readWordsByMinute);
        tvBookAnswerPercent.setText(bookReportSummarize.data.userAnsPercent);
    }

    public void setBookReportRule(String content) {
        tvBookRule.setText(content);
    }


    /**
     * The list is passed straight to the chart, null or empty included, and no section is hidden
     * here.
     */
    public void setReadWordsChart(List<CompanyReadWordsBean> beanList){
        chartReadWords.bindData(beanList);
    }

    public void setAnswerAccuracyChart(List<CompanyAnswerAccuracyBean> beanList){
        chartAnswerAccuracy.bindData(beanList);
    }

    /**
     * Appends the label first, so the new entry's x is that label's index. For example, a first
     * call ("A", 80) gives entry (0, 80), and a second call gives x = 1.
     */
    private void addBarEntry(String xLabel, int y) {
        if (xLabels == null) {
            xLabels = new ArrayList<>();
        }
        xLabels.add(xLabel);
        final BarEntry barEntry = new BarEntry(xLabels.size() - 1, y);
        barEntries.add(barEntry);
    }

    /**
     * The label is empty because the legend is disabled. The formatter truncates bar values, so
     * 87.9 is drawn as "87".
     */
    private BarDataSet getBarDataSet(final List<BarEntry> barEntries, final int color) {
        final String label = "";
        final BarDataSet barDataSet = new BarDataSet(barEntries, label);
        barDataSet.setColor(color);
        barDataSet.setValueTextSize(12);
        barDataSet.setValueTextColor(R.color.colorTxtLightGray);
        barDataSet.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(final float value) {
                return String.valueOf((int) value);
            }
        });
        return barDataSet;
    }

    private BarData getBarData(final BarDataSet barDataSet) {
        final BarData barData = new BarData(barDataSet);
        // Entries sit one x unit apart, so a width of 0.2 makes each bar fill a fifth of its slot.
        barData.setBarWidth(0.2f);
        return barData;
    }

    private void initBarChart(final BarData barData) {
        barChart.setData(barData);
        // invalidate forces a redraw, so the new data shows without waiting for another layout
        // pass.
        barChart.invalidate();
    }

    /**
     * Each step touches a separate part of the chart, so their order only matters in that all of
     * them need barChart set first.
     */
    private void setBarChart() {
        setBarChartBase();

        setBarChartLegend();

        setBarChartXAxis();

        setBarChartYAxis();
    }

    /**
     * Turns off zoom, drag, the description and the right axis. The extra bottom offset leaves
     * room for the x labels, which are pushed down by their y offset.
     */
    private void setBarChartBase() {
        barChart.setDrawGridBackground(false);
        barChart.setDrawBorders(false);
        barChart.setScaleEnabled(false);
        barChart.setDragEnabled(false);
        barChart.getDescription().setEnabled(false);
        barChart.getAxisRight().setEnabled(false);
        barChart.setExtraBottomOffset(5);
    }

    private void setBarChartLegend() {
        final Legend legend = barChart.getLegend();
        legend.setEnabled(false);
    }

    private void setBarChartXAxis() {
        final XAxis xAxis = barChart.getXAxis();
        xAxis.setDrawAxisLine(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAxisLineColor(barChart.getResources().getColor(R.color.colorTxtXXLightGray));
        xAxis.setAxisLineWidth(1.5f);
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(12);
        xAxis.setYOffset(5);
        // Truncates the axis value to an index and returns that label. Indexes outside xLabels
        // give an empty string, e.g. value 3 with three labels.
        xAxis.setValueFormatter(new IndexAxisValueFormatter() {
            @Override
            public String getFormattedValue(final float value) {
                final int index = (int) value;
                if (index < 0 || index >= xLabels.size()) {
                    return "";
                }
                return xLabels.get(index);
            }
        });
        xAxis.setTextColor(R.color.colorTxtDarkGray);
        // A granularity of 1 keeps axis labels on whole indexes, so each label lines up with one
        // bar.
        xAxis.setGranularity(1f);
    }

    private void setBarChartYAxis() {
        final YAxis axisLeft = barChart.getAxisLeft();
        // The axis is fixed from 0 to 108, whatever the data holds.
        axisLeft.setAxisMaximum(108f);
        axisLeft.setAxisMinimum(0f);
        axisLeft.setDrawAxisLine(true);
        axisLeft.setAxisLineColor(barChart.getResources().getColor(R.color.colorTxtXXLightGray));
        axisLeft.setAxisLineWidth(1.5f);
        axisLeft.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        axisLeft.setDrawGridLines(true);
        axisLeft.setGridColor(barChart.getResources().getColor(R.color.colorTxtXXLightGray));
        axisLeft.setGridLineWidth(1f);
        axisLeft.setDrawZeroLine(true);
        axisLeft.setTextColor(R.color.colorTxtDarkGray);
        axisLeft.setTextSize(12f);
        axisLeft.setXOffset(5);
        // Six labels are requested but not forced, and a granularity of 20 keeps the gap between
        // labels at no less than 20 units.
        axisLeft.setLabelCount(6, false);
        axisLeft.setGranularity(20f);
    }
    

}
