/*
 * Shows answer options as styled text cells. Each TaskAnswerItemBean's status picks a background
 * and a text colour, and then its content is written into tv_answer. The holder is an inner class
 * that resolves colours through the enclosing adapter's mContext, and binding reads mData directly
 * by position.
 */
package com.lornebex.ixdalio.teacher.presenter.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.data.bean.TaskAnswerItemBean;
import com.lornebex.ixdalio.teacher.frame.presenter.AdapterPresenter;
import com.lornebex.ixdalio.teacher.frame.view.BaseViewHolder;

public class TaskAnswerAdapter extends AdapterPresenter<TaskAnswerItemBean> {

    public TaskAnswerAdapter(Context context) {
        super(context);
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder doCreateViewHolder(ViewGroup parent, int viewType) {
        return new TaskAnswerViewHolder(parent, R.layout.item_task_answer, viewType);
    }

    @Override
    public void doBindViewHolder(BaseViewHolder holder, int position) {
        holder.setData(mData.get(position));
    }

    class TaskAnswerViewHolder extends BaseViewHolder<TaskAnswerItemBean> {

        private TextView tvAnswer;

        public TaskAnswerViewHolder(ViewGroup parent, int layoutId, int viewType) {
            super(parent, layoutId, viewType);
        }

        @Override
        protected void initView() {
            tvAnswer = get(R.id.tv_answer);
        }

        @Override
        public void setData(TaskAnswerItemBean bean) {
            // Status 1 gives a white background colour with dark gray text. Statuses 2 and 3 use
            // rounded dark-blue or red drawables with white text. Other status values change
            // neither the background nor the text colour.
            if (bean.getStatus() == 1) {
                // setBackgroundColor replaces any rounded drawable, so a reused cell loses the
                // shape it had under status 2 or 3.
                tvAnswer.setBackgroundColor(ContextCompat.getColor(TaskAnswerAdapter.this.mContext, R.color.colorWhite));
                tvAnswer.setTextColor(ContextCompat.getColor(TaskAnswerAdapter.this.mContext, R.color.colorTxtDarkGray));

            } else if (bean.getStatus() == 2) {
                tvAnswer.setBackgroundResource(R.drawable.shape_round_dark_blue_bg_4);
                tvAnswer.setTextColor(ContextCompat.getColor(TaskAnswerAdapter.this.mContext, R.color.colorWhite));

            } else if (bean.getStatus() == 3) {
                tvAnswer.setBackgroundResource(R.drawable.shape_round_red_bg_4);
                tvAnswer.setTextColor(ContextCompat.getColor(TaskAnswerAdapter.this.mContext, R.color.colorWhite));
            }

            tvAnswer.setText(bean.getContent());
        }
    }
}
