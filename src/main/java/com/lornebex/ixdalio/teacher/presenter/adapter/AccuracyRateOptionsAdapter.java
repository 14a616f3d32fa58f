/*
 * Lists the options of a question, each as an order label and its text. Options with status 2 are
 * drawn bold in the theme color, and every other status is drawn in normal weight and dark gray.
 * Both branches set typeface and color on both views, so a recycled holder never keeps the look of
 * the option it showed before.
 */
package com.lornebex.ixdalio.teacher.presenter.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.data.bean.OptionBean;
import com.lornebex.ixdalio.teacher.frame.presenter.AdapterPresenter;
import com.lornebex.ixdalio.teacher.frame.view.BaseViewHolder;

public class AccuracyRateOptionsAdapter extends AdapterPresenter<OptionBean> {
    public AccuracyRateOptionsAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public BaseViewHolder doCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent, R.layout.item_accompany_read_accuracy_rate_option_list, viewType);
    }

    @Override
    public void doBindViewHolder(BaseViewHolder holder, int position) {
        // Holders of any other type are left unbound.
        if (holder instanceof ViewHolder){
            ((ViewHolder) holder).setData(getItem(position));
        }
    }

    class ViewHolder extends BaseViewHolder<OptionBean>{

        private TextView tvOrderNo;
        private TextView tvContent;

        public ViewHolder(ViewGroup parent,int layoutId,int viewType) {
            super(parent, layoutId, viewType);
        }

        @Override
        protected void initView() {
            tvOrderNo = get(R.id.tv_option_order_no);
            tvContent = get(R.id.tv_option_content);
        }

        @Override
        public void setData(OptionBean data) {
            // String.format uses the default locale and adds a dot and a space, so orderNo "B"
            // shows as "B. " in front of the separate content view.
            tvOrderNo.setText(String.format("%1$s. ",data.orderNo));
            tvContent.setText(data.content);

            // Only the exact value 2 is highlighted; 0, 1 and any other status fall to the plain
            // branch.
            if (data.status == 2) {
                tvOrderNo.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tvOrderNo.setTextColor(ContextCompat.getColor(getContext(),R.color.colorThemeTeacher));
                tvContent.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tvContent.setTextColor(ContextCompat.getColor(getContext(),R.color.colorThemeTeacher));
            } else {
                tvOrderNo.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvOrderNo.setTextColor(ContextCompat.getColor(getContext(),R.color.colorTxtDarkGray));
                tvContent.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvContent.setTextColor(ContextCompat.getColor(getContext(),R.color.colorTxtDarkGray));
            }
        }
    }
}
