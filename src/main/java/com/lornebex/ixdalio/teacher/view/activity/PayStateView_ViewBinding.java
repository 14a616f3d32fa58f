/*
 * Binds PayStateView's title bar, success and failure panels and order details widget by resource
 * id, and releases them on unbind. The constructor needs the inflated layout as its source. unbind
 * nulls the four fields and the stored target, so it can succeed only once.
 */
package com.lornebex.ixdalio.teacher.view.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.widget.OrderDetailsView;
import com.lornebex.ixdalio.teacher.widget.TitleCommonView;

public class PayStateView_ViewBinding implements Unbinder {
    private PayStateView target;

    public PayStateView_ViewBinding(PayStateView target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException naming the quoted field if the id is absent or
        // the view has another type.
        target.titleView = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'titleView'", TitleCommonView.class);
        target.llSuccessLayout = Utils.findRequiredViewAsType(source, R.id.ll_pay_success, "field 'llSuccessLayout'", LinearLayout.class);
        target.orderDetailsView = Utils.findRequiredViewAsType(source, R.id.view_order_details, "field 'orderDetailsView'", OrderDetailsView.class);
        target.llFailLayout = Utils.findRequiredViewAsType(source, R.id.ll_pay_fail, "field 'llFailLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        PayStateView target = this.target;
        // A second unbind throws here, because the first call already cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleView = null;
        target.llSuccessLayout = null;
        target.orderDetailsView = null;
        target.llFailLayout = null;
    }
}
