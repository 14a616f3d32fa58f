package com.app.base.widget.text;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 单行跑马灯文字，不需要获得焦点就滚动。先 setContent 再 initText 开始显示。
 */
public class MarqueeTextView extends AppCompatTextView {

    private String mContent = "";

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 repeats the marquee forever.
        setMarqueeRepeatLimit(-1);
        // Selected lets the marquee start without focus.
        setSelected(true);
    }

    public void setContent(String content) {
        // Null is stored as an empty string, so initText never sets null text.
        mContent = content == null ? "" : content;
    }

    /**
     * 重新设置文字，跑马灯从头开始滚动（文字比控件短时不滚动）
     */
    public void initText() {
        setText(mContent);
    }

    /**
     * TextView only runs the marquee while it is focused or selected; reporting focus keeps it
     * running when another view holds the real focus.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
