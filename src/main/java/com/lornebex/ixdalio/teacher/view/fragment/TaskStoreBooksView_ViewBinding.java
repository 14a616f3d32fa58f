/*
 * Binds the refresh layout, store-book list and state view of TaskStoreBooksView by id from the
 * source view. Each lookup throws at once if its id is missing or the view has the wrong class.
 * unbind() clears the target and the three fields, and it may run only once.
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

public class TaskStoreBooksView_ViewBinding implements Unbinder {
  private TaskStoreBooksView target;

  @UiThread
  public TaskStoreBooksView_ViewBinding(TaskStoreBooksView target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    // The store list is looked up by view_x_recycler_store, so fragment_task_store_books must use
    // that id.
    target.xRecyclerView = Utils.findRequiredViewAsType(source, R.id.view_x_recycler_store, "field 'xRecyclerView'", RecyclerView.class);
    target.stateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'stateView'", StateView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskStoreBooksView target = this.target;
    // A null target means the bindings are already cleared, so a repeated unbind() throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.xRecyclerView = null;
    target.stateView = null;
  }
}
