/*
 * Binds the views of BookReportView1 by id. The constructor looks up each view in source and
 * assigns it to the target's package-private fields. unbind clears those fields and the stored
 * target, so a second unbind throws. Any required id missing from the layout, or any view of the
 * wrong class, makes the constructor throw; the field description in each call goes into that
 * error message.
 */
package com.lornebex.ixdalio.teacher.view.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.base.widget.stateview.StateView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.widget.chart.AnswerAccuracyBarChart;
import com.lornebex.ixdalio.teacher.widget.chart.ReadWordsLineChart;

public class BookReportView1_ViewBinding implements Unbinder {
  /**
   * Kept until unbind. A null value here marks the bindings as already cleared.
   */
  private BookReportView1 target;

  public BookReportView1_ViewBinding(BookReportView1 target, View source) {
    this.target = target;

    // A plain lookup is used because the field is declared as View, so no type check is needed.
    target.viewTop = Utils.findRequiredView(source, R.id.view_top, "field 'viewTop'");
    // The AsType variant also checks the view's class against the field type before the
    // assignment.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.tvBookName = Utils.findRequiredViewAsType(source, R.id.tv_book_name, "field 'tvBookName'", TextView.class);
    target.tvUserGroupName = Utils.findRequiredViewAsType(source, R.id.tv_user_group_name, "field 'tvUserGroupName'", TextView.class);
    target.tvBookReportSummarize = Utils.findRequiredViewAsType(source, R.id.tv_book_report_summarize, "field 'tvBookReportSummarize'", TextView.class);
    target.tvBookReadWordCount = Utils.findRequiredViewAsType(source, R.id.tv_book_read_word_count, "field 'tvBookReadWordCount'", TextView.class);
    target.tvBookReadTime = Utils.findRequiredViewAsType(source, R.id.tv_book_read_time, "field 'tvBookReadTime'", TextView.class);
    target.tvBookReadSpeed = Utils.findRequiredViewAsType(source, R.id.tv_book_read_speed, "field 'tvBookReadSpeed'", TextView.class);
    target.tvBookAnswerPercent = Utils.findRequiredViewAsType(source, R.id.tv_book_answer_percent, "field 'tvBookAnswerPercent'", TextView.class);
    target.tvBookRule = Utils.findRequiredViewAsType(source, R.id.tv_book_rule, "field 'tvBookRule'", TextView.class);
    target.stateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'stateView'", StateView.class);
    target.stateViewList = Utils.findRequiredViewAsType(source, R.id.state_view_list, "field 'stateViewList'", StateView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.chartReadWords = Utils.findRequiredViewAsType(source, R.id.chart_read_words, "field 'chartReadWords'", ReadWordsLineChart.class);
    target.chartAnswerAccuracy = Utils.findRequiredViewAsType(source, R.id.chart_answer_accuracy, "field 'chartAnswerAccuracy'", AnswerAccuracyBarChart.class);
  }

  @Override
  public void unbind() {
    BookReportView1 target = this.target;
    // Clearing the target before the fields means any later unbind call fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops each view reference the target holds, in the same order the constructor assigned them.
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
    target.tvBookRule = null;
    target.stateView = null;
    target.stateViewList = null;
    target.recyclerView = null;
    target.chartReadWords = null;
    target.chartAnswerAccuracy = null;
  }
}
