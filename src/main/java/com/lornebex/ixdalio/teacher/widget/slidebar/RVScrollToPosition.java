/*
 * Smoothly scrolls a RecyclerView toward an adapter position, in one or two steps. A target above
 * the visible rows is passed to smoothScrollToPosition. A visible target is scrolled by its
 * child's top offset. For a target below the last visible row, the first scroll only brings it
 * into view, and the scroll listener repeats the move on the next scroll state change.
 */
package com.lornebex.ixdalio.teacher.widget.slidebar;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RVScrollToPosition {
    private int mToPosition;
    private RecyclerView mRecyclerView;
    /**
     * Set when a target lay below the visible rows. The listener clears it and runs a second move.
     */
    private boolean mShouldScroll;

    public RVScrollToPosition(RecyclerView recyclerView){
        mRecyclerView = recyclerView;
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //目标条目此前不在可见范围内时，滚动后再次定位
                if (mShouldScroll) {
                    mShouldScroll = false;
                    smoothMoveToPosition(mToPosition);
                }
            }
        });
    }

    /**
     * 滑动到指定位置
     */
    private void smoothMoveToPosition(int n) {
        if(mRecyclerView == null) return;

        //索引首个条目的位置
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        //索引最后一个条目的位置
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));

        if (n < firstItem) {//在首个条目的上方
            mRecyclerView.smoothScrollToPosition(n);
        } else if (n <= lastItem) {
            /** 通过索引获取 view 即 item_view**/
            int topi = n - firstItem;
            if(topi>=0&&topi<mRecyclerView.getChildCount()) {
                View topChild = mRecyclerView.getChildAt(topi);
                /** 返回view中滚动到指定位置的距离 */
                int top = topChild.getTop();
                /** 滚动指定距离 **/
                mRecyclerView.smoothScrollBy(0, top);
            }
        } else {//在尾个条目的下方
            mRecyclerView.smoothScrollToPosition(n);
            //接下来记录后执行移动
            mToPosition = n;
            mShouldScroll = true;
        }

    }

    public void scrollToPosition(int position){
        // -1, the result for a letter with no row, scrolls to position 0.
        if(position!=-1) {
            smoothMoveToPosition(position);
        }else{
            smoothMoveToPosition(0);
        }
    }
}
