/*
 * Looks up every view that BookReportView needs from an inflated layout and stores each one in the
 * matching field of the target, then clears all of those fields again on unbind. The constructor
 * does the whole lookup at once, so the target's fields are usable as soon as it returns. unbind
 * may run only once and leaves the target holding no view references. Each lookup passes a label
 * naming its field, so a missing or mistyped view reports which field failed.
 */
package com.lornebex.ixdalio.teacher.view.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.base.widget.stateview.StateView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.widget.chart.AnswerAccuracyBarChart;
import com.lornebex.ixdalio.teacher.widget.chart.ReadDirectionBarChart;
import com.lornebex.ixdalio.teacher.widget.chart.ReadWordsLineChart;

public class BookReportView_ViewBinding implements Unbinder {
  /**
   * The view whose fields are filled in; unbind sets it to null, which is also how a second unbind
   * is detected.
   */
  private BookReportView target;

  /**
   * source is the root that is searched. Every id must exist under it, because each lookup is a
   * required one and throws instead of leaving a field null.
   */
  public BookReportView_ViewBinding(BookReportView target, View source) {
    this.target = target;

    // viewTop and topCommonView use findRequiredView with no type, so those fields receive a plain
    // View and no cast check is made.
    target.viewTop = Utils.findRequiredView(source, R.id.view_top, "field 'viewTop'");
    // The typed lookups cast the found view to the given class. A view of another class under the
    // same id makes the cast fail with an exception naming the field.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.tvBookName = Utils.findRequiredViewAsType(source, R.id.tv_book_name, "field 'tvBookName'", TextView.class);
    target.tvUserGroupName = Utils.findRequiredViewAsType(source, R.id.tv_user_group_name, "field 'tvUserGroupName'", TextView.class);
    target.tvBookReportSummarize = Utils.findRequiredViewAsType(source, R.id.tv_book_report_summarize, "field 'tvBookReportSummarize'", TextView.class);
    target.tvBookReadWordCount = Utils.findRequiredViewAsType(source, R.id.tv_book_read_word_count, "field 'tvBookReadWordCount'", TextView.class);
    target.tvBookReadTime = Utils.findRequiredViewAsType(source, R.id.tv_book_read_time, "field 'tvBookReadTime'", TextView.class);
    target.tvBookReadSpeed = Utils.findRequiredViewAsType(source, R.id.tv_book_read_speed, "field 'tvBookReadSpeed'", TextView.class);
    target.tvBookAnswerPercent = Utils.findRequiredViewAsType(source, R.id.tv_book_answer_percent, "field 'tvBookAnswerPercent'", TextView.class);
    target.llRuleLayout = Utils.findRequiredViewAsType(source, R.id.ll_rule_layout, "field 'llRuleLayout'", LinearLayout.class);
    target.tvBookRule = Utils.findRequiredViewAsType(source, R.id.tv_book_rule, "field 'tvBookRule'", TextView.class);
    target.stateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'stateView'", StateView.class);
    target.stateViewList = Utils.findRequiredViewAsType(source, R.id.state_view_list, "field 'stateViewList'", StateView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    // The three chart fields are custom chart widgets, so the layout must declare those exact
    // classes at these ids.
    target.chartReadWords = Utils.findRequiredViewAsType(source, R.id.chart_read_words, "field 'chartReadWords'", ReadWordsLineChart.class);
    target.chartAnswerAccuracy = Utils.findRequiredViewAsType(source, R.id.chart_answer_accuracy, "field 'chartAnswerAccuracy'", AnswerAccuracyBarChart.class);
    target.chartReadDirection = Utils.findRequiredViewAsType(source, R.id.chart_read_direction, "field 'chartReadDirection'", ReadDirectionBarChart.class);
    target.tvTableIntroduction = Utils.findRequiredViewAsType(source, R.id.tv_table_introduction, "field 'tvTableIntroduction'", TextView.class);
    target.topCommonView = Utils.findRequiredView(source, R.id.view_common_top_bg, "field 'topCommonView'");
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar_layout, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.llCommonTitle = Utils.findRequiredViewAsType(source, R.id.ll_common_title, "field 'llCommonTitle'", LinearLayout.class);
    target.tvCommonTitle = Utils.findRequiredViewAsType(source, R.id.tv_common_title, "field 'tvCommonTitle'", TextView.class);
    target.llReadWords = Utils.findRequiredViewAsType(source, R.id.ll_read_words, "field 'llReadWords'", LinearLayout.class);
    target.llAnswerAccuracy = Utils.findRequiredViewAsType(source, R.id.ll_answer_accuracy, "field 'llAnswerAccuracy'", LinearLayout.class);
    target.llReadDirection = Utils.findRequiredViewAsType(source, R.id.ll_read_direction, "field 'llReadDirection'", LinearLayout.class);
  }

  /**
   * Order matters here: the target is read and the stored reference cleared before any field is
   * touched, so a repeated call finds null and throws rather than clearing twice.
   */
  @Override
  public void unbind() {
    BookReportView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here, so the views can be collected while the
    // target object itself may still be alive. A field added to the constructor needs a matching
    // line here.
    target.viewTop = null;
    target.refreshLayout = null;
    target.llContent = null;
    target.tvBookName = null;
    target.tvUserGroupName = null;
    target.tvBookReportSummarize = null;
    target.tvBookReadWordCount = null;
    target.tvBookReadTime = null;
    target.tvBookReadSpeed = null;
    target.tvBookAnswerPercent = null;
    target.llRuleLayout = null;
    target.tvBookRule = null;
    target.stateView = null;
    target.stateViewList = null;
    target.recyclerView = null;
    target.chartReadWords = null;
    target.chartAnswerAccuracy = null;
    target.chartReadDirection = null;
    target.tvTableIntroduction = null;
    target.topCommonView = null;
    target.appBarLayout = null;
    target.collapsingToolbarLayout = null;
    target.toolbar = null;
    target.llCommonTitle = null;
    target.tvCommonTitle = null;
    target.llReadWords = null;
    target.llAnswerAccuracy = null;
    target.llReadDirection = null;
  }
}
