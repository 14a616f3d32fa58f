/*
 * Connects SearchHomeView's five view fields to views looked up by id in source, and releases them
 * in unbind. The five are the state view, the history and hot-search containers, and their two
 * RecyclerViews. Each lookup requires the view to exist with the matching type, so changing any of
 * these ids in the layout breaks binding at construction.
 */
package com.lornebex.ixdalio.teacher.view.fragment.search;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.base.widget.stateview.StateView;
import com.lornebex.ixdalio.teacher.R;

public class SearchHomeView_ViewBinding implements Unbinder {
  private SearchHomeView target;

  public SearchHomeView_ViewBinding(SearchHomeView target, View source) {
    this.target = target;

    target.stateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'stateView'", StateView.class);
    target.rlHistorySearch = Utils.findRequiredViewAsType(source, R.id.rl_history_search, "field 'rlHistorySearch'", RelativeLayout.class);
    target.rlvHistorySearch = Utils.findRequiredViewAsType(source, R.id.rlv_history_search, "field 'rlvHistorySearch'", RecyclerView.class);
    target.rlHotSearch = Utils.findRequiredViewAsType(source, R.id.rl_hot_search, "field 'rlHotSearch'", RelativeLayout.class);
    target.rlvHotSearch = Utils.findRequiredViewAsType(source, R.id.rlv_hot_search, "field 'rlvHotSearch'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SearchHomeView target = this.target;
    // target is nulled before the fields, so a repeated unbind throws rather than running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stateView = null;
    target.rlHistorySearch = null;
    target.rlvHistorySearch = null;
    target.rlHotSearch = null;
    target.rlvHotSearch = null;
  }
}
