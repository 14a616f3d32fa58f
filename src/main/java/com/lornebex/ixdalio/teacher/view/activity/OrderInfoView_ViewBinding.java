/*
 * Uses ButterKnife to connect the order details screen's seven view fields to their layout views:
 * the constructor assigns each field from source by id, and unbind clears them again.
 */
package com.lornebex.ixdalio.teacher.view.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.widget.OrderBookInfoView;
import com.lornebex.ixdalio.teacher.widget.OrderDetailsView;
import com.lornebex.ixdalio.teacher.widget.TitleCommonView;

public class OrderInfoView_ViewBinding implements Unbinder {
    private OrderInfoView target;

    /**
     * Every field is looked up as required, so a missing id or a view of another class throws at
     * that lookup instead of leaving a null field for initView or setData to reach.
     */
    public OrderInfoView_ViewBinding(OrderInfoView target, View source) {
        this.target = target;

        target.titleView = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'titleView'", TitleCommonView.class);
        target.orderBookInfoView = Utils.findRequiredViewAsType(source, R.id.view_order_book_info, "field 'orderBookInfoView'", OrderBookInfoView.class);
        target.orderDetailsView = Utils.findRequiredViewAsType(source, R.id.view_order_details, "field 'orderDetailsView'", OrderDetailsView.class);
        target.llLogistics = Utils.findRequiredViewAsType(source, R.id.ll_logistics, "field 'llLogistics'", LinearLayout.class);
        target.tvLogisticsNumber = Utils.findRequiredViewAsType(source, R.id.tv_logistics_number, "field 'tvLogisticsNumber'", TextView.class);
        target.tvLogisticsCompany = Utils.findRequiredViewAsType(source, R.id.tv_logistics_company, "field 'tvLogisticsCompany'", TextView.class);
        target.tvEmptyLogistics = Utils.findRequiredViewAsType(source, R.id.tv_logistics_none, "field 'tvEmptyLogistics'", TextView.class);
    }

    @Override
    public void unbind() {
        OrderInfoView target = this.target;
        // The first unbind nulls target, which turns any later call into an IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Releases all seven references the target held, the same fields the constructor assigned.
        target.titleView = null;
        target.orderBookInfoView = null;
        target.orderDetailsView = null;
        target.llLogistics = null;
        target.tvLogisticsNumber = null;
        target.tvLogisticsCompany = null;
        target.tvEmptyLogistics = null;
    }
}
