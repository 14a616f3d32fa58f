/*
 * Binds PayStateEBookView's title bar, success and failure panels and order details widget by
 * resource id, then clears them on unbind. The fields are written directly on the target, so the
 * source view must be the inflated layout that holds all four ids.
 */
package com.lornebex.ixdalio.teacher.view.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.widget.OrderDetailsView;
import com.lornebex.ixdalio.teacher.widget.TitleCommonView;

public class PayStateEBookView_ViewBinding implements Unbinder {
    private PayStateEBookView target;

    public PayStateEBookView_ViewBinding(PayStateEBookView target, View source) {
        this.target = target;

        // A missing or mistyped view throws IllegalStateException naming the quoted field.
        target.titleView = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'titleView'", TitleCommonView.class);
        target.llSuccessLayout = Utils.findRequiredViewAsType(source, R.id.ll_pay_success, "field 'llSuccessLayout'", LinearLayout.class);
        target.orderDetailsView = Utils.findRequiredViewAsType(source, R.id.view_order_details, "field 'orderDetailsView'", OrderDetailsView.class);
        target.llFailLayout = Utils.findRequiredViewAsType(source, R.id.ll_pay_fail, "field 'llFailLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        PayStateEBookView target = this.target;
        // Calling unbind twice throws, since the first call nulls the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleView = null;
        target.llSuccessLayout = null;
        target.orderDetailsView = null;
        target.llFailLayout = null;
    }
}
