/*
 * Order detail screen that reads an order id from its intent and asks OrderModel for that order.
 * onSuccess then passes the ResponseOrderInfo to the view; other result types are ignored.
 */
package com.lornebex.ixdalio.teacher.presenter.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.lornebex.ixdalio.teacher.frame.presenter.ActivityPresenter;
import com.lornebex.ixdalio.teacher.model.activity.OrderModel;
import com.lornebex.ixdalio.teacher.net.response.ResponseOrderInfo;
import com.lornebex.ixdalio.teacher.view.activity.OrderInfoView;

/**
 * 订单详情
 */

public class OrderInfoActivity extends ActivityPresenter<OrderModel, OrderInfoView> {
    public static void newInstance(Activity activity, String orderId) {
        Intent intent = new Intent(activity, OrderInfoActivity.class);
        // The "order_id" key must match the one read in inCreate.
        intent.putExtra("order_id", orderId);
        activity.startActivity(intent);
    }

    @Override
    public Class<OrderInfoView> getRootViewClass() {
        return OrderInfoView.class;
    }

    @Override
    public Class<OrderModel> getRootModelClass() {
        return OrderModel.class;
    }

    @Override
    public void inCreate(Bundle savedInstanceState) {
        String orderId = getIntent().getStringExtra("order_id");
        Log.e("test",""+orderId);

        // If the extra was missing, orderId is null and that null is still passed to the model.
        getModelRef().getOrderInfoById(orderId);

    }

    @Override
    public <T> void onSuccess(T result) {
        if (result instanceof ResponseOrderInfo) {
            getViewRef().setData((ResponseOrderInfo) result);
        }
    }

    @Override
    public FragmentActivity bindActivity() {
        return this;
    }
}
