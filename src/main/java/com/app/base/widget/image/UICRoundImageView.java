/*
 * Image view clipped to a rounded rectangle through a RoundViewOutlineProvider, whose radius can
 * be replaced later.
 */
package com.app.base.widget.image;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.app.base.widget.banner.RoundViewOutlineProvider;

/**
 * 圆角图片，圆角半径默认 4dp，可用 setRadius 修改
 */
public class UICRoundImageView extends AppCompatImageView {

    public UICRoundImageView(Context context) {
        this(context, null);
    }

    public UICRoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UICRoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Converts dp to px with rounding. Density 2.75 gives 4 * 2.75 + 0.5 = 11.5, truncated to
        // 11 px.
        setRadius((int) (4 * getResources().getDisplayMetrics().density + 0.5f));
    }

    /**
     * @param radius 圆角半径（px），0 为直角
     */
    public void setRadius(int radius) {
        setOutlineProvider(new RoundViewOutlineProvider(radius));
        // Clipping is turned off at 0, so square corners draw without it.
        setClipToOutline(radius > 0);
    }
}
