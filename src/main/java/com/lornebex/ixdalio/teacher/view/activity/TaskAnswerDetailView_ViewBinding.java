/*
 * Assigns TaskAnswerDetailView's eight annotated fields from an inflated layout and clears them
 * again on unbind. The constructor resolves each id under the given root, checks its type and
 * stores it on the target. unbind drops the target reference first, so a repeated call throws, and
 * then nulls every field so the view object no longer points at the layout's views.
 */
package com.lornebex.ixdalio.teacher.view.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.widget.TitleCommonView;

public class TaskAnswerDetailView_ViewBinding implements Unbinder {
  private TaskAnswerDetailView target;

  /**
   * A missing id, or a view of another type, makes findRequiredViewAsType throw with the quoted
   * field name, so layout mismatches show up at bind time instead of later as nulls.
   */
  public TaskAnswerDetailView_ViewBinding(TaskAnswerDetailView target, View source) {
    this.target = target;

    target.titleCommonView = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'titleCommonView'", TitleCommonView.class);
    target.tvTipTitle = Utils.findRequiredViewAsType(source, R.id.tv_tip_title, "field 'tvTipTitle'", TextView.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout_task, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.llEmptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_data_layout, "field 'llEmptyLayout'", LinearLayout.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_empty_data_notice, "field 'tvTips'", TextView.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Copying to a local lets the field be cleared while the old target is still reachable for the
    // nulling below.
    TaskAnswerDetailView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on, code that uses these fields after unbind gets null.
    target.titleCommonView = null;
    target.tvTipTitle = null;
    target.tvTip = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.llEmptyLayout = null;
    target.tvTips = null;
    target.llContent = null;
  }
}
