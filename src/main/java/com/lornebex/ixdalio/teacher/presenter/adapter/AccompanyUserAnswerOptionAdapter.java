/*
 * Styles one answer option row from the status code that AccompanyUserAnswerAdapter sets before it
 * hands the options over. Status 0 gives a dark blue background and status 1 a red one, both with
 * white bold text. Status 2 puts back the row's original background with gray normal text. Holders
 * are recycled, so each branch sets background, color and typeface on both text views, and no
 * styling carries over from an earlier option.
 */
package com.lornebex.ixdalio.teacher.presenter.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.data.bean.AccompanyQuestionOptionBean;
import com.lornebex.ixdalio.teacher.frame.presenter.AdapterPresenter;
import com.lornebex.ixdalio.teacher.frame.view.BaseViewHolder;

public class AccompanyUserAnswerOptionAdapter extends AdapterPresenter<AccompanyQuestionOptionBean> {
    public AccompanyUserAnswerOptionAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public BaseViewHolder doCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent, R.layout.item_accompany_user_answer_option, viewType);
    }

    @Override
    public void doBindViewHolder(BaseViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).setData(getItem(position));
        }
    }

    class ViewHolder extends BaseViewHolder<AccompanyQuestionOptionBean> {

        private TextView tvOrderNo;
        private LinearLayout llContent;
        private TextView tvContent;
        /**
         * Taken from the layout in initView, before any bind replaces it, so that status 2 can
         * restore the original drawable.
         */
        private Drawable defaultBg;

        public ViewHolder(ViewGroup parent, int layoutId, int viewType) {
            super(parent, layoutId, viewType);
        }

        @Override
        protected void initView() {
            tvOrderNo = get(R.id.tv_order_no);
            llContent = get(R.id.ll_answer_bg);
            tvContent = get(R.id.tv_answer_content);
            defaultBg = llContent.getBackground();
        }

        @Override
        public void setData(AccompanyQuestionOptionBean data) {
            tvContent.setText(data.content);
            tvOrderNo.setText(data.orderNo);

            // Correct options get the dark blue style whether or not the student picked them,
            // because the caller gives them 0 in both cases.
            if (data.status == 0) {//正确选项
                llContent.setBackgroundResource(R.drawable.shape_round_dark_blue_bg_4);
                tvContent.setTextColor(Color.WHITE);
                tvContent.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tvOrderNo.setTextColor(Color.WHITE);
                tvOrderNo.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else if (data.status == 1) {//用户答案错，
                llContent.setBackgroundResource(R.drawable.shape_round_red_bg_4);
                tvContent.setTextColor(Color.WHITE);
                tvContent.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tvOrderNo.setTextColor(Color.WHITE);
                tvOrderNo.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else if (data.status == 2) {
                llContent.setBackground(defaultBg);
                tvContent.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTxtDarkGray));
                tvContent.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvOrderNo.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTxtDarkGray));
                tvOrderNo.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }
    }
}
