/*
 * Shows the order details screen from one ResponseOrderInfo. initView draws the title bar and
 * starts with the empty-logistics placeholder. setData then fills the book block and the order
 * details block, and fills the logistics block only when both of its values are present.
 */
package com.lornebex.ixdalio.teacher.view.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.frame.view.BaseView;
import com.lornebex.ixdalio.teacher.net.response.ResponseOrderInfo;
import com.lornebex.ixdalio.teacher.presenter.web.TitleImg;
import com.lornebex.ixdalio.teacher.widget.OrderBookInfoView;
import com.lornebex.ixdalio.teacher.widget.OrderDetailsView;
import com.lornebex.ixdalio.teacher.widget.TitleCommonView;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.geometerplus.StatusBarTool;

/**
 * 订单信息
 */
public class OrderInfoView extends BaseView {

    @BindView(R.id.rl_title)
    TitleCommonView titleView;
    @BindView(R.id.view_order_book_info)
    OrderBookInfoView orderBookInfoView;
    @BindView(R.id.view_order_details)
    OrderDetailsView orderDetailsView;
    @BindView(R.id.ll_logistics)
    LinearLayout llLogistics;
    @BindView(R.id.tv_logistics_number)
    TextView tvLogisticsNumber;
    @BindView(R.id.tv_logistics_company)
    TextView tvLogisticsCompany;
    @BindView(R.id.tv_logistics_none)
    TextView tvEmptyLogistics;

    @Override
    protected int getRootViewId() {
        return R.layout.activity_order_info;
    }

    @Override
    protected void initView() {
        StatusBarTool.instance().setStatusBar(mActivity, ContextCompat.getColor(mActivity, R.color.colorThemeTxt));
        StatusBarTool.instance().setStatusBarMode(mActivity, false);
        new TitleCommonView.Builder(titleView)
                .setLeftClickListener(view -> mActivity.finish())
                .setTitle("订单详情")
                .setImgLeftResId(TitleImg.getImageResId("return"))
                .draw();
        // Empty values select the placeholder, so it stays until setData supplies tracking data.
        notifyLogisticsView("", "");
    }

    private void notifyLogisticsView(String logisticsNumber, String logisticsCompany) {
        // Both values are required; an empty or null number or company shows the placeholder and
        // hides the logistics rows.
        if (TextUtils.isEmpty(logisticsNumber) || TextUtils.isEmpty(logisticsCompany)) {
            tvEmptyLogistics.setVisibility(View.VISIBLE);
            llLogistics.setVisibility(View.GONE);
        } else {
            tvEmptyLogistics.setVisibility(View.GONE);
            llLogistics.setVisibility(View.VISIBLE);
            // Each value is placed into a string resource format, and the resource text supplies
            // any label around it.
            tvLogisticsNumber.setText(mActivity.getString(R.string.order_logistics_number, logisticsNumber));
            tvLogisticsCompany.setText(mActivity.getString(R.string.order_logistics_company, logisticsCompany));
        }
    }

    public void setData(ResponseOrderInfo resp) {
        orderBookInfoView.setData(resp.data.coverUrl, resp.data.bookName, resp.data.author, resp.data.publisher);
        String payType;
        // payType 0 gives the unpaid label and 1 and 2 give the two payment-method labels; any
        // other value, such as 3 or -1, falls back to the "other" label.
        if (resp.data.payType == 0) {
            payType = "未支付";
        } else if (resp.data.payType == 1) {
            payType = "微信支付";
        } else if (resp.data.payType == 2) {
            payType = "支付宝支付";
        } else {
            payType = "其他";
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.CHINESE);
        // date is read as seconds and scaled to milliseconds, so 1600000000 becomes 1600000000000,
        // which is then formatted as year.month.day hour:minute; the long cast keeps the
        // multiplication in long arithmetic.
        orderDetailsView.setData(resp.data.price, payType, resp.data.bookName, simpleDateFormat.format((long) resp.data.date * 1000L), resp.data.email);
        notifyLogisticsView(resp.data.logNum, resp.data.logCompany);
    }
}
