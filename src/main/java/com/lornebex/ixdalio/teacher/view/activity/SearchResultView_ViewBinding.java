/*
 * Binds five views from an inflated layout onto the fields of a SearchResultView and clears them
 * again. The constructor looks up each id with Utils.findRequiredViewAsType, which throws if the
 * view is missing or has another type. unbind nulls the same fields and may run only once per
 * binding.
 */
package com.lornebex.ixdalio.teacher.view.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.base.widget.stateview.StateView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.widget.DeleteEditText;

public class SearchResultView_ViewBinding implements Unbinder {
  /**
   * Holds the bound view until unbind; null afterwards marks the binding as cleared.
   */
  private SearchResultView target;

  public SearchResultView_ViewBinding(SearchResultView target, View source) {
    this.target = target;

    target.stateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'stateView'", StateView.class);
    target.mDeleteEditText = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mDeleteEditText'", DeleteEditText.class);
    target.mSearchLl = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'mSearchLl'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.mSearchResultRLv = Utils.findRequiredViewAsType(source, R.id.rlv_search_result, "field 'mSearchResultRLv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SearchResultView target = this.target;
    // A second unbind finds target already null and throws instead of silently nulling fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stateView = null;
    target.mDeleteEditText = null;
    target.mSearchLl = null;
    target.refreshLayout = null;
    target.mSearchResultRLv = null;
  }
}
