/*
 * Binds the refresh layout, state view and list of AccompanyReadCheckPointListView from source by
 * id. unbind() clears those fields again and may be called only once.
 */
package com.lornebex.ixdalio.teacher.view.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.base.widget.stateview.StateView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.lornebex.ixdalio.teacher.R;

public class AccompanyReadCheckPointListView_ViewBinding implements Unbinder {
  private AccompanyReadCheckPointListView target;

  public AccompanyReadCheckPointListView_ViewBinding(AccompanyReadCheckPointListView target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field when the id is absent or holds a
    // different view type.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.stateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'stateView'", StateView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AccompanyReadCheckPointListView target = this.target;
    // Clearing this.target first turns a repeated unbind() into an IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be released along with the layout.
    target.refreshLayout = null;
    target.stateView = null;
    target.recyclerView = null;
  }
}
