/*
 * Shows a payment result screen whose title bar is built in initView, with a back arrow that
 * finishes the activity. setStateLayout switches between the success and failure panels. setData
 * reads an order response, maps its payment type to a label and forwards the price, label, book
 * name, creation time and email to the order details widget.
 */
package com.lornebex.ixdalio.teacher.view.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.frame.view.BaseView;
import com.lornebex.ixdalio.teacher.net.response.ResponseOrderInfo;
import com.lornebex.ixdalio.teacher.presenter.web.TitleImg;
import com.lornebex.ixdalio.teacher.widget.OrderDetailsView;
import com.lornebex.ixdalio.teacher.widget.TitleCommonView;

import org.geometerplus.StatusBarTool;

public class PayStateView extends BaseView {

    @BindView(R.id.rl_title)
    TitleCommonView titleView;

    @BindView(R.id.ll_pay_success)
    LinearLayout llSuccessLayout;
    @BindView(R.id.view_order_details)
    OrderDetailsView orderDetailsView;
    @BindView(R.id.ll_pay_fail)
    LinearLayout llFailLayout;

    @Override
    public void initView() {
        StatusBarTool.instance().setStatusBar(mActivity, ContextCompat.getColor(mActivity, R.color.colorThemeTxt));
        StatusBarTool.instance().setStatusBarMode(mActivity ,false);
        new TitleCommonView.Builder(titleView)
                .setLeftClickListener(view -> mActivity.finish())
                .setTitle("支付结果")
                .setImgLeftResId(TitleImg.getImageResId("return"))
                .draw();
    }

    public void setStateLayout(int payState) {
        // Only 0 and 1 are handled: 0 shows success, 1 shows failure, and any other code leaves
        // the panels unchanged.
        if (payState == 0) {
            llFailLayout.setVisibility(View.GONE);
            llSuccessLayout.setVisibility(View.VISIBLE);
        } else if (payState == 1) {
            llFailLayout.setVisibility(View.VISIBLE);
            llSuccessLayout.setVisibility(View.GONE);
        }
    }

    /**
     * orderInfo and its data must be non-null, since payType and the other fields are read from
     * orderInfo.data without checks.
     */
    public void setData(ResponseOrderInfo orderInfo) {
            String payWayStr;
            // Values 0, 1 and 2 each get their own label; any other code, such as 3, gets the
            // default label.
            switch (orderInfo.data.payType) {
                case 0:
                    payWayStr = "未支付";
                    break;
                case 1:
                    payWayStr="微信支付";
                    break;
                case 2:
                    payWayStr = "支付宝支付";
                    break;
                default:
                    payWayStr = "其他";
                    break;

        }
        orderDetailsView.setData(orderInfo.data.price, payWayStr,orderInfo.data.bookName,orderInfo.data.createTime,orderInfo.data.email);
    }

    @Override
    public int getRootViewId() {
        return R.layout.activity_pay_state;
    }
}
