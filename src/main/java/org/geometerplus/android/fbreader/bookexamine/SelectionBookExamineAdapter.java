/*
 * Backs the question list of SelectionBookExamineActivity. Each position gets its own row view and
 * ViewHolder, and the holder owns a nested ExamineAdapter for that question's options. Holders are
 * cached in adapterMap by position and never recycled, so choices made in a row survive scrolling.
 * setData replaces the questions and clears the cache. isAlready checks every cached holder and,
 * only if all pass, shows each result, which saves a new ExamineAnswer for any question not yet
 * answered.
 */
package org.geometerplus.android.fbreader.bookexamine;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.android.fbreader.db.ExamineAnswer;
import org.geometerplus.android.fbreader.db.ExamineQuestion;
import org.geometerplus.zlibrary.ui.android.R;

public class SelectionBookExamineAdapter extends BaseAdapter {
    private Context mContext;
    private List<ExamineQuestion> mData;
    /**
     * Maps a list position to its holder; entries are added as the ListView first asks for each
     * row, so the map can hold fewer entries than mData.
     */
    private Map<Integer, ViewHolder> adapterMap;

    public SelectionBookExamineAdapter(Context context) {
        mContext = context;
        mData = new ArrayList<>();
        adapterMap = new HashMap<>();
    }

    public void setData(List<ExamineQuestion> mData) {
        // Clearing the holder cache first makes getView build fresh rows for the new questions
        // instead of returning views bound to old ones.
        adapterMap.clear();
        this.mData.clear();
        this.mData.addAll(mData);
        this.notifyDataSetChanged();
    }

    public boolean isAlready() {
        // Only rows the ListView has requested have holders, so a question never scrolled into
        // view counts as unanswered; for example, 5 questions with 3 rows built returns false.
        if(adapterMap.size() != mData.size()) return false;
        for(int i = 0; i < adapterMap.size(); i++) {
            // Every position from 0 to size-1 must be present and complete; containsKey guards
            // against a gap in the keys.
            if(!adapterMap.containsKey(i) || !adapterMap.get(i).innerAdapter.isAlready()) return false;
        }
        // Results are shown only after the first loop has passed for every row, so an incomplete
        // submit saves nothing.
        for(int i = 0; i < adapterMap.size(); i++) {
            adapterMap.get(i).showResult();
        }
        return true;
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
    public View getView(final int pos, View view, ViewGroup viewGroup) {
        ViewHolder holder = adapterMap.get(pos);
        // A holder and its own view are created once per position and kept, so the row for pos
        // always shows its question and choices.
        if(holder == null) {
            // The passed-in view is overwritten with a new inflation, so one row view is never
            // shared between two positions.
            view = LayoutInflater.from(mContext).inflate(R.layout.selection_examine_item, viewGroup, false);
            holder = new ViewHolder(view, mContext, pos);
            holder.setContent(mData.get(pos));
            adapterMap.put(pos, holder);
        }
        return holder.itemView;
    }

    /**
     * Binds one question row: the title, the nested option list, and the result panel that appears
     * once the question is answered.
     */
    private class ViewHolder {
        private View itemView;
        private ExamineQuestion mQuestion;
        private TextView tvExamineTitle;
        private ListView lvExamine;
        private LinearLayout llResultContent;
        private TextView tvAnswerResult;
        private TextView tvCorrectOption;
        private ExamineAdapter innerAdapter;


        private ViewHolder(View itemView, Context context, int pos) {
            this.itemView = itemView;
            innerAdapter = new ExamineAdapter(context);
            tvExamineTitle = itemView.findViewById(R.id.tv_examine_title);
            lvExamine = itemView.findViewById(R.id.lv_examine_item);
            llResultContent = itemView.findViewById(R.id.ll_result_content);
            tvAnswerResult = itemView.findViewById(R.id.tv_answer_result);
            tvCorrectOption = itemView.findViewById(R.id.tv_correct_option);
            lvExamine.setAdapter(innerAdapter);
            lvExamine.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A tap updates the checked options in the inner adapter, and the holder is
                    // stored under its own position again.
                    innerAdapter.updateCheckStatus(position);
                    adapterMap.put(pos, ViewHolder.this);
                }
            });
        }

        public void setContent(ExamineQuestion question) {
            mQuestion = question;
            // The title prefix marks a multiple-choice (多选) or single-choice (单选) question.
            if(mQuestion.isMuliteChoices()) {
                tvExamineTitle.setText(String.format(Locale.getDefault(), "【多选】%s", mQuestion.content));
            } else {
                tvExamineTitle.setText(String.format(Locale.getDefault(), "【单选】%s", mQuestion.content));
            }
            // The inner adapter receives the options, the saved answer (null when unanswered) and
            // isChoices together; the branch below locks the list only when an answer exists.
            innerAdapter.setData(mQuestion.getOptionList(), question.getAnswer(), mQuestion.isChoices);

            if(question.getAnswer() != null) {
                showResult();
            } else {
                llResultContent.setVisibility(View.GONE);
                lvExamine.setEnabled(true);
            }
        }

        private void showResult() {
            llResultContent.setVisibility(View.VISIBLE);
            // Disabling the option list freezes the choices once a result is shown.
            lvExamine.setEnabled(false);
            boolean correct = false;
            String correctAnswer = innerAdapter.getCorrectAnswer();
            String userAnswer = innerAdapter.getUserAnswer();
            // Correctness is a plain match of the two answer strings from the inner adapter;
            // TextUtils.equals also treats two nulls as equal.
            if(TextUtils.equals(correctAnswer, userAnswer)) {
                tvAnswerResult.setText("太棒了，这道题答对了！");
                tvCorrectOption.setVisibility(View.GONE);
                correct = true;
            } else {
                tvCorrectOption.setText(String.format("正确选项：%s", correctAnswer));
                tvAnswerResult.setText("很可惜，这道题答错了！");
            }
            // A new ExamineAnswer is written only when none is attached, so redisplaying a stored
            // answer or calling isAlready twice never saves a duplicate.
            if(mQuestion.getAnswer() == null) {
                ExamineAnswer answer = new ExamineAnswer(mQuestion.questionId, FBReader.mSyncBook.getUserId());
                answer.setCorrectAnswer(correctAnswer);
                answer.setUserAnswer(userAnswer);
                answer.setIsCorrect(correct? 1 : 0);
                answer.save();
                mQuestion.setAnswer(answer);
            }
        }
    }
}
