/*
 * Draws a vertical column of index labels and reports which label the user touches or drags over.
 * The measured height is split into 26 equal slots, and the labels are centred as a block inside
 * those slots. On ACTION_DOWN or ACTION_MOVE, the Y coordinate is mapped back to a slot, the label
 * there is highlighted, and the listener gets that label's text. Lifting the finger clears the
 * highlight. setWords replaces the labels and triggers a new measure, because the top offset
 * depends on the label count.
 */
package com.lornebex.ixdalio.teacher.widget.slidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.app.base.tool.UICDisplayTool;
import com.lornebex.ixdalio.teacher.R;

import java.util.ArrayList;
import java.util.List;

public class BarIndexView extends View {
    private ArrayList<String> words = new ArrayList<>();
    private Paint paint;
    private int itemWidth;
    private int itemHeight;
    /**
     * The slot count is fixed at 26 whatever the label count, so every slot is the measured height
     * divided by 26.
     */
    private final int MAX_CHAR_NUMBER = 26;
    /**
     * The offset that centres the label block vertically. It is recomputed in each onMeasure from
     * the current label count.
     */
    private int TOP_MARGIN = 0;
    /**
     * -1 means no label is highlighted.
     */
    private int touchIndex = -1;

    private OnIndexChangedListener mOnIndexChangedListener;

    public BarIndexView(Context context) {
        this(context, null);
    }

    public BarIndexView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarIndexView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);



        paint = new Paint();
        paint.setTextSize(UICDisplayTool.sp2Px(12.0F));
        paint.setAntiAlias(true);
        paint.setTypeface(Typeface.DEFAULT_BOLD);

        // Seeds a single label so the bar has something to draw before setWords is called.
        words.clear();
        words.add("A");
    }

    public void setWords(List<String> datas) {
        words.clear();
        words.addAll(datas);

        // Clears the highlight, because the old index may not match an entry in the new list.
        touchIndex = -1;

        // requestLayout makes onMeasure run again, so TOP_MARGIN is recomputed for the new label
        // count.
        requestLayout();
        invalidate();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        itemWidth = getMeasuredWidth();
        // Integer division. For example, a height of 520 px gives a slot height of 20.
        itemHeight = getMeasuredHeight() / MAX_CHAR_NUMBER;
        // With 10 labels and a slot height of 20, the offset is (26-10)*20/2 = 160, so the labels
        // fill 160 to 360 px.
        TOP_MARGIN = (MAX_CHAR_NUMBER-words.size())*itemHeight/2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < words.size(); i++) {
            if(touchIndex==i){
                paint.setColor(ContextCompat.getColor(getContext(),R.color.colorThemeTxt));
            }else{
                paint.setColor(Color.parseColor("#CCCCCC"));
            }

            String txt = words.get(i);

            Rect rect = new Rect();
            // The bounds are measured on the first character of each label only.
            paint.getTextBounds(txt, 0, 1, rect);
            int txtWidth = rect.width();
            int txtHeight = rect.height();

            float x = itemWidth / 2 - txtWidth / 2;
            // The baseline is the slot top plus half a slot plus half the text height. For
            // example, label 2 lands at 160+10+h/2+40.
            float y = TOP_MARGIN + itemHeight / 2 + txtHeight / 2 + itemHeight * i;


            canvas.drawText(txt, x, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (touchIndex != -1) {
                    touchIndex = -1;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // This reverses the layout in onDraw. With the numbers above, Y=205 gives
                // (205-160)/20 = 2.
                int nextTouchIndex = (int) ((event.getY() - TOP_MARGIN) / itemHeight);
                // The listener fires only when the index changes, so dragging within one slot does
                // not repeat the callback.
                if (nextTouchIndex >= 0 && nextTouchIndex < words.size() && nextTouchIndex != touchIndex) {
                    touchIndex = nextTouchIndex;
                    invalidate();
                    if (mOnIndexChangedListener != null&&touchIndex<words.size()) {
                        mOnIndexChangedListener.onIndexChange(words.get(touchIndex));
                    }
                }
                break;
        }
        // Returning true keeps the move and up events of the gesture coming to this view.
        return true;
    }

    public void setOnIndexChangeListener(OnIndexChangedListener onIndexChangedListener) {
        mOnIndexChangedListener = onIndexChangedListener;
    }

    public interface OnIndexChangedListener {
        void onIndexChange(String selectStr);
    }
}
