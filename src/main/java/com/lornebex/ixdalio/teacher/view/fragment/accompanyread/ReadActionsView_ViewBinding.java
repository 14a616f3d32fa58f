/*
 * Binds ReadActionsView's three view fields to views found by id in a root view, and clears them
 * again on unbind, which may run only once.
 */
package com.lornebex.ixdalio.teacher.view.fragment.accompanyread;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.base.widget.stateview.StateView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.lornebex.ixdalio.teacher.R;

public class ReadActionsView_ViewBinding implements Unbinder {
  private ReadActionsView target;

  public ReadActionsView_ViewBinding(ReadActionsView target, View source) {
    this.target = target;

    // A missing id or a view of another type throws at once, naming the quoted field.
    target.stateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'stateView'", StateView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ReadActionsView target = this.target;
    // The target is cleared before the fields, so a second unbind throws instead of repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stateView = null;
    target.refreshLayout = null;
    target.recyclerView = null;
  }
}
