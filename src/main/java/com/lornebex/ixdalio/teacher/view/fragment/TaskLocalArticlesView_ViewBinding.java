/*
 * Binds the refresh layout, article list and state view of TaskLocalArticlesView by id from the
 * source view. Each lookup throws at once if its id is missing or the view has the wrong class.
 * unbind() nulls those fields and the target, and a second call throws.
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

public class TaskLocalArticlesView_ViewBinding implements Unbinder {
  private TaskLocalArticlesView target;

  @UiThread
  public TaskLocalArticlesView_ViewBinding(TaskLocalArticlesView target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    // The article list uses id view_x_recycler_article, unlike the book views, so its layout must
    // contain that exact id.
    target.xRecyclerView = Utils.findRequiredViewAsType(source, R.id.view_x_recycler_article, "field 'xRecyclerView'", RecyclerView.class);
    target.stateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'stateView'", StateView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskLocalArticlesView target = this.target;
    // unbind() can succeed only once; the target is cleared before the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.xRecyclerView = null;
    target.stateView = null;
  }
}
