/*
 * Binds twelve view fields of PaperBookBuyView to views looked up by id under a given root, and
 * nulls them all on unbind. Every lookup runs in the constructor, so the fields are usable only
 * once it has finished. An id missing from the layout, or a view of another type, fails there, and
 * the quoted field name appears in the message.
 */
package com.lornebex.ixdalio.teacher.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.widget.OrderBookInfoView;
import com.lornebex.ixdalio.teacher.widget.TitleCommonView;

public class PaperBookBuyView_ViewBinding implements Unbinder {
  private PaperBookBuyView target;

  public PaperBookBuyView_ViewBinding(PaperBookBuyView target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'titleView'", TitleCommonView.class);
    target.llContentLayout = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContentLayout'", LinearLayout.class);
    target.orderBookInfoView = Utils.findRequiredViewAsType(source, R.id.view_order_info, "field 'orderBookInfoView'", OrderBookInfoView.class);
    target.etBuyer = Utils.findRequiredViewAsType(source, R.id.et_buyer, "field 'etBuyer'", EditText.class);
    // et_phone is bound as a TextView to match the field's declared type, so an EditText in the
    // layout satisfies it as well.
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", TextView.class);
    // The id tv_place fills the field named tvAddress, so the layout id and the field name differ
    // here.
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_place, "field 'tvAddress'", TextView.class);
    target.etDetailedAddress = Utils.findRequiredViewAsType(source, R.id.et_detailed_address, "field 'etDetailedAddress'", EditText.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
    target.llPayLayout = Utils.findRequiredViewAsType(source, R.id.ll_pay, "field 'llPayLayout'", LinearLayout.class);
    target.tvPay = Utils.findRequiredViewAsType(source, R.id.tv_pay, "field 'tvPay'", TextView.class);
    target.ivAlipayCheck = Utils.findRequiredViewAsType(source, R.id.iv_alipay_check, "field 'ivAlipayCheck'", ImageView.class);
    target.ivWechatCheck = Utils.findRequiredViewAsType(source, R.id.iv_wechat_check, "field 'ivWechatCheck'", ImageView.class);
  }

  @Override
  public void unbind() {
    PaperBookBuyView target = this.target;
    // Nulling the target first makes unbind a one-time call; a repeated call throws instead of
    // clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field set in the constructor is released here, so the screen holds no view references
    // after unbinding.
    target.titleView = null;
    target.llContentLayout = null;
    target.orderBookInfoView = null;
    target.etBuyer = null;
    target.etPhone = null;
    target.tvAddress = null;
    target.etDetailedAddress = null;
    target.etEmail = null;
    target.llPayLayout = null;
    target.tvPay = null;
    target.ivAlipayCheck = null;
    target.ivWechatCheck = null;
  }
}
