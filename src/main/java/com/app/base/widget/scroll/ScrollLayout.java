/*
 * Drawer panel that moves its whole content down by scrolling itself to a negative scrollY, so the
 * content top sits at -scrollY. openTop and exitTop turn the visible offsets into content tops.
 * Drags go through onInterceptTouchEvent and onTouchEvent, while releases and setToOpen animate
 * with a Scroller driven from computeScroll. Every position change passes through scrollTo, which
 * reports progress and the status reached. ContentScrollView registers itself so that interception
 * can check whether its content is at the top.
 */
package com.app.base.widget.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * 可上下拖动的抽屉面板：内容整体下移显示，拖动或调用 setToOpen 在三个位置间切换。
 * CLOSED：内容顶到最上方；OPENED：底部露出 setMaxOffset 的高度；EXIT：底部露出 setExitOffset 的高度。
 * 面板在 CLOSED 时，竖直拖动先交给其中的 ContentScrollView 滚动，内容滚到顶后再下拉才拖动面板。
 */
public class ScrollLayout extends FrameLayout {

    public enum Status {
        EXIT, OPENED, CLOSED
    }

    public interface OnScrollChangedListener {
        /**
         * @param currentProgress CLOSED 为 0，OPENED 为 1，OPENED 到 EXIT 之间大于 1
         */
        void onScrollProgressChanged(float currentProgress);

        /** 面板停在某个位置 */
        void onScrollFinished(Status currentStatus);

        /** 其中的 ContentScrollView 滚动，top 为它的 scrollY */
        void onChildScroll(int top);
    }

    private static final int SCROLL_DURATION = 300;

    private final Scroller mScroller;
    private final int mTouchSlop;
    private int mMaxOffset;
    private int mExitOffset;
    /**
     * Updated only when scrollTo lands exactly on one of the three positions; positions in between
     * keep the last status.
     */
    private Status mStatus = Status.CLOSED;
    private OnScrollChangedListener mListener;
    private ContentScrollView mContentScrollView;
    /**
     * mLastY is the reference for each step of a drag. mDownX and mDownY stay at the touch-down
     * point for the slop test.
     */
    private float mDownX, mDownY, mLastY;
    private boolean mDragging;

    public ScrollLayout(Context context) {
        this(context, null);
    }

    public ScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * @param offset OPENED 时面板在底部露出的高度（px）
     */
    public void setMaxOffset(int offset) {
        mMaxOffset = offset;
    }

    /**
     * @param offset EXIT 时面板在底部露出的高度（px），不大于 maxOffset
     */
    public void setExitOffset(int offset) {
        mExitOffset = offset;
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        mListener = listener;
    }

    /**
     * 动画移到 OPENED；需在布局完成后调用（位置由高度算出）
     */
    public void setToOpen() {
        smoothScrollToTop(openTop());
    }

    void setContentScrollView(ContentScrollView contentScrollView) {
        mContentScrollView = contentScrollView;
    }

    void onChildScroll(int top) {
        if (mListener != null) {
            mListener.onChildScroll(top);
        }
    }

    /** Content top, in px below this layout's top, for each state. */
    private int openTop() {
        // For example, a height of 1000 with maxOffset 400 gives openTop 600, and exitOffset 100
        // gives exitTop 900.
        return Math.max(0, getHeight() - mMaxOffset);
    }

    private int exitTop() {
        // Never above openTop, so EXIT never lies above OPENED, even if exitOffset exceeds
        // maxOffset.
        return Math.max(openTop(), getHeight() - mExitOffset);
    }

    private int currentTop() {
        return -getScrollY();
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
        int top = -y;
        int openTop = openTop();
        // Skipped when openTop is 0, which would divide by zero. With openTop 600 and exitTop 900,
        // top 300 reports 0.5 and top 750 reports 1.5.
        if (mListener != null && openTop > 0) {
            float progress = top <= openTop ? (float) top / openTop
                    : 1f + (float) (top - openTop) / Math.max(1, exitTop() - openTop);
            mListener.onScrollProgressChanged(progress);
        }
        // CLOSED is tested first, so when openTop is also 0, position 0 counts as CLOSED.
        Status reached = top == 0 ? Status.CLOSED : top == openTop ? Status.OPENED
                : top == exitTop() ? Status.EXIT : null;
        if (reached != null && reached != mStatus) {
            mStatus = reached;
            if (mListener != null) {
                mListener.onScrollFinished(reached);
            }
        }
    }

    @Override
    public void computeScroll() {
        // The framework calls this while drawing. Each step applies the animated position and asks
        // for another frame until the Scroller finishes.
        if (mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    private void smoothScrollToTop(int top) {
        // Any running animation is stopped first, so only one drives the position.
        mScroller.forceFinished(true);
        // The distance is measured in scrollY. From open (scrollY -600) back to closed, dy is 0 -
        // (-600) = 600.
        mScroller.startScroll(0, getScrollY(), 0, -top - getScrollY(), SCROLL_DURATION);
        postInvalidateOnAnimation();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = mLastY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                // Moves within the touch slop, or more horizontal than vertical, leave the gesture
                // with the children.
                if (Math.abs(dy) < mTouchSlop || Math.abs(dy) < Math.abs(ev.getX() - mDownX)) {
                    return false;
                }
                // Fully up, the content scrolls first: upward drags, and downward drags while the
                // content is not yet at its top, stay with the child.
                if (currentTop() == 0 && (dy < 0 || (mContentScrollView != null
                        && mContentScrollView.getScrollY() > 0))) {
                    return false;
                }
                mScroller.forceFinished(true);
                mDragging = true;
                // Resetting the reference here makes the first drag step start from this point
                // rather than from the touch-down position.
                mLastY = ev.getY();
                // Returning true sends the rest of this gesture's events to onTouchEvent.
                return true;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                // A touch above the moved-down content is declined, so the views behind the
                // panel still get it.
                return event.getY() >= currentTop();
            case MotionEvent.ACTION_MOVE:
                // Adds the finger's movement since the last event to the content top, then clamps
                // it to the range 0 to exitTop.
                int top = currentTop() + (int) (event.getY() - mLastY);
                mLastY = event.getY();
                mDragging = true;
                scrollTo(0, -Math.max(0, Math.min(top, exitTop())));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    // Snaps only after a real drag. A plain tap still returns true but does not
                    // move the panel.
                    smoothScrollToTop(nearestTop());
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** The state position closest to where the drag ended. */
    private int nearestTop() {
        int top = currentTop();
        int nearest = 0;
        for (int candidate : new int[]{openTop(), exitTop()}) {
            // The strict comparison keeps the earlier candidate on a tie, starting from 0. For
            // example, top 450 with openTop 600 and exitTop 900 snaps to 600.
            if (Math.abs(candidate - top) < Math.abs(nearest - top)) {
                nearest = candidate;
            }
        }
        return nearest;
    }
}
