/*
 * Connects StarCoinWriteOrderView's annotated fields to the views of an inflated layout and later
 * releases them. The constructor looks up each id under the given root and casts the view to the
 * field's type. unbind clears the same eleven fields so the view object no longer points at the
 * layout.
 */
package com.lornebex.ixdalio.teacher.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.base.widget.stateview.StateView;
import com.lornebex.ixdalio.teacher.R;

public class StarCoinWriteOrderView_ViewBinding implements Unbinder {
  private StarCoinWriteOrderView target;

  /**
   * findRequiredViewAsType throws an exception naming the field if an id is missing from source or
   * its view has another type. A layout change therefore fails at bind time instead of as a null
   * later on.
   */
  public StarCoinWriteOrderView_ViewBinding(StarCoinWriteOrderView target, View source) {
    this.target = target;

    target.stateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'stateView'", StateView.class);
    target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'etPhoneNumber'", EditText.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    target.tvNotice = Utils.findRequiredViewAsType(source, R.id.tv_notice, "field 'tvNotice'", TextView.class);
    target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tvTotalPrice'", TextView.class);
    target.tvPay = Utils.findRequiredViewAsType(source, R.id.tv_pay, "field 'tvPay'", TextView.class);
    target.llPayLayout = Utils.findRequiredViewAsType(source, R.id.ll_pay_layout, "field 'llPayLayout'", LinearLayout.class);
    target.llContentLayout = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContentLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    StarCoinWriteOrderView target = this.target;
    // The target reference is cleared on the next line, so a second call to unbind throws here
    // instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on, any code that touches these fields gets null, so none of it may run after
    // unbind.
    target.stateView = null;
    target.etPhoneNumber = null;
    target.ivCover = null;
    target.tvName = null;
    target.tvPrice = null;
    target.tvNumber = null;
    target.tvNotice = null;
    target.tvTotalPrice = null;
    target.tvPay = null;
    target.llPayLayout = null;
    target.llContentLayout = null;
  }
}
