/*
 * Binds the refresh layout, book list and state view of TaskLocalBooksView by id from the source
 * view. A missing id or a view of the wrong class makes the constructor throw. unbind() nulls the
 * three fields and the target, and a second call throws IllegalStateException.
 */
package com.lornebex.ixdalio.teacher.view.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.base.widget.stateview.StateView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.lornebex.ixdalio.teacher.R;

public class TaskLocalBooksView_ViewBinding implements Unbinder {
  private TaskLocalBooksView target;

  @UiThread
  public TaskLocalBooksView_ViewBinding(TaskLocalBooksView target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    // The list is looked up by view_x_recycler; the store and article views use different ids.
    target.xRecyclerView = Utils.findRequiredViewAsType(source, R.id.view_x_recycler, "field 'xRecyclerView'", RecyclerView.class);
    target.stateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'stateView'", StateView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskLocalBooksView target = this.target;
    // After the first unbind(), target is null, so another call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.xRecyclerView = null;
    target.stateView = null;
  }
}
