/*
 * Lists task books with a cover, name, author, submit button and flag icon; it inflates
 * item_task_book and binds each bean from mData by position. Type 3 items have no cover, and other
 * items load coverUrl through the app's GlideApp. The submit button follows the global
 * UserConfig.sTaskReleaseByQuestions flag read at bind time, while the flag icon follows exist
 * alone.
 */
package com.lornebex.ixdalio.teacher.presenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.consts.UserConfig;
import com.lornebex.ixdalio.teacher.data.bean.TaskBookBean;
import com.lornebex.ixdalio.teacher.frame.presenter.AdapterPresenter;
import com.lornebex.ixdalio.teacher.frame.view.BaseViewHolder;
import com.lornebex.ixdalio.teacher.net.inject.modules.GlideApp;

public class TaskBookAdapter extends AdapterPresenter<TaskBookBean> {

    public TaskBookAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder doCreateViewHolder(ViewGroup parent, int viewType) {
        return new TaskBookViewHolder(parent, R.layout.item_task_book, viewType);
    }

    @Override
    public void doBindViewHolder(BaseViewHolder holder, int position) {
        holder.setData(mData.get(position));
    }

    class TaskBookViewHolder extends BaseViewHolder<TaskBookBean> {

        private ImageView ivCover;
        private TextView tvName;
        private TextView tvAuthor;
        private Button btnSubmit;
        private ImageView ivFlag;

        private TaskBookViewHolder(ViewGroup parent, int layoutId, int viewType) {
            super(parent, layoutId, viewType);
        }

        @Override
        protected void initView() {
            ivCover = get(R.id.iv_book_cover);
            tvName = get(R.id.tv_book_name);
            tvAuthor = get(R.id.tv_book_author);
            btnSubmit = get(R.id.btn_submit);
            ivFlag = get(R.id.iv_qu_flag);
        }

        @Override
        public void setData(TaskBookBean bean) {
            // Type 3 removes the cover with GONE so the text takes its space. For other types the
            // image is made visible again, because the view may be reused from a type 3 row.
            if (bean.type == 3) {
                ivCover.setVisibility(View.GONE);
            } else {
                ivCover.setVisibility(View.VISIBLE);
                // ic_default_cover shows while the image loads and stays in place if the load
                // fails.
                GlideApp.with(getContext()).load(bean.coverUrl)
                        .error(R.drawable.ic_default_cover)
                        .placeholder(R.drawable.ic_default_cover)
                        .into(ivCover);
            }

            tvName.setText(bean.bookName);
            tvAuthor.setText(bean.author);
            // With the flag set, only rows with exist == 1 show the button, and the others keep
            // its space as INVISIBLE. With the flag clear, every row shows it.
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

            // The flag icon depends only on exist, not on the release flag, and uses GONE so it
            // takes no space.
            if (bean.exist == 1) {
                ivFlag.setVisibility(View.VISIBLE);
            } else {
                ivFlag.setVisibility(View.GONE);
            }
        }
    }
}
