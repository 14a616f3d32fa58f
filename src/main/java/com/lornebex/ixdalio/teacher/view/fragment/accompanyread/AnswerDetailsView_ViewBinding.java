/*
 * Binds AnswerDetailsView's five view fields to views found by id in a given root, and later
 * releases them. The constructor must finish before the view's code touches those fields, and
 * unbind may run only once per binding.
 */
package com.lornebex.ixdalio.teacher.view.fragment.accompanyread;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.base.widget.stateview.StateView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.lornebex.ixdalio.teacher.R;

public class AnswerDetailsView_ViewBinding implements Unbinder {
  private AnswerDetailsView target;

  public AnswerDetailsView_ViewBinding(AnswerDetailsView target, View source) {
    this.target = target;

    // Butter Knife's findRequiredViewAsType throws, naming the quoted field, when an id is missing
    // or its view has another type, so a layout change fails at bind time.
    target.stateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'stateView'", StateView.class);
    target.tvCompleteNumber = Utils.findRequiredViewAsType(source, R.id.tv_complete_number, "field 'tvCompleteNumber'", TextView.class);
    target.tvSumNumber = Utils.findRequiredViewAsType(source, R.id.tv_sum_number, "field 'tvSumNumber'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    AnswerDetailsView target = this.target;
    // Clearing target before the fields makes a second unbind throw instead of silently
    // succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops every view reference the host holds.
    target.stateView = null;
    target.tvCompleteNumber = null;
    target.tvSumNumber = null;
    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
