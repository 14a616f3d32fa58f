/*
 * An EditText whose right compound drawable is shown or hidden by updateDeleteIcon whenever text
 * or focus changes. onTouchEvent treats an up event over that drawable as a clear. Left, top and
 * bottom drawables set by other code are kept as they are.
 */
package com.lornebex.ixdalio.teacher.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

/**
 * 带清除按钮的输入框：有焦点且有内容时右侧显示清除图标，点击清空
 */
public class DeleteEditText extends AppCompatEditText {
    private Drawable mDeleteDrawable;

    public DeleteEditText(Context context) {
        this(context, null);
    }

    public DeleteEditText(Context context, AttributeSet attrs) {
        // Passing editTextStyle as the default keeps the theme's EditText look for views inflated
        // from XML.
        this(context, attrs, androidx.appcompat.R.attr.editTextStyle);
    }

    public DeleteEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDeleteDrawable = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        // The icon is a square as tall as the text size; for example 16sp at density 3 gives a 48
        // px icon. Bounds are needed because setCompoundDrawables does not size drawables itself.
        int size = (int) getTextSize();
        mDeleteDrawable.setBounds(0, 0, size, size);
        // Shows the icon right away if the view starts with text and focus.
        updateDeleteIcon();
    }

    /**
     * 只允许输入digits中的字符，最多maxLength个
     */
    public void setInputNumberAndChar(String digits, int maxLength) {
        // Restricts typed keys to the given characters; for example "0123456789X" with 18 allows
        // only digits and X, up to 18 of them.
        DigitsKeyListener listener = DigitsKeyListener.getInstance(digits);
        setKeyListener(listener);
        // setFilters replaces any filters set before. The listener is added again so pasted text
        // is filtered too, not just typed keys.
        setFilters(new InputFilter[]{listener, new InputFilter.LengthFilter(maxLength)});
    }

    private void updateDeleteIcon() {
        // 父类构造时就会回调文字变化，此时图标还未创建
        if (mDeleteDrawable == null) {
            return;
        }
        boolean show = hasFocus() && length() > 0;
        Drawable[] drawables = getCompoundDrawables();
        // Only the right slot changes, so the other three drawables are kept.
        setCompoundDrawables(drawables[0], drawables[1], show ? mDeleteDrawable : null, drawables[3]);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateDeleteIcon();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateDeleteIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 点在右侧清除图标上（含右内边距）时清空内容
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - mDeleteDrawable.getBounds().width()) {
            // Clearing the text calls onTextChanged, which hides the icon again.
            setText("");
            // Consuming the up event keeps the EditText from also handling it as a tap that moves
            // the cursor.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
