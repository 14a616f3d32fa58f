/*
 * Binds each answered question to a row with a correct or wrong icon, a styled summary line, the
 * numbered question text and a nested option list that does not scroll. The outer adapter passes
 * each bean to ViewHolder.setData. setData picks the icon and summary from isCorrect, gives every
 * option a status code and hands the options to the AccompanyUserAnswerOptionAdapter that initView
 * created for that holder. The codes written here, 0, 1 and 2, are the ones that option adapter
 * draws as correct, wrongly chosen and plain.
 */
package com.lornebex.ixdalio.teacher.presenter.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.data.bean.AccompanyQuestionBean;
import com.lornebex.ixdalio.teacher.data.bean.AccompanyQuestionOptionBean;
import com.lornebex.ixdalio.teacher.frame.presenter.AdapterPresenter;
import com.lornebex.ixdalio.teacher.frame.view.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AccompanyUserAnswerAdapter extends AdapterPresenter<AccompanyQuestionBean> {
    public AccompanyUserAnswerAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public BaseViewHolder doCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent, R.layout.item_accompany_user_answer_info ,viewType);
    }

    @Override
    public void doBindViewHolder(BaseViewHolder holder, int position) {
        if(holder instanceof ViewHolder){
            ((ViewHolder) holder).setData(getItem(position));
        }
    }

    class ViewHolder extends BaseViewHolder<AccompanyQuestionBean>{

        private TextView tvQuestion;
        private ImageView ivStatus;
        private TextView tvAnswerDes;
        /**
         * Created once per holder in initView and reused for every question bound to that holder;
         * setData replaces its items on each bind.
         */
        private AccompanyUserAnswerOptionAdapter mAdapter;
        public ViewHolder(ViewGroup parent,int layoutId,int viewType) {
            super(parent, layoutId, viewType);
        }

        @Override
        protected void initView() {
            ivStatus = get(R.id.iv_status);
            tvQuestion = get(R.id.tv_question_content);
            RecyclerView mRecyclerView = get(R.id.recycler_view_answer);
            tvAnswerDes = get(R.id.tv_answer_notice);
            mAdapter = new AccompanyUserAnswerOptionAdapter(getContext());
            // Vertical scrolling is turned off, so the option list does not scroll on its own
            // inside the question row.
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()){
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            mRecyclerView.setAdapter(mAdapter);
        }

        @Override
        public void setData(AccompanyQuestionBean data) {
            // Only isCorrect equal to 1 counts as correct. Any other value, including 0, takes the
            // error branch with the wrong icon and the three-part summary.
            if (data.isCorrect == 1){//正确
                ivStatus.setImageResource(R.drawable.ic_question_correct);
                tvAnswerDes.setText(formatCorrectString(data.researchDimension));
            }else{
                ivStatus.setImageResource(R.drawable.ic_question_error);
                tvAnswerDes.setText(formatErrorString(data.correctAnswer, data.userAnswer, data.researchDimension));
            }
            // orderNo is made a string by concatenation before formatting, so orderNo 3 and
            // content "Why?" give "3. Why?".
            tvQuestion.setText(String.format(Locale.getDefault(),"%1$s. %2$s","" + data.orderNo, data.content));
            mAdapter.refreshData();
            List<AccompanyQuestionOptionBean> questions = new ArrayList<>();
            // Each option object from data.optionList is changed in place, and the new list holds
            // those same objects.
            for (AccompanyQuestionOptionBean item : data.optionList) {
                // Status starts at 2, the plain style. The correct check runs last, so it wins: a
                // picked option that is also correct ends at 0, a picked wrong option at 1, and
                // the rest stay at 2. Matching is String.contains on the answer strings, so
                // userAnswer "AC" with correctAnswer "A" gives A 0, C 1 and B 2.
                item.status = 2;
                if (data.userAnswer.contains(item.orderNo) && ! data.correctAnswer.contains(item.orderNo)){
                    item.status = 1;
                }
                if (data.correctAnswer.contains(item.orderNo)){
                    item.status = 0;
                }
                questions.add(item);
            }
            mAdapter.setData(questions);
        }

        private SpannableString formatCorrectString(String string){
            // The fixed prefix before the dimension is ten characters long: four characters, a
            // space, a full-width comma, three characters and a space. That is why the spans below
            // split at index 10.
            String str = "回答正确 ，能力点 " + string;
            SpannableString s = new SpannableString(str);
            // The range [0,10), the label, is gray and normal weight. Everything from 10 to the
            // end, the dimension text, is theme-colored and bold.
            s.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.colorTxtDarkGray)), 0 , 10, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            s.setSpan(new StyleSpan(Typeface.NORMAL), 0, 10, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            s.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.colorThemeTeacher)), 10 , str.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            s.setSpan(new StyleSpan(Typeface.BOLD), 10, str.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            return s;
        }

        private SpannableString formatErrorString(String correctAnswer,String errorAnswer,String researchDimension){
            // Each offset is the length of the same concatenation that builds str. The spans
            // therefore stay aligned for any answer lengths, and a null argument adds "null" to
            // both in the same way.
            String str = "正确选项为 " + correctAnswer + " ，学生选项为 " + errorAnswer + " ，能力点 " + researchDimension;
            SpannableString s = new SpannableString(str);
            // Example: correctAnswer "AB" and errorAnswer "C" give correctStart 6, correctEnd 8,
            // errorStart 16, errorEnd 17 and dimensionStart 23. The three fixed labels are 6, 8
            // and 6 characters long.
            int correctStart = "正确选项为 ".length();
            int correctEnd = ("正确选项为 " + correctAnswer).length();
            int errorStart = ("正确选项为 " + correctAnswer + " ，学生选项为 ").length();
            int errorEnd = ("正确选项为 " + correctAnswer + " ，学生选项为 " + errorAnswer).length();
            int dimensionStart = ("正确选项为 " + correctAnswer + " ，学生选项为 " + errorAnswer + " ，能力点 ").length();

            // Labels get gray normal spans, the correct answer and the dimension get theme-colored
            // bold spans, and the student's answer gets red bold. The five ranges meet end to end
            // and cover the whole string.
            s.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.colorTxtDarkGray)), 0 , correctStart, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            s.setSpan(new StyleSpan(Typeface.NORMAL), 0, correctStart, Spanned.SPAN_INCLUSIVE_EXCLUSIVE );

            s.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.colorThemeTeacher)), correctStart , correctEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            s.setSpan(new StyleSpan(Typeface.BOLD), correctStart , correctEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE );

            s.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.colorTxtDarkGray)), correctEnd, errorStart , Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            s.setSpan(new StyleSpan(Typeface.NORMAL), correctEnd, errorStart, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            s.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.colorRed)), errorStart , errorEnd , Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            s.setSpan(new StyleSpan(Typeface.BOLD), errorStart , errorEnd , Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            s.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.colorTxtDarkGray)), errorEnd, dimensionStart , Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            s.setSpan(new StyleSpan(Typeface.NORMAL), errorEnd, dimensionStart, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            s.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.colorThemeTeacher)), dimensionStart, str.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            s.setSpan(new StyleSpan(Typeface.BOLD), dimensionStart, str.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            return s;
        }
    }
}
