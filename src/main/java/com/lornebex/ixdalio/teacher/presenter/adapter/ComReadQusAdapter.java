/*
 * Lists accompany-reading questions, one row each. A row shows a numbered title, a nested
 * non-scrolling list of the question's options, and a tip line giving the correct answer and the
 * dimension tested. In the tip line the labels are smaller and normal, and the values larger and
 * bold. Each holder owns its own option adapter and refills it on every bind.
 */
package com.lornebex.ixdalio.teacher.presenter.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.tool.UICDisplayTool;
import com.app.base.util.QuestionTypeTitleUtil;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.data.bean.AccompanyQuestionBean;
import com.lornebex.ixdalio.teacher.frame.presenter.AdapterPresenter;
import com.lornebex.ixdalio.teacher.frame.view.BaseViewHolder;

import java.util.Locale;

public class ComReadQusAdapter extends AdapterPresenter<AccompanyQuestionBean> {

    public ComReadQusAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder doCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent, R.layout.item_company_read_question, viewType);
    }

    @Override
    public void doBindViewHolder(BaseViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).setData((AccompanyQuestionBean) getItem(position));
        }
    }

    /**
     * Static, so the holder keeps no reference to the outer adapter; it builds its own option
     * adapter in initView.
     */
    static class ViewHolder extends BaseViewHolder<AccompanyQuestionBean> {
        private TextView tvContent;
        private ComReadQuOptionAdapter mAdapter;
        private TextView tvTips;

        public ViewHolder(ViewGroup parent, int layoutId, int viewType) {
            super(parent, layoutId, viewType);
        }

        @Override
        protected void initView() {
            tvContent = get(R.id.tv_content);
            RecyclerView recyclerView = get(R.id.recycler_view_option);
            tvTips = get(R.id.tv_tips);
            mAdapter = new ComReadQuOptionAdapter(getContext());
            // Vertical scrolling is turned off so the nested list lays out all of its options and
            // the outer list does the scrolling.
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            recyclerView.setAdapter(mAdapter);

        }

        @Override
        public void setData(AccompanyQuestionBean bean) {

            // %1$d requires orderNo to be an integer type. The title text comes from
            // formatQuTitle, given isChoices and content.
            tvContent.setText(String.format(Locale.getDefault(), "%1$d.%2$s", bean.orderNo, QuestionTypeTitleUtil.formatQuTitle(bean.isChoices, bean.content)));
            // Cleared first so a recycled holder does not keep the previous question's options
            // when optionList is null.
            mAdapter.refreshData();
            if (bean.optionList != null) {
                mAdapter.setData(bean.optionList);
            }

            tvTips.setText(getTips(bean));
        }

        private SpannableString getTips(AccompanyQuestionBean bean) {

            int mEnd = 0, mStart = 0;
            // split must match content piece by piece, because the span ranges are the running
            // sums of these lengths. A null answer or dimension still works, because concatenation
            // writes "null" and split then needs "null".length() as well, which String.valueOf
            // gives it.
            String split[] = new String[]{"正确选项： ", String.valueOf(bean.correctAnswer), " ，考察维度： ", String.valueOf(bean.researchDimension)};


            String content = "正确选项： " + bean.correctAnswer + " ，考察维度： " + bean.researchDimension;

            SpannableString msp = new SpannableString(content);
            // Four pieces, each spanning from the end of the one before. Example: answer "B" with
            // a 4-character dimension gives a label over 0–6, "B" over 6–7, the second label over
            // 7–15 and the dimension over 15–19.
            for (int i = 0; i < 4; i++) {
                // mStart stays 0 for the first piece; after that, each piece starts where the
                // previous one ended.
                if (i != 0) {
                    mStart = mEnd;
                }
                mEnd += split[i].length();
                // Even indexes are the label pieces and odd indexes the value pieces.
                if (i == 0 || i == 2) {
                    // 次级
                    msp.setSpan(new AbsoluteSizeSpan(UICDisplayTool.dp2Px(14)), mStart, mEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE); // 设置字体大小
                    msp.setSpan(new StyleSpan(Typeface.NORMAL), mStart, mEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    // AbsoluteSizeSpan(int) takes pixels, so the dp size is converted first.
                    msp.setSpan(new AbsoluteSizeSpan(UICDisplayTool.dp2Px(16)), mStart, mEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE); // 设置字体大小
                    msp.setSpan(new StyleSpan(Typeface.BOLD), mStart, mEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                }
            }
            return msp;
        }
    }
}
