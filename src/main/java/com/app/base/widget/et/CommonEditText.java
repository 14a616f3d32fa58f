/*
 * Edit text that shows a start icon, which can switch to a second image, and an end icon that
 * clears the text when tapped. initAttrs reads the icons and their sizes from XML and registers
 * the view as its own text watcher. afterTextChanged then hides the end icon on empty text and
 * runs the optional allowed-character filter. changeLeftIcon and changeRightIcon update state
 * flags, and changeIcons redraws both drawables from them, while the start icon follows focus
 * through a wrapper that setOnFocusChangeListener installs.
 */
package com.app.base.widget.et;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.app.base.R;
import com.app.base.tool.UICDisplayTool;

/**
 * 带有左图右清的输入框
 */
public class CommonEditText extends AppCompatEditText implements TextWatcher {

    public CommonEditText(Context context) {
        this(context, null);
    }

    public CommonEditText(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    private boolean leftIconChanged = false, rightIconGone = true;
    private boolean iconStartChangeEnable, iconEndEnable;
    private Drawable iconStartNormal, iconStartChanged, iconEnd;

    private void initAttrs(Context context, @Nullable AttributeSet attrs) {
        // Both icons default to 16 dp square when no size attribute is given.
        int defaultSize = UICDisplayTool.dp2Px(16.0F);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonEditText);
        int iconStartNormalResId = typedArray.getResourceId(R.styleable.CommonEditText_iconStartNormal, 0);
        int iconStartChangedResId = typedArray.getResourceId(R.styleable.CommonEditText_iconStartChanged, 0);
        int iconStartWidth = (int) typedArray.getDimension(R.styleable.CommonEditText_iconStartWidth, defaultSize);
        int iconStartHeight = (int) typedArray.getDimension(R.styleable.CommonEditText_iconStartHeight, defaultSize);
        // Both enable flags default to true; when false, the matching change method ignores calls.
        iconStartChangeEnable = typedArray.getBoolean(R.styleable.CommonEditText_iconStartChangeEnable, true);
        int iconEndResId = typedArray.getResourceId(R.styleable.CommonEditText_iconEndNormal, 0);
        int iconEndWidth = (int) typedArray.getDimension(R.styleable.CommonEditText_iconEndWidth, defaultSize);
        int iconEndHeight = (int) typedArray.getDimension(R.styleable.CommonEditText_iconEndHeight, defaultSize);
        iconEndEnable = typedArray.getBoolean(R.styleable.CommonEditText_iconEndEnable, true);
        typedArray.recycle();

        Rect startRect = new Rect(0, 0, iconStartWidth, iconStartHeight);
        iconStartNormal = resToDrawable(iconStartNormalResId, startRect);
        iconStartChanged = resToDrawable(iconStartChangedResId, startRect);
        // A changed start icon without a normal one is rejected, since the normal icon is the
        // fallback whenever the changed state is off.
        if (iconStartNormal == null && iconStartChanged != null) {
            throw new RuntimeException("need set normalResId before set changedResId by start icon");
        }
        iconEnd = resToDrawable(iconEndResId, new Rect(0, 0, iconEndWidth, iconEndHeight));

        // Draws the normal start icon and the end icon straight from XML; flag-based drawing
        // starts with the first changeIcons call.
        setCompoundDrawables(iconStartNormal, null, iconEnd, null);
        setGravity(Gravity.CENTER_VERTICAL);
        setFocusable(true);
        setFocusableInTouchMode(true);
        addTextChangedListener(this);
    }

    @Nullable
    private Drawable resToDrawable(int resId, Rect bounds) {
        if (resId != 0) {
            Drawable res = ContextCompat.getDrawable(getContext(), resId);
            if (res != null) {
                res.setBounds(bounds);
                return res;
            }
        }
        return null;
    }

