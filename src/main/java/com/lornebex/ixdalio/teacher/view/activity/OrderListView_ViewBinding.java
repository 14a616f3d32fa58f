/*
 * Binds the four view fields of an OrderListView to views looked up by id under a given root, and
 * clears them again on unbind. All lookups happen in the constructor. An id missing from the
 * layout, or a view of the wrong type, fails at that point, and the quoted field name appears in
 * the message.
 */
package com.lornebex.ixdalio.teacher.view.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.base.widget.stateview.StateView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.widget.TitleCommonView;

public class OrderListView_ViewBinding implements Unbinder {
  private OrderListView target;

  public OrderListView_ViewBinding(OrderListView target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'titleView'", TitleCommonView.class);
    target.stateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'stateView'", StateView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.pageTurnRecycleView = Utils.findRequiredViewAsType(source, R.id.page_turn_recycle_view, "field 'pageTurnRecycleView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    OrderListView target = this.target;
    // The target is nulled before the fields, so unbind can succeed only once; a second call
    // throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.stateView = null;
    target.refreshLayout = null;
    target.pageTurnRecycleView = null;
  }
}
