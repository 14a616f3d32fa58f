/*
 * Connects TaskQuPreviewView's annotated fields to the views in an inflated layout and later
 * releases them. The constructor looks up every id in source, checks each view's type and writes
 * it into the target's package-private fields. unbind nulls the same nine fields and may run only
 * once. Every lookup is required, so a layout that lacks one of these ids, or has the wrong view
 * type, fails at bind time instead of leaving a null field.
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
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.widget.TitleCommonView;

public class TaskQuPreviewView_ViewBinding implements Unbinder {
  /**
   * Holds the bound view until unbind; it also marks whether unbinding has already happened.
   */
  private TaskQuPreviewView target;

  public TaskQuPreviewView_ViewBinding(TaskQuPreviewView target, View source) {
    this.target = target;

    // The quoted field description appears only in the failure message when the id is missing or
    // the type does not match.
    target.stateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'stateView'", StateView.class);
    target.tvSelectNumber = Utils.findRequiredViewAsType(source, R.id.tv_select_number, "field 'tvSelectNumber'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.view_parent_recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.tvSelectQuestion = Utils.findRequiredViewAsType(source, R.id.tv_select_question, "field 'tvSelectQuestion'", TextView.class);
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.llTopSectionView = Utils.findRequiredViewAsType(source, R.id.ll_top_section_view, "field 'llTopSectionView'", LinearLayout.class);
    target.titleCommonView = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'titleCommonView'", TitleCommonView.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'coordinatorLayout'", CoordinatorLayout.class);
  }

  @Override
  public void unbind() {
    TaskQuPreviewView target = this.target;
    // A second unbind throws instead of silently clearing nothing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binder drops its own reference before clearing fields, so after this point it holds no
    // view object.
    this.target = null;

    target.stateView = null;
    target.tvSelectNumber = null;
    target.mRecyclerView = null;
    target.tvSelectQuestion = null;
    target.tvSubmit = null;
    target.llContent = null;
    target.llTopSectionView = null;
    target.titleCommonView = null;
    target.coordinatorLayout = null;
  }
}
