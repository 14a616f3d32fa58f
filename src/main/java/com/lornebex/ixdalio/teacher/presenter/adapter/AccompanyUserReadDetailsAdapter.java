/*
 * Shows one row per reading-detail bean with the name, word count, reading time and speed, and
 * stripes the rows by position. Binding goes through the position overload of setData, which looks
 * up the bean itself. The bean overload is empty, and doBindViewHolder does not call it.
 */
package com.lornebex.ixdalio.teacher.presenter.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.data.bean.AccompanyUserReadDetailBean;
import com.lornebex.ixdalio.teacher.frame.presenter.AdapterPresenter;
import com.lornebex.ixdalio.teacher.frame.view.BaseViewHolder;

public class AccompanyUserReadDetailsAdapter extends AdapterPresenter<AccompanyUserReadDetailBean> {

    public AccompanyUserReadDetailsAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public BaseViewHolder doCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent, R.layout.item_accompany_read_details, viewType);
    }

    @Override
    public void doBindViewHolder(BaseViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).setData(position);
        }
    }

    class ViewHolder extends BaseViewHolder<AccompanyUserReadDetailBean> {

        private LinearLayout llContentBg;
        private TextView tvName;
        private TextView tvWordsNum;
        private TextView tvReadTime;
        private TextView tvReadSpeed;

        public ViewHolder(ViewGroup parent, int layoutId, int viewType) {
            super(parent, layoutId, viewType);
        }

        @Override
        protected void initView() {
            llContentBg = get(R.id.ll_content_bg);
            tvName = get(R.id.tv_name);
            tvWordsNum = get(R.id.tv_words_number);
            tvReadTime = get(R.id.tv_read_time);
            tvReadSpeed = get(R.id.tv_read_speed);
        }

        @Override
        public void setData(AccompanyUserReadDetailBean data) {

        }

        /**
         * Even positions get the light blue rounded background and odd ones get none, so positions
         * 0, 2 and 4 are shaded. Setting null on odd rows also clears shading that a recycled
         * holder may still carry from an even row.
         */
        public void setData(int position) {
            if (position % 2 == 0){
                llContentBg.setBackgroundResource(R.drawable.shape_round_light_blue_bg_4);
            }else{
                llContentBg.setBackground(null);
            }
            AccompanyUserReadDetailBean data = getItem(position);
            // The four bean fields go straight to setText with no formatting, so they show exactly
            // as the bean holds them.
            tvName.setText(data.fullName);
            tvWordsNum.setText(data.readWords);
            tvReadTime.setText(data.readTimes);
            tvReadSpeed.setText(data.readSpeed);
        }
    }
}
