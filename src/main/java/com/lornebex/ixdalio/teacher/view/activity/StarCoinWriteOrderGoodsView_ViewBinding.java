/*
 * Binds the twelve views of StarCoinWriteOrderGoodsView by id from a source view and clears them
 * again. They are the form inputs, the item summary views, the notice, the pay controls and the
 * content container. Each lookup uses findRequiredViewAsType, so a layout lacking any of these
 * ids, or holding one of another class, fails while binding and names the field. unbind drops the
 * stored target before nulling the fields, so only the first unbind runs and any later call throws
 * IllegalStateException.
 */
package com.lornebex.ixdalio.teacher.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornebex.ixdalio.teacher.R;

public class StarCoinWriteOrderGoodsView_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by the first unbind; that null is what the guard in unbind
     * tests.
     */
    private StarCoinWriteOrderGoodsView target;

    @UiThread
    public StarCoinWriteOrderGoodsView_ViewBinding(StarCoinWriteOrderGoodsView target, View source) {
        this.target = target;
        // Field names here must match the @BindView fields in StarCoinWriteOrderGoodsView, because
        // the binding assigns them directly and they are package-private.
        target.etConsignee = Utils.findRequiredViewAsType(source, R.id.et_consignee, "field 'etConsignee'", EditText.class);
        target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'etPhoneNumber'", EditText.class);
        target.tvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tvArea'", TextView.class);
        target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", EditText.class);
        target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);

        target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
        target.tvNotice = Utils.findRequiredViewAsType(source, R.id.tv_notice, "field 'tvNotice'", TextView.class);
        target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tvTotalPrice'", TextView.class);
        target.tvPay = Utils.findRequiredViewAsType(source, R.id.tv_pay, "field 'tvPay'", TextView.class);
        target.llPayLayout = Utils.findRequiredViewAsType(source, R.id.ll_pay_layout, "field 'llPayLayout'", LinearLayout.class);
        // The content container is looked up as a LinearLayout; its layout params are later cast
        // to FrameLayout.LayoutParams by the keyboard listener, so its parent in the layout
        // decides whether that cast succeeds.
        target.llContentLayout = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContentLayout'", LinearLayout.class);
    }
    @Override
    @CallSuper
    public void unbind() {
        StarCoinWriteOrderGoodsView target = this.target;
        // Reading the target into a local before clearing the field lets the nulling below run,
        // while any repeat call stops here with an exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each view releases the references the form held, so the form's methods must not
        // be called after unbind.
        target.etConsignee = null;
        target.etPhoneNumber = null;
        target.tvArea = null;
        target.etAddress = null;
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
