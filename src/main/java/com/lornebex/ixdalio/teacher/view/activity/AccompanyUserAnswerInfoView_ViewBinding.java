/*
 * Connects the views of an inflated AccompanyUserAnswerInfoView layout to its fields by id, and
 * releases them on unbind. unbind can be called once only.
 */
package com.lornebex.ixdalio.teacher.view.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.base.widget.stateview.StateView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.lornebex.ixdalio.teacher.R;

public class AccompanyUserAnswerInfoView_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here marks the bindings as cleared.
   */
  private AccompanyUserAnswerInfoView target;

  public AccompanyUserAnswerInfoView_ViewBinding(AccompanyUserAnswerInfoView target,
      View source) {
    this.target = target;

    // Each lookup throws if its id is missing under source or its view has another type, and the
    // message names the quoted field.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.stateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'stateView'", StateView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tvAccuracy = Utils.findRequiredViewAsType(source, R.id.tv_accuracy, "field 'tvAccuracy'", TextView.class);
    target.tvCorrectNumber = Utils.findRequiredViewAsType(source, R.id.tv_correct_number, "field 'tvCorrectNumber'", TextView.class);
    target.tvErrorNumber = Utils.findRequiredViewAsType(source, R.id.tv_error_number, "field 'tvErrorNumber'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AccompanyUserAnswerInfoView target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.stateView = null;
    target.refreshLayout = null;
    target.tvAccuracy = null;
    target.tvCorrectNumber = null;
    target.tvErrorNumber = null;
    target.recyclerView = null;
  }
}
