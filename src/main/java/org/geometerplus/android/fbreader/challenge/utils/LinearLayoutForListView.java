/*
 * Shows every item of an Adapter as a child of a vertical LinearLayout, with no scrolling or view
 * recycling of its own. Each setAdapter call rebuilds all children at once, and later changes to
 * the adapter's data show only after setAdapter is called again.
 */
package org.geometerplus.android.fbreader.challenge.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.LinearLayout;

public class LinearLayoutForListView extends LinearLayout {
    private Adapter mAdapter;

    public LinearLayoutForListView(Context context) {
        super(context);
    }

    public LinearLayoutForListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinearLayoutForListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdapter(Adapter adapter){
        this.mAdapter = adapter;
        bindLinearLayout();
    }

    /**
     * Does nothing while no adapter is set; otherwise it removes old children before adding one
     * view per position, so repeated calls do not duplicate rows.
     */
    private void bindLinearLayout() {
        if (mAdapter == null){
            return ;
        }
        this.setOrientation(VERTICAL);
        int count = mAdapter.getCount();
        this.removeAllViews();
        for(int i = 0;i< count;i++){
            // Both convertView and parent are null, so the adapter must inflate a fresh view for
            // each position.
            View view = mAdapter.getView(i,null,null);
            addView(view);
        }
    }
}