    /**
     * 手动调用，更改标识
     *
     * @param hasChanged 状态
     */
    public void changeLeftIcon(boolean hasChanged) {
        if (iconStartChangeEnable) {
            leftIconChanged = hasChanged;
            changeIcons();
        }
    }

    /**
     * 文字改变后自动调用
     *
     * @param gone 需不需要显示
     */
    private void changeRightIcon(boolean gone) {
        if (iconEndEnable) {
            rightIconGone = gone;
            changeIcons();
        }
    }

    /**
     * 改变对应的图片显示
     */
    private void changeIcons() {
        // Falls back to the normal start icon when no changed image exists, for example when the
        // changed flag is set but no iconStartChanged attribute was given.
        setCompoundDrawables(leftIconChanged && iconStartChanged != null ? iconStartChanged : iconStartNormal, null, rightIconGone ? null : iconEnd, null);
    }

    /**
     * Extra touch slack for the clear icon, in raw pixels, not dp.
     */
    private static final int EXTRA_AREA = 30;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch requests focus, including the one that clears the text.
        requestFocus();

        if (iconEndEnable && !rightIconGone && iconEnd != null) {
            Rect bounds = iconEnd.getBounds();

            int eventX = (int) event.getX();
            // Left edge of the clear zone: width 600, icon 48 and padding 24 give 600 - 48 - 30 -
            // 24 = 498, so a down at x 510 clears.
            int right = getWidth() - bounds.width() - EXTRA_AREA - getPaddingRight();

            if (event.getAction() == MotionEvent.ACTION_DOWN && eventX > right) {
                setText("");
                performClick();
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    private String mFilterChars;

    /**
     * Sets the allowed characters; null or empty turns filtering off.
     */
    public void setInputCharFilter(String filterChars) {
        this.mFilterChars = filterChars;
    }

    private void setFilterChars(@Nullable Editable s) {
        if (TextUtils.isEmpty(mFilterChars))
            return;
        if (s == null) {
            return;
        }
        if (s.toString().length() == 0) {
            return;
        }

        String currentValue = s.toString();
        // Only the final character of the whole text is checked, whatever position it was typed
        // at.
        String fetchChar = currentValue.substring(currentValue.length() - 1); //获取最后一位输入的字符
        char[] fetchCharList = fetchChar.toCharArray();

        boolean containFilterChar = false;
        char currentChar = fetchCharList[0];
        for (char filterChar : mFilterChars.toCharArray()) {
            if (filterChar == currentChar) {
                containFilterChar = true;
                break;
            }
        }

        // mFilterChars 为允许输入的字符集合
        if (!containFilterChar) {
            // With the allowed set "0123456789", text "12a" becomes "12"; setText then runs
            // afterTextChanged again, so the new last character is checked too.
            s.delete(currentValue.length() - 1, currentValue.length()); //输入了非法字符，就删除掉刚刚输入的字符
            setText(s.toString());
            // Places the cursor after the last character once the text is replaced.
            setSelection(s.length());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Hides the clear icon for empty text and shows it otherwise, before the filter may
        // shorten the text.
        changeRightIcon(s.length() == 0);

        //添加非法字符过滤
        setFilterChars(s);
    }

    /**
     * Changes the start icon with focus, then forwards to the listener the caller supplied, which
     * may be null.
     */
    class FocusChangeWrapperListener implements OnFocusChangeListener {

        private final OnFocusChangeListener onFocusChangeListener;

        public FocusChangeWrapperListener(OnFocusChangeListener onFocusChangeListener) {
            this.onFocusChangeListener = onFocusChangeListener;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            CommonEditText.this.changeLeftIcon(hasFocus);

            //回调原始接口
            if (onFocusChangeListener != null) {
                onFocusChangeListener.onFocusChange(v, hasFocus);
            }
        }
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener onFocusChanged) {
        // The start icon only follows focus after this has been called once, even with null, since
        // the constructor installs no wrapper.
        super.setOnFocusChangeListener(new FocusChangeWrapperListener(onFocusChanged));
    }
}
