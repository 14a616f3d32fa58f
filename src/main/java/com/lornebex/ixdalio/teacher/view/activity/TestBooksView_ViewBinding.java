/*
 * Binds TestBooksView's state view, list and refresh layout from the inflated layout and nulls
 * them again on unbind. A missing id or a view of the wrong type throws when the binding is built.
 * unbind may run only once; a second call throws IllegalStateException.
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

public class TestBooksView_ViewBinding implements Unbinder {
  private TestBooksView target;

  @UiThread
  public TestBooksView_ViewBinding(TestBooksView target, View source) {
    this.target = target;

    target.stateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'stateView'", StateView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TestBooksView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail the check above.
    this.target = null;

    target.stateView = null;
    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
