/*
 * Binds SearchResultView's state view, refresh layout and result list to views found by id in
 * source, and nulls them again in unbind. The RecyclerView field is looked up under
 * rlv_search_result, so renaming that id in the layout must be matched here.
 */
package com.lornebex.ixdalio.teacher.view.fragment.search;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.base.widget.stateview.StateView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.lornebex.ixdalio.teacher.R;

public class SearchResultView_ViewBinding implements Unbinder {
  private SearchResultView target;

  public SearchResultView_ViewBinding(SearchResultView target, View source) {
    this.target = target;

    target.stateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'stateView'", StateView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rlv_search_result, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SearchResultView target = this.target;
    // A second unbind call throws, because target is cleared first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stateView = null;
    target.refreshLayout = null;
    target.recyclerView = null;
  }
}
