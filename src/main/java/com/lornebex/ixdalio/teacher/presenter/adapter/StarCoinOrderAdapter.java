/*
 * Renders one star-coin gift order per list row. doCreateViewHolder inflates item_star_coin_order
 * into a ViewHolder, which looks up its six views once in initView, and doBindViewHolder passes
 * the item at the position to setData. setData loads the cover with Glide, picks the code line and
 * copy icon from the order's type and status, formats the price, and maps the status to a label.
 * Holders are reused across rows, so every branch sets the visibility of the views it touches and
 * no state from an earlier order carries into the next.
 */
package com.lornebex.ixdalio.teacher.presenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.data.bean.StarCoinOrderBean;
import com.lornebex.ixdalio.teacher.frame.presenter.AdapterPresenter;
import com.lornebex.ixdalio.teacher.frame.view.BaseViewHolder;

import java.util.Locale;

public class StarCoinOrderAdapter extends AdapterPresenter<StarCoinOrderBean> {
    public StarCoinOrderAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder doCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent, R.layout.item_star_coin_order, viewType);
    }

    @Override
    public void doBindViewHolder(BaseViewHolder holder, int position) {
        ((ViewHolder) holder).setData(getItem(position));
    }

    /**
     * Static nested holder: it needs no adapter state, because the order arrives as the setData
     * argument.
     */
    static class ViewHolder extends BaseViewHolder<StarCoinOrderBean> {

        private ImageView ivCover;
        private TextView tvName;
        private TextView tvCode;
        /**
         * Shown only beside a courier receipt (type 1) or an exchange code (type 3) on a status 1
         * order; taps on it are registered through addClickListener in setData.
         */
        private ImageView ivCopy;
        private TextView tvPrice;
        private TextView tvStatus;

        public ViewHolder(ViewGroup parent, int layoutId, int viewType) {
            super(parent, layoutId, viewType);
        }

        @Override
        protected void initView() {
            ivCover = (ImageView) get(R.id.iv_cover);
            tvName = (TextView) get(R.id.tv_name);
            tvCode = (TextView) get(R.id.tv_code);
            ivCopy = (ImageView) get(R.id.iv_copy);
            tvPrice = (TextView) get(R.id.tv_price);
            tvStatus = (TextView) get(R.id.tv_status);
        }

        @Override
        public void setData(StarCoinOrderBean bean) {
            Glide.with(getContext()).load(bean.coverUrl).into(ivCover);
            tvName.setText(bean.giftName);

            // Types 1 and 3 show their code only when status is 1. Otherwise the code line is
            // INVISIBLE, so it keeps its height, and the copy icon is GONE. For example, type 1
            // with status 0 shows neither, while type 1 with status 1 and receipt 12345 shows
            // "快递单号：12345" and the copy icon.
            if (bean.type == 1) {
                if (bean.status == 1) {
                    tvCode.setText(String.format("快递单号：%s", bean.courierReceipt));
                    tvCode.setVisibility(View.VISIBLE);

                    ivCopy.setVisibility(View.VISIBLE);
                    addClickListener(ivCopy);
                } else {
                    ivCopy.setVisibility(View.GONE);
                    tvCode.setVisibility(View.INVISIBLE);
                }
            } else if (bean.type == 2) {
                // Type 2 shows the phone number whatever the status is, and never offers the copy
                // icon.
                tvCode.setText(String.format("充值号码：%s", bean.phoneNo));
                tvCode.setVisibility(View.VISIBLE);

                ivCopy.setVisibility(View.GONE);

            } else if (bean.type == 3) {
                if (bean.status == 1) {
                    tvCode.setText(String.format("兑换码：%s", bean.exchangeCode));
                    tvCode.setVisibility(View.VISIBLE);

                    ivCopy.setVisibility(View.VISIBLE);
                    addClickListener(ivCopy);
                } else {
                    ivCopy.setVisibility(View.GONE);
                    tvCode.setVisibility(View.INVISIBLE);
                }
            } else {
                // Any other type hides the code line, keeping its space, and removes the copy
                // icon.
                ivCopy.setVisibility(View.GONE);
                tvCode.setVisibility(View.INVISIBLE);
            }

            // Locale.getDefault() formats the integer price with the device's digits, so a price
            // of 120 shows as "120星币" (star coins).
            tvPrice.setText(String.format(Locale.getDefault(), "%d星币", bean.price));

            // Status 1, 0 and 2 each get a visible label (shipped, unconfirmed, cancelled). Any
            // other value removes the label with GONE.
            if (bean.status == 1) {
                tvStatus.setVisibility(View.VISIBLE);
                tvStatus.setText("已发货");
            } else if (bean.status == 0) {
                tvStatus.setVisibility(View.VISIBLE);
                tvStatus.setText("未确认");
            } else if (bean.status == 2) {
                tvStatus.setVisibility(View.VISIBLE);
                tvStatus.setText("已取消");
            } else {
                tvStatus.setVisibility(View.GONE);
            }
        }
    }
}
