/*
 * Connects a CourseVideoView to its title bar, state view, list RecyclerView and
 * SmartRefreshLayout, each found by id under the given source view and checked for its type.
 * unbind sets these four fields back to null and drops the target. Calling unbind a second time
 * throws.
 */
package com.lornebex.ixdalio.teacher.view.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.base.widget.stateview.StateView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.widget.TitleCommonView;

public class CourseVideoView_ViewBinding implements Unbinder {
  private CourseVideoView target;

  @UiThread
  public CourseVideoView_ViewBinding(CourseVideoView target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'titleView'", TitleCommonView.class);
    target.stateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'stateView'", StateView.class);
    target.pageTurnRecycleView = Utils.findRequiredViewAsType(source, R.id.page_turn_recycle_view, "field 'pageTurnRecycleView'", RecyclerView.class);
    // The view with the id refresh_layout must be a SmartRefreshLayout, because the view's
    // getRefreshLayout and notifyDataSetChanged use it as one.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseVideoView target = this.target;
    // The target becomes null after the first unbind, so a repeated call throws instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.stateView = null;
    target.pageTurnRecycleView = null;
    target.refreshLayout = null;
  }
}
