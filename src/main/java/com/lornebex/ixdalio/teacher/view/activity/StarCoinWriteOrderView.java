/*
 * Drives the order-confirmation screen for buying a goods item with star coins. It fills in the
 * item's cover, name and price, builds a two-line notice with the bound phone number in bold,
 * switches the pay button on and off, and reads the typed phone number into a purchase request.
 * The bound view fields are assigned by StarCoinWriteOrderView_ViewBinding, so they can be used
 * only after binding and until unbind. While the soft keyboard is open, the bottom pay bar is
 * hidden and the content's bottom margin is removed; both come back when the keyboard closes.
 */
package com.lornebex.ixdalio.teacher.view.activity;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.app.base.tool.StatusBarTool;
import com.app.base.tool.UICDisplayTool;
import com.app.base.tool.verify.filter.PhoneFilter;
import com.app.base.util.SoftKeyBoardListenerUtil;
import com.app.base.widget.UICToast;
import com.app.base.widget.stateview.StateView;
import com.bumptech.glide.Glide;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.consts.UserConfig;
import com.lornebex.ixdalio.teacher.data.bean.StarCoinGoodsBean;
import com.lornebex.ixdalio.teacher.frame.view.BaseView;
import com.lornebex.ixdalio.teacher.net.request.RequestBuyVirtualGoods;

import java.io.Serializable;
import java.util.Locale;

public class StarCoinWriteOrderView extends BaseView {

    @BindView(R.id.state_view)
    StateView stateView;
    @BindView(R.id.et_phone_number)
    EditText etPhoneNumber;
    @BindView(R.id.iv_cover)
    ImageView ivCover;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.tv_notice)
    TextView tvNotice;
    @BindView(R.id.tv_total_price)
    TextView tvTotalPrice;
    @BindView(R.id.tv_pay)
    TextView tvPay;
    @BindView(R.id.ll_pay_layout)
    LinearLayout llPayLayout;
    @BindView(R.id.ll_content)
    LinearLayout llContentLayout;

    @Override
    protected int getRootViewId() {
        return R.layout.activity_star_coin_write_order;
    }

    @Override
    protected void initView() {
        //设置statusbar颜色
        StatusBarTool.getInstance().setStatusBarColor(mActivity, ContextCompat.getColor(mActivity, R.color.colorThemeTeacher));
        //设置statusbar黑字/白字
        StatusBarTool.getInstance().setStatusBarMode(mActivity, false);
        TextView tvTitle = (TextView) mActivity.findViewById(R.id.tv_title);
        tvTitle.setText("确认订单");

        // The casts assume llContentLayout sits inside a FrameLayout. On show, the margin goes to
        // zero together with hiding the pay bar, and on hide, the 50dp bottom margin comes back
        // with the bar.
        SoftKeyBoardListenerUtil.setListener(mActivity, new SoftKeyBoardListenerUtil.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                llPayLayout.setVisibility(View.GONE);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) llContentLayout.getLayoutParams();
                params.setMargins(0, 0, 0, 0);
                llContentLayout.setLayoutParams(params);
            }

            @Override
            public void keyBoardHide(int height) {
                llPayLayout.setVisibility(View.VISIBLE);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) llContentLayout.getLayoutParams();
                params.setMargins(0, 0, 0, UICDisplayTool.dp2Px(50.0F));
                llContentLayout.setLayoutParams(params);
            }
        });
    }


    public void setBottomNotice(String phone) {
        // An empty or null phone is shown as the not-bound text, so getBottomNotice always gets a
        // non-null string whose length it can measure.
        String number = TextUtils.isEmpty(phone) ? "未绑定" : phone;
        tvNotice.setText(getBottomNotice(number));
    }

    private SpannableStringBuilder getBottomNotice(String phone) {
        String first = "1.此商品购买成功后，工作人员将会在10个工作日内联系您并为您安排发货，请耐心等待。\n";
        String prefix = "2.您所绑定的手机号为：";
        String secend = prefix + phone + "，请核对。";
        SpannableStringBuilder builder = new SpannableStringBuilder(first + secend);
        // 手机号加粗
        int start = first.length() + prefix.length();
        int end = start + phone.length();
        builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return builder;
    }

    public void setGoodsInfo(StarCoinGoodsBean bean) {
        // A null bean only shows a toast and leaves the item info already on screen as it was.
        if (bean == null) {
            UICToast.instance().showNormalToast("商品信息有误！");
            return;
        }
        Glide.with(mActivity).load(bean.url).into(ivCover);
        tvName.setText(bean.name);
        tvPrice.setText(String.format(Locale.getDefault(), "%s星币", bean.price));
        // The quantity is fixed at one, so the total shows the same number as the unit price,
        // without the star-coin suffix.
        tvTotalPrice.setText(String.valueOf(bean.price));
        tvNumber.setText(String.format(Locale.getDefault(), "x%d", 1));
    }

    /**
     * The enabled and disabled states differ in both background colour and clickability, so the
     * button's look always matches whether a tap is accepted.
     */
    public void notifyPayButtonView(boolean enable) {
        if (enable) {
            tvPay.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.colorThemeTeacher));
            tvPay.setEnabled(true);
        } else {
            tvPay.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.colorTxtGray));
            tvPay.setEnabled(false);
        }
    }

    /**
     * A new request is returned on every path. phoneNo, userId and isFilter are assigned only when
     * the text has exactly 11 characters and PhoneFilter.checkPhone returns false. For empty or
     * otherwise rejected input, a toast is shown and the request comes back without those fields
     * set here, so the caller has to tell the cases apart by its fields.
     */
    public RequestBuyVirtualGoods getInputContent() {
        RequestBuyVirtualGoods goods = new RequestBuyVirtualGoods();
        if (TextUtils.isEmpty(etPhoneNumber.getText())) {
            UICToast.instance().showNormalToast("手机号码不可为空！");
        } else if (etPhoneNumber.getText().length() == 11 && !new PhoneFilter().checkPhone(etPhoneNumber.getText().toString())) {
            goods.phoneNo = etPhoneNumber.getText().toString();
            goods.userId = UserConfig.getCurrentUser().userId;
            goods.isFilter=false;
        } else {
            UICToast.instance().showNormalToast("手机号码格式不正确！");
        }

        return goods;
    }

    /**
     * A serializable holder of a phone string and a flag that starts as true.
     */
    public static class InputContent implements Serializable {
        public String phone;
        public boolean isFilter = true;
    }
}
