/*
 * Shows the outcome of a paper book payment. It is launched for a result with request code 100.
 * With no order id it shows the failure layout; otherwise it shows the success layout and asks the
 * model for the order's details. onSuccess then merges those details with the buyer's form content
 * into a ResponseOrderInfo for the view.
 */
package com.lornebex.ixdalio.teacher.presenter.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.frame.presenter.ActivityPresenter;
import com.lornebex.ixdalio.teacher.model.activity.OrderModel;
import com.lornebex.ixdalio.teacher.net.response.ResponseOrderInfo;
import com.lornebex.ixdalio.teacher.net.response.ResponseOrderInfoByTradeNo;
import com.lornebex.ixdalio.teacher.view.activity.PaperBookBuyView;
import com.lornebex.ixdalio.teacher.view.activity.PayStateView;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class PayStateActivity extends ActivityPresenter<OrderModel,PayStateView> {

    private PaperBookBuyView.InputContent mInputContent;

    /**
     * Passes no order id, so inCreate chooses the failure layout.
     */
    public static void newInstance(Activity activity){
        activity.startActivityForResult(new Intent(activity,PayStateActivity.class),100);
    }

    public static void newInstance(Activity activity,String orderId,PaperBookBuyView.InputContent content){
        Intent intent = new Intent(activity,PayStateActivity.class);
        intent.putExtra("order_id",orderId);
        intent.putExtra("content",content);
        activity.startActivityForResult(intent,100);
    }
    @Override
    public Class<PayStateView> getRootViewClass() {
        return PayStateView.class;
    }

    @Override
    public Class<OrderModel> getRootModelClass() {
        return OrderModel.class;
    }

    @Override
    public FragmentActivity bindActivity() {
        return this;
    }

    @Override
    public void inCreate(Bundle savedInstanceState) {
        String orderId = getIntent().getStringExtra("order_id");
        if (TextUtils.isEmpty(orderId)){
            //支付失败
            getViewRef().setStateLayout(1);
        } else {
            //创建订单成功，显示详细信息
            mInputContent = (PaperBookBuyView.InputContent) getIntent().getSerializableExtra("content");
            getViewRef().setStateLayout(0);
            getModelRef().getOrderInfo(orderId);
        }

        bindClickListener(R.id.pay_fail_back);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Result 101 is set on every resume, so the caller receives it whenever this screen
        // closes; PaperBookBuyActivity finishes itself when it sees it.
        setResult(101);
    }

    @Override
    public <T> void onSuccess(T iModel) {
        if (iModel instanceof ResponseOrderInfoByTradeNo){
            ResponseOrderInfoByTradeNo nos = (ResponseOrderInfoByTradeNo) iModel;

            ResponseOrderInfo info = new ResponseOrderInfo();
            // Pay type, book name and email come from the form content in the intent, while price
            // and creation time come from the server response.
            info.data.payType = mInputContent.payType;
            info.data.bookName = mInputContent.bookName;
            info.data.email = mInputContent.email;
            info.data.price = nos.data.totalSalePrice;
            SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.CHINESE);
            // createTime is treated as seconds: a value of 60 becomes 60000 milliseconds, which is
            // then formatted as year.month.day hour:minute in the default time zone.
            info.data.createTime = format.format(nos.data.createTime*1000L);



            getViewRef().setData(info);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.pay_fail_back:
                finish();
                break;
        }

    }


}
