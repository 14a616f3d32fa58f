/*
 * Connects StarCoinOrderListView's three annotated view fields to views found by id in the given
 * layout and clears them on unbind.
 */
package com.lornebex.ixdalio.teacher.view.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.base.widget.stateview.StateView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.lornebex.ixdalio.teacher.R;

public class StarCoinOrderListView_ViewBinding implements Unbinder {
  private StarCoinOrderListView target;

  /**
   * A missing view, or one of the wrong type, throws an error naming the field.
   */
  public StarCoinOrderListView_ViewBinding(StarCoinOrderListView target, View source) {
    this.target = target;

    target.stateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'stateView'", StateView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    // Calling unbind twice throws. The first call clears the target reference and all three
    // fields.
    StarCoinOrderListView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stateView = null;
    target.refreshLayout = null;
    target.recyclerView = null;
  }
}
