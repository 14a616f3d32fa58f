/*
 * Lists task articles with a name, an author and a submit button; the adapter inflates
 * item_task_article and binds each bean from mData by position. Whether the button shows depends
 * on the global UserConfig.sTaskReleaseByQuestions flag, which is read at bind time, so rows
 * already on screen keep their state until they are bound again.
 */
package com.lornebex.ixdalio.teacher.presenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.consts.UserConfig;
import com.lornebex.ixdalio.teacher.data.bean.TaskBookBean;
import com.lornebex.ixdalio.teacher.frame.presenter.AdapterPresenter;
import com.lornebex.ixdalio.teacher.frame.view.BaseViewHolder;

public class TaskArticlesAdapter extends AdapterPresenter<TaskBookBean> {

    public TaskArticlesAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder doCreateViewHolder(ViewGroup parent, int viewType) {
        return new TaskBookViewHolder(parent, R.layout.item_task_article, viewType);
    }

    @Override
    public void doBindViewHolder(BaseViewHolder holder, int position) {
        holder.setData(mData.get(position));
    }

    class TaskBookViewHolder extends BaseViewHolder<TaskBookBean> {

        private TextView tvName;
        private TextView tvAuthor;
        private Button btnSubmit;

        private TaskBookViewHolder(ViewGroup parent, int layoutId, int viewType) {
            super(parent, layoutId, viewType);
        }

        @Override
        protected void initView() {
            tvName = get(R.id.tv_book_name);
            tvAuthor = get(R.id.tv_book_author);
            btnSubmit = get(R.id.btn_submit);
        }

        @Override
        public void setData(TaskBookBean bean) {
            tvName.setText(bean.bookName);
            tvAuthor.setText(bean.author);
            // With the flag set, only beans whose exist is 1 get a button, and the rest are
            // INVISIBLE so the row keeps its layout. With the flag clear, every row shows the
            // button. Taps are registered through addClickListener.
            if (UserConfig.sTaskReleaseByQuestions) {
                if (bean.exist == 1) {
                    btnSubmit.setVisibility(View.VISIBLE);
                    addClickListener(btnSubmit);
                } else {
                    btnSubmit.setVisibility(View.INVISIBLE);
                }
            } else {
                btnSubmit.setVisibility(View.VISIBLE);
                addClickListener(btnSubmit);
            }
        }
    }
}
