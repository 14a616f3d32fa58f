/*
 * Shows an order's amount, payment type, purchased book, creation time and optional buyer email as
 * label-value lines. Each line is a string resource formatted with its value and passed through
 * formatString, which colours the text before the first colon and the text after it differently.
 * The five-argument setData fills every line; the three-argument one fills the first three and
 * hides time and email.
 */
package com.lornebex.ixdalio.teacher.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lornebex.ixdalio.teacher.R;

public class OrderDetailsView extends FrameLayout {

    private TextView tvMoney;
    private TextView tvPayType;
    private TextView tvGoods;
    private TextView tvCreateTime;
    private TextView tvEmail;

    public OrderDetailsView(Context context) {
        this(context, null);
    }

    public OrderDetailsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderDetailsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_order_details, null);
        addView(view);
        tvMoney = view.findViewById(R.id.tv_money);
        tvPayType = view.findViewById(R.id.tv_pay_type);
        tvGoods = view.findViewById(R.id.tv_goods);
        tvCreateTime = view.findViewById(R.id.create_time);
        tvEmail = view.findViewById(R.id.tv_email);
    }

    public void setData(String money, String payType, String bookName, String createTime, String email) {
        tvMoney.setText(formatString(getContext().getString(R.string.order_pay_money, money)));
        tvPayType.setText(formatString(getContext().getString(R.string.order_pay_type, payType)));
        // The book name is wrapped in U+300A and U+300B title brackets; a null name becomes the
        // text null inside them.
        tvGoods.setText(formatString(getContext().getString(R.string.order_goods_tip,"\u300a" +  bookName + "\u300b")));
        tvCreateTime.setText(formatString(getContext().getString(R.string.order_create_time, createTime)));
        // The email line is the only one whose visibility this overload sets; once the
        // three-argument overload hides the time line, nothing here shows it again.
        if (TextUtils.isEmpty(email)) {
            tvEmail.setVisibility(GONE);
        } else {
            tvEmail.setVisibility(VISIBLE);
            tvEmail.setText(formatString(getContext().getString(R.string.order_buyer_email, email)));
        }
    }

    public void setData(String money, String payType, String bookName) {
        tvMoney.setText(formatString(getContext().getString(R.string.order_pay_money, money)));
        tvPayType.setText(formatString(getContext().getString(R.string.order_pay_type, payType)));
        tvGoods.setText(formatString(getContext().getString(R.string.order_goods_tip,"\u300a" +  bookName + "\u300b")));
        // Hidden rather than cleared, so any earlier time and email text stays in these views.
        tvCreateTime.setVisibility(GONE);
        tvEmail.setVisibility(GONE);
    }
    private SpannableString formatString(String content) {
        // Same split as in the book view: label up to the first colon, value after it, colon
        // uncoloured; the string must contain a colon.
        int index = content.indexOf(":");
        SpannableString spannableString = new SpannableString(content);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")),
                0, index, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#151515")),
                index + 1, content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
