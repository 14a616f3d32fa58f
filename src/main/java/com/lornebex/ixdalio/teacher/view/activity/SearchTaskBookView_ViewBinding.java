/*
 * Binds four views from an inflated layout onto the fields of a SearchTaskBookView and clears them
 * again. Each lookup uses Utils.findRequiredViewAsType, which throws if the id is missing or the
 * view has another type. unbind nulls the same fields and throws on a second call.
 */
package com.lornebex.ixdalio.teacher.view.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.base.widget.stateview.StateView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.widget.TitleSearchView;

public class SearchTaskBookView_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, which is how a repeated unbind is detected.
   */
  private SearchTaskBookView target;

  public SearchTaskBookView_ViewBinding(SearchTaskBookView target, View source) {
    this.target = target;

    target.titleSearchView = Utils.findRequiredViewAsType(source, R.id.view_title_search, "field 'titleSearchView'", TitleSearchView.class);
    target.xRecyclerView = Utils.findRequiredViewAsType(source, R.id.view_recycler_task_search, "field 'xRecyclerView'", RecyclerView.class);
    target.stateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'stateView'", StateView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    SearchTaskBookView target = this.target;
    // Guards against unbinding twice; the first call leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleSearchView = null;
    target.xRecyclerView = null;
    target.stateView = null;
    target.refreshLayout = null;
  }
}
