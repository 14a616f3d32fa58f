/*
 * Binds nine views from an inflated layout onto the fields of a SearchView and clears them again.
 * Each lookup goes through Utils.findRequiredViewAsType, which throws if the id is missing or the
 * view has another type, so the layout must contain every one of these ids. unbind nulls the same
 * fields and throws if it is called a second time.
 */
package com.lornebex.ixdalio.teacher.view.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.base.widget.stateview.StateView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.widget.DeleteEditText;

public class SearchView_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind.
   */
  private SearchView target;

  public SearchView_ViewBinding(SearchView target, View source) {
    this.target = target;

    // Every field is assigned here, before SearchView.initView can use them; a failed lookup stops
    // binding at that line.
    target.ll_search_before = Utils.findRequiredViewAsType(source, R.id.ll_search_before, "field 'll_search_before'", LinearLayout.class);
    target.mDeleteEditText = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mDeleteEditText'", DeleteEditText.class);
    target.mHistoryRLv = Utils.findRequiredViewAsType(source, R.id.rlv_history_search, "field 'mHistoryRLv'", RecyclerView.class);
    target.mHotRLv = Utils.findRequiredViewAsType(source, R.id.rlv_hot_search, "field 'mHotRLv'", RecyclerView.class);
    target.mHistorySearchRl = Utils.findRequiredViewAsType(source, R.id.rl_history_search, "field 'mHistorySearchRl'", RelativeLayout.class);
    target.mHotSearchRl = Utils.findRequiredViewAsType(source, R.id.rl_hot_search, "field 'mHotSearchRl'", RelativeLayout.class);
    target.stateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'stateView'", StateView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.mSearchResultRLv = Utils.findRequiredViewAsType(source, R.id.rlv_search_result, "field 'mSearchResultRLv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SearchView target = this.target;
    // A repeated unbind throws because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_search_before = null;
    target.mDeleteEditText = null;
    target.mHistoryRLv = null;
    target.mHotRLv = null;
    target.mHistorySearchRl = null;
    target.mHotSearchRl = null;
    target.stateView = null;
    target.refreshLayout = null;
    target.mSearchResultRLv = null;
  }
}
