package com.app.base.widget.banner;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * 圆角矩形轮廓，配合 setClipToOutline 把视图裁成圆角（API 21+）
 */
public class RoundViewOutlineProvider extends ViewOutlineProvider {

    private final float mRadius;

    public RoundViewOutlineProvider(float radius) {
        // Radius in px; 0 gives a plain rectangle.
        mRadius = radius;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        // The outline follows the view's current size, so it stays right after a relayout.
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), mRadius);
    }
}
