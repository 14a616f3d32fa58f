/*
 * Binds TaskQuSelectView's eleven annotated fields, among them the SmartRefreshLayout and the
 * RecyclerView, to the views found by id in source. Each lookup checks the view's type and fails
 * at once when the id is absent, so the view's own methods can use these fields without null
 * checks. unbind reverses this by nulling the same fields and throws if it is called a second
 * time. The id-to-field pairs here must match the @BindView annotations in the target, since both
 * name the same ids.
 */
package com.lornebex.ixdalio.teacher.view.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.base.widget.stateview.StateView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.widget.TitleCommonView;

public class TaskQuSelectView_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; its null state is what makes a repeated unbind
   * detectable.
   */
  private TaskQuSelectView target;

  public TaskQuSelectView_ViewBinding(TaskQuSelectView target, View source) {
    this.target = target;

    // The string argument only serves the error message raised for a missing or mistyped view.
    target.stateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'stateView'", StateView.class);
    target.tvTotalNum = Utils.findRequiredViewAsType(source, R.id.tv_total_number, "field 'tvTotalNum'", TextView.class);
    target.tvAutoGenerateQuestion = Utils.findRequiredViewAsType(source, R.id.tv_auto_generate_question, "field 'tvAutoGenerateQuestion'", TextView.class);
    // The refresh layout is bound like the rest; getRefreshLayout in the target returns this
    // reference, which becomes null after unbind.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.xRecyclerView = Utils.findRequiredViewAsType(source, R.id.view_x_recycler, "field 'xRecyclerView'", RecyclerView.class);
    target.tvSelectedNum = Utils.findRequiredViewAsType(source, R.id.tv_selected_number, "field 'tvSelectedNum'", TextView.class);
    target.tvPreview = Utils.findRequiredViewAsType(source, R.id.tv_preview, "field 'tvPreview'", TextView.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.llTopSectionView = Utils.findRequiredViewAsType(source, R.id.ll_top_section_view, "field 'llTopSectionView'", LinearLayout.class);
    target.titleCommonView = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'titleCommonView'", TitleCommonView.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'coordinatorLayout'", CoordinatorLayout.class);
  }

  @Override
  public void unbind() {
    TaskQuSelectView target = this.target;
    // Throws IllegalStateException on a second call rather than nulling an already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared first so the binder keeps no link to the view after this
    // call.
    this.target = null;

    // Clears every field the constructor set, so no view reference stays in the target after
    // unbinding.
    target.stateView = null;
    target.tvTotalNum = null;
    target.tvAutoGenerateQuestion = null;
    target.refreshLayout = null;
    target.xRecyclerView = null;
    target.tvSelectedNum = null;
    target.tvPreview = null;
    target.llContent = null;
    target.llTopSectionView = null;
    target.titleCommonView = null;
    target.coordinatorLayout = null;
  }
}
