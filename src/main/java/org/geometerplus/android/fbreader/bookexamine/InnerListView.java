/*
 * A ListView that sizes itself to all of its rows, for nesting inside another scrolling view.
 */
package org.geometerplus.android.fbreader.bookexamine;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class InnerListView extends ListView {
    public InnerListView(Context context) {
        super(context);
    }

    public InnerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InnerListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure with an unbounded height so the list shows all rows inside a scrolling parent
        int specSize = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // Integer.MAX_VALUE >> 2 is the largest size that fits the spec's size bits, leaving the
        // top two bits for the AT_MOST mode.
        super.onMeasure(widthMeasureSpec, specSize);

    }
}
