/*
 * Plain stand-in for MuPDF's viewer layer over its core (native renderer, not served):
 * com.artifex.mupdf.viewer.ReaderView, written from the viewer's calls.
 */
package com.artifex.mupdf.viewer;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.artifex.mupdf.viewer.adapter.PageAdapter;

import java.util.ArrayDeque;

/**
 * Horizontal pager over the adapter's page views, showing one page at a time. A tap on the left
 * third of the view goes back, on the right third forwards, in the middle asks for the menus; a
 * horizontal fling turns the page too. Subclasses override the tap areas and onMoveToChild.
 */
public class ReaderView extends FrameLayout {
    private final GestureDetector mGestureDetector;
    private final ArrayDeque<Integer> mHistory = new ArrayDeque<>();
    private PageAdapter mAdapter;
    private int mCurrent;

    public ReaderView(Context context) {
        super(context);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (e.getX() < getWidth() / 3f) {
                    onTapPreviousPageArea();
                } else if (e.getX() > getWidth() * 2 / 3f) {
                    onTapNextPageArea();
                } else {
                    onTapMenuArea();
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) > Math.abs(velocityY)) {
                    if (velocityX < 0) {
                        smartMoveForwards();
                    } else {
                        smartMoveBackwards();
                    }
                }
                return true;
            }
        });
    }

    public void setAdapter(PageAdapter adapter) {
        mAdapter = adapter;
        mCurrent = 0;
        mHistory.clear();
        refresh();
    }

    public int getDisplayedViewIndex() {
        return mCurrent;
    }

    public int getDisplayViewCount() {
        return mAdapter == null ? 0 : mAdapter.getCount();
    }

    /**
     * Shows the page at the index; an index outside the pages is ignored. onMoveToChild runs
     * after the index is set, so it reads the new page.
     */
    public void setDisplayedViewIndex(int index) {
        if (index >= 0 && index < getDisplayViewCount()) {
            mCurrent = index;
            onMoveToChild(index);
            resetupChildren();
        }
    }

    /**
     * Called on every page move.
     */
    protected void onMoveToChild(int displayedViewIndex) {
    }

    protected void onTapPreviousPageArea() {
        smartMoveBackwards();
    }

    protected void onTapNextPageArea() {
        smartMoveForwards();
    }

    protected void onTapMenuArea() {
    }

    /**
     * Pages fit the view, so going back or forwards is always a whole page.
     */
    public void smartMoveBackwards() {
        setDisplayedViewIndex(mCurrent - 1);
    }

    public void smartMoveForwards() {
        setDisplayedViewIndex(mCurrent + 1);
    }

    /**
     * Binds the shown page view again to the current page, so it redraws with the search hit.
     */
    public void resetupChildren() {
        // Only the current page has a view here. MuPDF's ReaderView also keeps the neighbouring
        // pages laid out, so its applyToChildren reaches them too.
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        View view = mAdapter.getView(mCurrent, child, this);
        if (view != child) {
            removeAllViews();
            addView(view);
        }
    }

    /**
     * Throws the page view away and draws the current page afresh.
     */
    public void refresh() {
        removeAllViews();
        resetupChildren();
    }

    public void pushHistory() {
        mHistory.push(mCurrent);
    }

    /**
     * Goes back to the page of the last pushHistory, if any.
     */
    public void popHistory() {
        if (!mHistory.isEmpty()) {
            setDisplayedViewIndex(mHistory.pop());
        }
    }

    public void applyToChildren(ViewMapper mapper) {
        for (int i = 0; i < getChildCount(); i++) {
            mapper.applyToView(getChildAt(i));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches give only taps and flings here. MuPDF's ReaderView also pinch-zooms and
        // drag-scrolls the page.
        return mGestureDetector.onTouchEvent(event);
    }

    public static abstract class ViewMapper {
        abstract void applyToView(View view);
    }
}
