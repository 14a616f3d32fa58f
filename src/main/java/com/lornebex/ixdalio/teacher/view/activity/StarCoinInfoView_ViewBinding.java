/*
 * Connects StarCoinInfoView's six annotated view fields to views found by id in the given layout
 * and releases them in unbind.
 */
package com.lornebex.ixdalio.teacher.view.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.base.widget.stateview.StateView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.lornebex.ixdalio.teacher.R;

public class StarCoinInfoView_ViewBinding implements Unbinder {
  private StarCoinInfoView target;

  /**
   * Each field is looked up by id and checked against its type. A missing or mismatched view
   * throws an error naming the field.
   */
  public StarCoinInfoView_ViewBinding(StarCoinInfoView target, View source) {
    this.target = target;

    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.tvSCoinNumber = Utils.findRequiredViewAsType(source, R.id.tv_star_coin_number, "field 'tvSCoinNumber'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.stateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'stateView'", StateView.class);
    target.tvNotice = Utils.findRequiredViewAsType(source, R.id.tv_notice, "field 'tvNotice'", TextView.class);
  }

  @Override
  public void unbind() {
    // A second unbind throws because target is already null. Otherwise the target reference and
    // every bound field are cleared.
    StarCoinInfoView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlTitle = null;
    target.tvSCoinNumber = null;
    target.refreshLayout = null;
    target.recyclerView = null;
    target.stateView = null;
    target.tvNotice = null;
  }
}
