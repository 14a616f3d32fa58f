/*
 * Header for an audio chapter: it inflates its own layout and shows the chapter name with its
 * number in a MarqueeTextView. Tapping the book-info text opens the book's info page through
 * BookInfoActivity.goBookInfo. setInfo installs that click listener, so taps do nothing before it
 * is called. initView finds both text views, so it must run before setInfo. setInfo, stopMarquee
 * and setVisibility(VISIBLE) each call initText on the chapter text.
 */
package com.lornebex.ixdalio.teacher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.base.widget.text.MarqueeTextView;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.presenter.activity.web.BookInfoActivity;

public class AudioPlayChapterHeaderView extends LinearLayout {

    private TextView tvBookInfo;
    private MarqueeTextView tvChapterNumber;

    private Context context;

    public AudioPlayChapterHeaderView(Context context) {
        super(context);
        initView(context);
    }

    public AudioPlayChapterHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AudioPlayChapterHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        this.context = context;
        // Clearing the children first keeps a repeated initView call from stacking a second
        // inflated layout.
        removeAllViews();
        View view = LayoutInflater.from(context).inflate(R.layout.view_audio_play_chapter_header, null);
        addView(view);
        tvChapterNumber = view.findViewById(R.id.tv_audio_chapter_number);
        tvBookInfo = view.findViewById(R.id.tv_book_info);
    }

    public void setInfo(String chapterName, int chapterNumber, String bookId) {
        setChapterNumber(chapterName, chapterNumber);
        tvBookInfo.setOnClickListener(v -> BookInfoActivity.goBookInfo(context, bookId));
    }

    private void setChapterNumber(String chapterName, int chapterNumber) {
        // For example, name "Intro" with number 3 gives "Intro(3)". The content is set before
        // initText is called.
        tvChapterNumber.setContent(String.format("%s(%d)", chapterName, chapterNumber));
        tvChapterNumber.initText();
    }


    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            tvChapterNumber.initText();
        }
    }

    public void stopMarquee() {
        tvChapterNumber.initText();
    }
}
