/*
 * Builds a vertical layout in code: a RecyclerView taking all leftover height, then a centred row
 * of five TextView buttons. Clicks are only forwarded to OnPageTurningListener, and the view keeps
 * no page state, so the owner must call setPageNumber after each load. The RecyclerView is
 * reachable only through setLayoutManager and setAdapter, and it shows no rows until both are set.
 */
package org.geometerplus.android.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Locale;

/**
 * A list shown one page at a time: the rows above, and below them the page buttons (first,
 * previous, "current/total", next, last). The owner loads pages; this view only asks for them
 * through its listener and shows the page number it is given.
 */
public class PageView extends LinearLayout {

    private final RecyclerView mRecyclerView;
    private final TextView mPageNumber;
    /**
     * Null until set; while null, every button click and every call to nextPage or prePage does
     * nothing.
     */
    private OnPageTurningListener mListener;

    public interface OnPageTurningListener {
        void onFirstPage();

        void onPrePage();

        void onNextPage();

        void onLastPage();
    }

    public PageView(Context context) {
        this(context, null);
    }

    public PageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mRecyclerView = new RecyclerView(context);
        // Height 0 with weight 1 gives the list all the height the button bar leaves over.
        addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addButton(bar, "首页").setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onFirstPage();
            }
        });
        // Previous and next go through the public prePage and nextPage, so calling those from code
        // acts exactly like a tap.
        addButton(bar, "上一页").setOnClickListener(v -> prePage());
        // The middle label is built by the same helper but gets no click listener; setPageNumber
        // writes into it.
        mPageNumber = addButton(bar, "");
        addButton(bar, "下一页").setOnClickListener(v -> nextPage());
        addButton(bar, "尾页").setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onLastPage();
            }
        });
    }

    private TextView addButton(LinearLayout bar, String text) {
        TextView button = new TextView(getContext());
        button.setText(text);
        // 10 dp of padding converted to pixels; at density 2.0 this is 20 px on every side.
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        button.setPadding(pad, pad, pad, pad);
        bar.addView(button);
        return button;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    public void setOnPageTurningListener(OnPageTurningListener listener) {
        mListener = listener;
    }

    /**
     * Shows "current/total" between the page buttons.
     */
    public void setPageNumber(int current, int total) {
        // Values are shown as given, in the default locale's digits; for example, current 3 and
        // total 12 show "3/12".
        mPageNumber.setText(String.format(Locale.getDefault(), "%d/%d", current, total));
    }

    public void nextPage() {
        if (mListener != null) {
            mListener.onNextPage();
        }
    }

    public void prePage() {
        if (mListener != null) {
            mListener.onPrePage();
        }
    }
}
