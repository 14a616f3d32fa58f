/*
 * Lists a question's answer options, one row each, as orderNo, a dot, then content. Options with
 * status 0 are drawn bold in the theme color and all others normal in dark gray. ComReadQusAdapter
 * nests one of these inside each question row.
 */
package com.lornebex.ixdalio.teacher.presenter.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.data.bean.AccompanyQuestionOptionBean;
import com.lornebex.ixdalio.teacher.frame.presenter.AdapterPresenter;
import com.lornebex.ixdalio.teacher.frame.view.BaseViewHolder;

import java.util.Locale;

public class ComReadQuOptionAdapter extends AdapterPresenter<AccompanyQuestionOptionBean> {

    public ComReadQuOptionAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder doCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent, R.layout.item_company_read_question_option, viewType);
    }

    @Override
    public void doBindViewHolder(BaseViewHolder holder, int position) {
        // getItem returns the element without its type, so it is cast back to the option bean.
        if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).setData((AccompanyQuestionOptionBean) getItem(position));
        }
    }

    class ViewHolder extends BaseViewHolder<AccompanyQuestionOptionBean> {
        private TextView tvName;

        public ViewHolder(ViewGroup parent, int layoutId, int viewType) {
            super(parent, layoutId, viewType);
        }

        @Override
        protected void initView() {
            tvName = get(R.id.tv_option_name);
        }

        @Override
        public void setData(AccompanyQuestionOptionBean bean) {
            // Positional arguments put orderNo, a dot and then content together with no space
            // between them.
            tvName.setText(String.format(Locale.getDefault(), "%1$s.%2$s", bean.orderNo, bean.content));
            // Both branches set color and typeface, so a recycled row does not keep the previous
            // option's style.
            if (bean.status == 0) {
                tvName.setTextColor(ContextCompat.getColor(getContext(), R.color.colorThemeTeacher));
                tvName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                tvName.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTxtDarkGray));
                tvName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }
    }
}
