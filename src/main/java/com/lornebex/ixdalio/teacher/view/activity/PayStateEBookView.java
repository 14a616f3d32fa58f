/*
 * Shows the outcome of a payment with a success panel, a failure panel and an order summary.
 * initView only styles the status bar, so the caller draws the title bar through setTitle with its
 * own back-arrow handler. setStateLayout picks the panel to show. setData turns a numeric payment
 * method into a label and passes it, together with the amount and delivery type, to the order
 * details widget.
 */
package com.lornebex.ixdalio.teacher.view.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.frame.view.BaseView;
import com.lornebex.ixdalio.teacher.presenter.web.TitleImg;
import com.lornebex.ixdalio.teacher.widget.OrderDetailsView;
import com.lornebex.ixdalio.teacher.widget.TitleCommonView;

import org.geometerplus.StatusBarTool;

public class PayStateEBookView extends BaseView {

    @BindView(R.id.rl_title)
    TitleCommonView titleView;

    @BindView(R.id.ll_pay_success)
    LinearLayout llSuccessLayout;
    @BindView(R.id.view_order_details)
    OrderDetailsView orderDetailsView;
    @BindView(R.id.ll_pay_fail)
    LinearLayout llFailLayout;

    @Override
    protected void initView() {
        StatusBarTool.instance().setStatusBar(mActivity, ContextCompat.getColor(mActivity, R.color.colorThemeTxt));
        StatusBarTool.instance().setStatusBarMode(mActivity ,false);

    }

    /**
     * The title bar is built only here, not in initView, so the caller decides what the back arrow
     * does.
     */
    public void setTitle(View.OnClickListener left) {
        new TitleCommonView.Builder(titleView)
                .setLeftClickListener(left)
                .setTitle("支付结果")
                .setImgLeftResId(TitleImg.getImageResId("return"))
                .draw();
    }

    public void setStateLayout(int payState) {
        // 0 shows the success panel and 1 the failure panel; any other value leaves both panels as
        // they were.
        if (payState == 0) {
            llFailLayout.setVisibility(View.GONE);
            llSuccessLayout.setVisibility(View.VISIBLE);
        } else if (payState == 1) {
            llFailLayout.setVisibility(View.VISIBLE);
            llSuccessLayout.setVisibility(View.GONE);
        }
    }

    /**
     * @param payWay      支付方式
     */
    public void setData(String money, int payWay, String deliverType) {
        String payWayStr;
        // Values 0 to 2 each get their own label; anything else, such as 5, falls to the default
        // label.
        switch (payWay) {
            case 0:
                payWayStr = "未支付";
                break;
            case 1:
                payWayStr= "微信支付";
                break;
            case 2:
                payWayStr = "支付宝支付";
                break;
            default:
                payWayStr = "其他";
                break;
        }
        orderDetailsView.setData(money, payWayStr, deliverType);
    }

    @Override
    protected int getRootViewId() {
        return R.layout.activity_pay_state_ebook;
    }
}
