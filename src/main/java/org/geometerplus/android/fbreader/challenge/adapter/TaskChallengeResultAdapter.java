/*
 * Renders one row per answered question on the result screen. Each row shows a title with the
 * question's number and a single- or multiple-choice tag, optional digest text, a verdict line,
 * and a nested list of options. Each ViewHolder owns one ChallengeResultAdapter that is reused
 * when the row is recycled. setContent reloads that adapter with the current question's options,
 * answer and choice type, then attaches it to the row's LinearLayoutForListView.
 */
package org.geometerplus.android.fbreader.challenge.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.geometerplus.android.fbreader.challenge.bean.ChallengeBean;
import org.geometerplus.android.fbreader.challenge.utils.LinearLayoutForListView;
import org.geometerplus.zlibrary.ui.android.R;

public class TaskChallengeResultAdapter extends BaseAdapter {

    private Context mContext;
    private List<ChallengeBean.DataBean.QuestionListBean> mData;

    public TaskChallengeResultAdapter(Context context) {
        mContext = context;
        mData = new ArrayList<>();
    }

    /**
     * Copies the element references into the adapter's own list before refreshing.
     */
    public void setData(List<ChallengeBean.DataBean.QuestionListBean> mData) {
        this.mData.clear();
        this.mData.addAll(mData);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.challenge_preview_item, viewGroup, false);
            holder = new ViewHolder(view, mContext);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.setContent(mData.get(i));
        return view;
    }

    private class ViewHolder {

        private LinearLayoutForListView lvExamine;
        private TextView tvExamineTitle, tvAnswerResult, tvExamineContent;
        /**
         * Created once per inflated row and refilled on every bind, so a recycled row never shows
         * the previous question's options.
         */
        private ChallengeResultAdapter innerAdapter;

        public ViewHolder(View view, Context context) {
            innerAdapter = new ChallengeResultAdapter(context);
            tvExamineTitle = view.findViewById(R.id.tv_examine_title);
            lvExamine = view.findViewById(R.id.lv_examine_item);
            tvAnswerResult = view.findViewById(R.id.tv_answer_result);
            tvExamineContent = view.findViewById(R.id.book_examine_dialog_content);
        }

        public void setContent(ChallengeBean.DataBean.QuestionListBean questionListBean) {
            // Example: a multiple-choice question with orderNo 3 is titled "3.【多选】" followed by
            // its content. Any other question gets "【单选】".
            if (questionListBean.isMuliteChoices()) {
                tvExamineTitle.setText(String.format(Locale.getDefault(), "%d.【多选】%s", questionListBean.orderNo, questionListBean.content));
            } else {
                tvExamineTitle.setText(String.format(Locale.getDefault(), "%d.【单选】%s", questionListBean.orderNo, questionListBean.content));
            }
            //显示摘要内容
            if (TextUtils.isEmpty(questionListBean.bookdigestText)) {
                tvExamineContent.setVisibility(View.GONE);
            } else {
                tvExamineContent.setVisibility(View.VISIBLE);
                tvExamineContent.setText(questionListBean.bookdigestText);
            }
            // Requires a non-null answerBean. A wrong answer shows both answer strings as stored,
            // for example the correct "A,C" and the user's "A,B".
            if (questionListBean.answerBean.isCorrect()) {
                tvAnswerResult.setText("回答正确");
            } else {
                tvAnswerResult.setText(String.format("正确选项为:%s，你的选项为：%s", questionListBean.answerBean.correctAnswer, questionListBean.answerBean.userAnswer));
            }
            // isChoices becomes the inner adapter's type: 0 selects the single-choice icons, and
            // any other value the checkbox icons. The adapter is set again after the reload so the
            // nested layout rebuilds its rows.
            innerAdapter.setData(questionListBean.optionList, questionListBean.answerBean, questionListBean.isChoices);
            lvExamine.setAdapter(innerAdapter);
        }
    }
}
