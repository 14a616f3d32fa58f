/*
 * Shows a numbered list of task questions for preview, with a delete icon on each row. Each row
 * shows its title, an optional digest, a nested list of answer options, the correct answer and a
 * research dimension. The outer adapter creates TaskQuestionSViewHolder rows and binds them by
 * position, and each bind builds a fresh AnswerSAdapter for that question's options. Tapping a
 * row's delete icon calls deleteQu. That shrinks the shared mData list, reports the remaining
 * count through QuestionDeleteCallBack and rebinds every row.
 */
package com.lornebex.ixdalio.teacher.presenter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.data.bean.TaskQuestionBean;
import com.lornebex.ixdalio.teacher.data.bean.TaskQuestionItemBean;
import com.lornebex.ixdalio.teacher.frame.presenter.AdapterPresenter;
import com.lornebex.ixdalio.teacher.frame.view.BaseViewHolder;

public class TaskQuestionPreviewAdapter extends AdapterPresenter<TaskQuestionBean> {


    /**
     * Optional listener told how many questions remain after a delete; when it is null the delete
     * still happens and only the report is skipped.
     */
    private QuestionDeleteCallBack mQuestionDeleteCallBack;

    public TaskQuestionPreviewAdapter(Context context, QuestionDeleteCallBack deleteCallBack) {
        super(context);
        mQuestionDeleteCallBack = deleteCallBack;
    }


    public class TaskQuestionSViewHolder extends BaseViewHolder<TaskQuestionBean> {

        private TextView tvTitle;
        private TextView tvDigest;
        private RecyclerView recyclerView;
        private TextView tvAnswer;
        private TextView tvCapacity;
        private ImageView ivDelete;

        public TaskQuestionSViewHolder(ViewGroup parent, int resource, int viewType) {
            super(parent, resource, viewType);
        }

        @Override
        protected void initView() {
            tvTitle = (TextView) get(R.id.tv_question_title);
            tvDigest = (TextView) get(R.id.tv_digest);
            recyclerView = (RecyclerView) get(R.id.recycler_view_answers);
            tvAnswer = (TextView) get(R.id.tv_correct_answer);
            tvCapacity = (TextView) get(R.id.tv_capacity);
            ivDelete = (ImageView) get(R.id.iv_delete);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(linearLayoutManager);
        }

        /**
         * Builds the title from the position and question type: position 2 with getIsChoices() 0
         * gives "3. 【单选题】 " followed by the content, and any nonzero value gets the "【多选题】 " label
         * instead. It then fills the other views and wires the delete icon.
         */
        public void setData(int position) {
            TaskQuestionBean questionBean = mData.get(position);
            String question = (position + 1) + ". ";
            if (questionBean.getIsChoices() == 0) {
                question += "【单选题】 ";
            } else {
                question += "【多选题】 ";
            }
            question += questionBean.getContent();
            tvTitle.setText(question);
            setData(questionBean);


            // The lambda keeps the position from bind time; this stays right because deleteQu
            // calls notifyDataSetChanged, which rebinds every row with its new index.
            ivDelete.setOnClickListener(view -> {
                deleteQu(position);

            });

        }

        @Override
        public void setData(TaskQuestionBean taskQuestionBean) {
            // An empty or null digest hides the view, so questions without one leave no gap.
            if (TextUtils.isEmpty(taskQuestionBean.getBookdigestText())) {
                tvDigest.setVisibility(View.GONE);
            } else {
                tvDigest.setVisibility(View.VISIBLE);
                tvDigest.setText(taskQuestionBean.getBookdigestText());
            }
            // A new options adapter is made on every bind, so a recycled row never keeps the
            // options of the question it showed before.
            answerSAdapter = new AnswerSAdapter(getContext());
            recyclerView.setAdapter(answerSAdapter);
            answerSAdapter.setData(taskQuestionBean.getOptionList());

            tvAnswer.setText(taskQuestionBean.getCorrectAnswer());
            tvCapacity.setText(taskQuestionBean.getResearchDimension());
        }


        private AnswerSAdapter answerSAdapter;
    }


    /**
     * Casts to TaskQuestionSViewHolder, the only holder type doCreateViewHolder returns, and calls
     * the position overload so the numbered title is built.
     */
    @Override
    public void doBindViewHolder(BaseViewHolder holder, int position) {
        ((TaskQuestionSViewHolder) holder).setData(position);
    }


    @Override
    public BaseViewHolder doCreateViewHolder(ViewGroup parent, int viewType) {
        return new TaskQuestionSViewHolder(parent, R.layout.item_task_preview_questions, viewType);
    }

    /**
     * Nested read-only list of one question's options; each row joins order number and content, so
     * order 1 with content "Paris" shows "1. Paris".
     */
    public static class AnswerSAdapter extends AdapterPresenter<TaskQuestionItemBean> {

        public AnswerSAdapter(Context context) {
            super(context);
        }


        @Override
        public BaseViewHolder doCreateViewHolder(ViewGroup parent, int viewType) {
            return new AnswerSViewHolder(parent, R.layout.item_question_answers, viewType);
        }

        @Override
        public void doBindViewHolder(BaseViewHolder holder, int position) {
            holder.setData(mData.get(position));
        }


        public class AnswerSViewHolder extends BaseViewHolder<TaskQuestionItemBean> {


            private TextView tvAnswer;

            public AnswerSViewHolder(ViewGroup parent, int resource, int viewType) {
                super(parent, resource, viewType);
            }

            @Override
            protected void initView() {
                tvAnswer = (TextView) get(R.id.tv_question_answer);
            }

            @Override
            public void setData(TaskQuestionItemBean taskQuestionItemBean) {
                tvAnswer.setText(taskQuestionItemBean.getOrderNo() + ". " + taskQuestionItemBean.getContent());
            }
        }
    }


    /**
     * Receives the number of questions left after a delete, not the index that was removed.
     */
    public interface QuestionDeleteCallBack {
        void delete(int count);
    }


    /**
     * Removes the question at position from the shared data, then reports the new size: deleting
     * index 1 from three questions passes 2. The full refresh afterwards renumbers the remaining
     * titles and refreshes the positions held by each delete listener.
     */
    private void deleteQu(int position) {
        mData.remove(position);
        if (mQuestionDeleteCallBack != null) {
            mQuestionDeleteCallBack.delete(mData.size());
        }
        notifyDataSetChanged();
    }
}
