/*
 * Drives an order confirmation form for an item paid in star coins: consignee, phone, area and
 * address inputs, an item summary, a notice that bolds the bound phone number and a pay button.
 * initView caps the text inputs, rejects emoji and hides the pay bar while the soft keyboard is
 * up. setInitInfo pre-fills the form and keeps the server address record, whose region ids and
 * names getInputContent copies into the purchase request once every field passes validation.
 */
package com.lornebex.ixdalio.teacher.view.activity;

import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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
import com.app.base.tool.verify.filter.EmojiFilter;
import com.app.base.tool.verify.filter.PhoneFilter;
import com.app.base.util.SoftKeyBoardListenerUtil;
import com.app.base.widget.UICToast;
import com.bumptech.glide.Glide;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.consts.UserConfig;
import com.lornebex.ixdalio.teacher.data.bean.StarCoinGoodsBean;
import com.lornebex.ixdalio.teacher.frame.view.BaseView;
import com.lornebex.ixdalio.teacher.net.request.RequestBuyMaterialGoods;
import com.lornebex.ixdalio.teacher.net.response.ResponseStarCoinGoodsAddress;

import java.util.Locale;

import org.geometerplus.android.fbreader.util.MaxTextLengthFilter;

public class StarCoinWriteOrderGoodsView extends BaseView {
    @BindView(R.id.et_consignee)
    EditText etConsignee;
    @BindView(R.id.et_phone_number)
    EditText etPhoneNumber;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.et_address)
    EditText etAddress;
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
    /**
     * Address record from setInitInfo; getInputContent reads its province, city and county fields.
     * setArea changes only the displayed text, not this record.
     */
    private ResponseStarCoinGoodsAddress.DATA info;
    @BindView(R.id.ll_content)
    LinearLayout llContentLayout;

    @Override
    protected void initView() {
        StatusBarTool.getInstance().setStatusBarColor(mActivity, ContextCompat.getColor(mActivity, R.color.colorThemeTeacher));
        StatusBarTool.getInstance().setStatusBarMode(mActivity, false);
        ((TextView) mActivity.findViewById(R.id.tv_title)).setText("确认订单");

        // 软键盘临时抬起和收回
        SoftKeyBoardListenerUtil.setListener(mActivity, new SoftKeyBoardListenerUtil.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                // With the keyboard up, the pay bar is removed and the content loses its bottom
                // margin, so more of the form fits above the keyboard.
                llPayLayout.setVisibility(View.GONE);
                // The cast requires the content's parent to supply FrameLayout.LayoutParams; any
                // other parent type throws ClassCastException here.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) llContentLayout.getLayoutParams();
                layoutParams.setMargins(0,0,0,0);
                llContentLayout.setLayoutParams(layoutParams);
            }

            @Override
            public void keyBoardHide(int height) {
                llPayLayout.setVisibility(View.VISIBLE);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) llContentLayout.getLayoutParams();
                // Restores the 50dp bottom margin that keyBoardShow set to zero.
                layoutParams.setMargins(0,0,0, UICDisplayTool.dp2Px(50));
                llContentLayout.setLayoutParams(layoutParams);
            }
        });

        // One limit serves both fields and is also inserted into each overflow message through %d,
        // so changing it keeps the message in step.
        Integer maxLength = 100;
        etConsignee.setFilters(new InputFilter[]{new EmojiFilter(), new MaxTextLengthFilter(maxLength, String.format(Locale.getDefault(), "收货人姓名最多可输入%d字", maxLength))});
        // Only the consignee is forced to one line; the address field keeps its layout setting.
        etConsignee.setSingleLine();
        etAddress.setFilters(new InputFilter[]{new EmojiFilter(), new MaxTextLengthFilter(maxLength, String.format(Locale.getDefault(), "详细地址最多可输入%d字", maxLength))});
    }

    @Override
    protected int getRootViewId() {
        return R.layout.activity_star_coin_write_order_goods;
    }

    public void setBottomNotice(String str) {
        // A null or empty phone becomes a placeholder, so the bold span always covers visible
        // text.
        String shownPhone = TextUtils.isEmpty(str)?"未绑定":str;
        tvNotice.setText(getBottomNotice(shownPhone));
    }

    public SpannableStringBuilder getBottomNotice(String str) {
        SpannableStringBuilder result = new SpannableStringBuilder();
        String showStr = "1.此商品购买成功后，工作人员将会在10个工作日内联系您并为您安排发货，请耐心等待。\n" +
                "2.您所绑定的手机号为：" + str + "，请核对。";
        result.append(showStr);
        // 手机号在提示文本中的起始位置
        int start = 55;
        // For an 11-digit phone the bold range is 55 to 66, end exclusive.
        int end = start + str.length();
        result.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return result;
    }

    public void setGoodsInfo(StarCoinGoodsBean bean) {
        // With no item data, a toast is shown and every summary view keeps its previous content.
        if (bean == null) {
            UICToast.instance().showNormalToast("商品信息有误！");
            return;
        }
        Glide.with(mActivity).load(bean.url).into(ivCover);
        tvName.setText(bean.name);
        // Quantity is fixed at one, so the total repeats the unit price as a bare number without
        // the coin suffix.
        tvPrice.setText(String.format(Locale.getDefault(), "%s星币", bean.price));
        tvTotalPrice.setText(String.valueOf(bean.price));
        tvNumber.setText(String.format(Locale.getDefault(), "x%d", 1));
    }

    public void notifyPayButtonView(boolean bool) {
        // Colour and enabled state always change together, so a grey button never accepts taps.
        if (bool) {
            tvPay.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.colorThemeTeacher));
            tvPay.setEnabled(true);
        } else {
            tvPay.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.colorTxtGray));
            tvPay.setEnabled(false);
        }
    }

    public void setInitInfo(ResponseStarCoinGoodsAddress bean) {
        // bean itself must be non-null; a null data field leaves both the inputs and the stored
        // record untouched.
        if (bean.data == null) {
            return;
        }
        info = bean.data;
        etConsignee.setText(bean.data.userName);
        etPhoneNumber.setText(bean.data.phoneNo);
        tvArea.setText(bean.data.cityAddress);
        etAddress.setText(bean.data.userAddress);
    }

    public void setArea(String str) {
        tvArea.setText(str);
    }

    /**
     * Always returns a request. Checks run in order (consignee, phone present, phone format, area,
     * address), and only the first failing one shows a toast. On failure the returned object keeps
     * its default fields, so callers must tell the outcomes apart from its contents.
     */
    public RequestBuyMaterialGoods getInputContent() {
        RequestBuyMaterialGoods result = new RequestBuyMaterialGoods();
        if (TextUtils.isEmpty(etConsignee.getText())) {
            UICToast.instance().showNormalToast("收货人不可为空！");
        } else if (TextUtils.isEmpty(etPhoneNumber.getText())) {
            UICToast.instance().showNormalToast("手机号码不可为空！");
        } else if (etPhoneNumber.getText().length() != 11 || new PhoneFilter().checkPhone(etPhoneNumber.getText().toString())) {
            UICToast.instance().showNormalToast("手机号码格式不正确！");
        } else if (TextUtils.isEmpty(tvArea.getText())) {
            UICToast.instance().showNormalToast("所在地区不可为空！");
        } else if (TextUtils.isEmpty(etAddress.getText())) {
            UICToast.instance().showNormalToast("详细地址不可为空！");
        } else {
            result.userName = etConsignee.getText().toString();
            result.phoneNo = etPhoneNumber.getText().toString();
            result.userAddress = etAddress.getText().toString();
            // Requires a current user; getCurrentUser returning null would throw here.
            result.userId = UserConfig.getCurrentUser().userId;
            // The area text is validated but not copied. Region ids and names come only from the
            // record stored by setInitInfo and stay unset when it is null.
            if (info != null) {
                result.provinceId = info.provinceId;
                result.provinceName = info.provinceName;
                result.cityId = info.cityId;
                result.cityName = info.cityName;
                result.countyId = info.countyId;
                result.countyName = info.countyName;
            }
            result.isFilter = false;
        }
        return result;
    }
}
