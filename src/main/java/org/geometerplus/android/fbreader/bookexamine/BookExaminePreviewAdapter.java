/*
 * Supplies one row per answered question to the preview lists. Each row shows the question title
 * with a single or multiple choice marker, the examine text for in-chapter questions, whether the
 * answer was correct, and a nested list of options drawn by ExamineAdapter. Rows are recycled
 * through a ViewHolder kept in the view tag. Each holder owns one option adapter that is refilled
 * for whatever question the row shows.
 */
package org.geometerplus.android.fbreader.bookexamine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.geometerplus.android.fbreader.db.ExamineQuestion;
import org.geometerplus.zlibrary.ui.android.R;

public class BookExaminePreviewAdapter extends BaseAdapter {
    private List<ExamineQuestion> mData;
    private Context mContext;

    public BookExaminePreviewAdapter(Context context) {
        this.mContext = context;
        mData = new ArrayList<>();
    }

    /**
     * Copies the given items into its own list, so the caller may later clear or reuse its list
     * without changing what is shown.
     */
    public void setData(List<ExamineQuestion> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when no recycled view is offered; otherwise its stored holder
        // is reused and just refilled.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.examine_preview_item, parent, false);
            holder = new ViewHolder(convertView, mContext);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.setContent(mData.get(position));

        return convertView;
    }

    private class ViewHolder {

        private TextView tvExamineTitle;
        private ListView lvExamine;
        private TextView tvAnswerResult;
        private TextView tvExamineContent;
        /**
         * One option adapter per row, reused when the row is recycled for another question.
         */
        private ExamineAdapter innerAdapter;


        public ViewHolder(View convertView, Context context) {
            innerAdapter = new ExamineAdapter(context);
            tvExamineTitle = (TextView) convertView.findViewById(R.id.tv_examine_title);
            lvExamine = (ListView) convertView.findViewById(R.id.lv_examine_item);
            tvAnswerResult = (TextView) convertView.findViewById(R.id.tv_answer_result);
            tvExamineContent = (TextView) convertView.findViewById(R.id.book_examine_dialog_content);
        }

        public void setContent(ExamineQuestion question) {
            if(question.isMuliteChoices()) {
                tvExamineTitle.setText(String.format(Locale.getDefault(), "【多选】%s" , question.content));
            } else {
                tvExamineTitle.setText(String.format(Locale.getDefault(), "【单选】%s", question.content));
            }

            // Requires both getExamine() and getAnswer() to be non-null; the activity passes only
            // questions it has attached an answer to.
            if (question.getExamine().isChapterEnd()) {
                tvExamineContent.setVisibility(View.GONE);
            } else {
                tvExamineContent.setVisibility(View.VISIBLE);
                tvExamineContent.setText(question.getExamine().getText());
            }

            if (question.getAnswer().isCorrect()) {
                tvAnswerResult.setText("回答正确");
            } else {
                tvAnswerResult.setText(String.format("回答错误，正确选项为:%s", question.getAnswer().getCorrectAnswer()));
            }

            lvExamine.setAdapter(innerAdapter);
            // Taps on an option only change the checked marks shown in this row; nothing is saved.
            lvExamine.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    innerAdapter.updateCheckStatus(position);
                }
            });
            // isChoices selects single or multiple choice icons, and the saved answer decides
            // which options start checked.
            innerAdapter.setData(question.getOptionList(), question.getAnswer(), question.isChoices);

        }
    }


}
