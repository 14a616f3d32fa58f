/*
 * Connects SearchComReadBooksView's three view fields to views in a given root, and clears them
 * again in unbind. The constructor looks up each id inside source and casts the view to the
 * field's type. A layout lacking state_view, refresh_layout or recycler_view therefore fails
 * during binding rather than later.
 */
package com.lornebex.ixdalio.teacher.view.fragment.search;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.base.widget.stateview.StateView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.lornebex.ixdalio.teacher.R;

public class SearchComReadBooksView_ViewBinding implements Unbinder {
  private SearchComReadBooksView target;

  public SearchComReadBooksView_ViewBinding(SearchComReadBooksView target, View source) {
    this.target = target;

    target.stateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'stateView'", StateView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SearchComReadBooksView target = this.target;
    // Clearing target before the fields makes a second unbind call throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stateView = null;
    target.refreshLayout = null;
    target.recyclerView = null;
  }
}
