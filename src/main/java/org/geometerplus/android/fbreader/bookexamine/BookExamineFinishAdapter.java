/*
 * Feeds the finish screen's grid. Each row is one chapter, showing its name and one numbered
 * circle per question, with the circle filled when the question has an answer. The activity pushes
 * each page through setData, getView recycles row views through ViewHolder, and setContent
 * rebuilds the circles on every bind. Tapping a circle either shows the stored answer in a dialog
 * or marks the examine accessed and opens the current book at it.
 */
package org.geometerplus.android.fbreader.bookexamine;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.android.fbreader.bookexamine.bean.ChapterInfo;
import org.geometerplus.android.fbreader.db.ExamineQuestion;
import org.geometerplus.fbreader.book.Book;
import org.geometerplus.fbreader.book.BookExamine;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.ui.android.R;

public class BookExamineFinishAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The adapter's own list for the current page; setData replaces its contents instead of
     * keeping the caller's list.
     */
    private List<ChapterInfo> mData;

    public BookExamineFinishAdapter(Context context) {
        mContext = context;
        mData = new ArrayList<>();
    }

    /**
     * Copies the entries, so the adapter never holds the activity's subList view, then asks the
     * grid to redraw.
     */
    public void setData(List<ChapterInfo> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public ChapterInfo getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled row carries its ViewHolder in the view tag, so its child views are not looked
        // up again.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.book_examine_finish_item, null);
            viewHolder = new ViewHolder(convertView, mContext);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.setContent(getItem(position));
        return convertView;
    }


    private class ViewHolder {
        private TextView tvChapterTitle;

        private LinearLayout llExamine;

        public ViewHolder(View convertView, Context context) {
            tvChapterTitle = (TextView) convertView.findViewById(R.id.tv_chapter_title);
            llExamine = (LinearLayout) convertView.findViewById(R.id.ll_examines_result);
        }
        public void setContent(ChapterInfo chapterInfo) {
            tvChapterTitle.setText(chapterInfo.getChapterName());
            // Recycled rows still hold the previous chapter's circles, so those are removed before
            // this chapter's are added.
            llExamine.removeAllViews();
            for (int i = 0; i < chapterInfo.getQuestions().size(); i++) {
                final ExamineQuestion question = (ExamineQuestion) chapterInfo.getQuestions().get(i);
                TextView tvExamineNum = new TextView(mContext);
                tvExamineNum.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                tvExamineNum.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                if (question.getAnswer() != null) {
                    tvExamineNum.setTextColor(mContext.getResources().getColor(R.color.white));
                    tvExamineNum.setBackground(mContext.getResources().getDrawable(R.drawable.selected_circle_shape));
                } else {
                    tvExamineNum.setTextColor(mContext.getResources().getColor(R.color.black));
                    tvExamineNum.setBackground(mContext.getResources().getDrawable(R.drawable.unselected_circle_shape));
                }
                tvExamineNum.setGravity(Gravity.CENTER);
                // Size and margins are raw pixel values, unlike the text size, which is given in
                // dip.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(35, 35);
                params.setMargins(15, 5, 15, 5);
                // Numbering restarts at 1 in each chapter and follows the question's position in
                // that chapter's list.
                tvExamineNum.setText(String.format(Locale.getDefault(), "%d", i + 1));
                tvExamineNum.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BookExamine examine = question.getExamine();
                        // Answered questions show the answer, others jump to the question in the book
                        if (question.getAnswer() != null) {
                            new SelectionBookexamineShowDialog(mContext, examine, question).show();
                        } else {
                            // The examine is marked as accessed before the book is opened; if
                            // there is no current book, nothing opens after the mark.
                            examine.markAsAccessed();
                            Book book = ((FBReaderApp) FBReaderApp.Instance()).getCurrentBook();
                            if (book != null) {
                                FBReader.openBookActivity(mContext, book, null,
                                        null, null, examine);
                            }
                        }
                    }
                });
                llExamine.addView(tvExamineNum, params);
            }
        }
    }
}
