/*
 * Stand-in for TrollBadgeView's im.unicolas.trollbadgeview.tablayout.TabLayout (a tab strip with
 * badges); no package registry serves TrollBadgeView, so this replacement, over Material's
 * TabLayout, is written from the app's use of it.
 */
package im.unicolas.trollbadgeview.tablayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * Tab strip over a ViewPager (setupWithViewPager); a tab's badge is its custom view
 * (Tab.setCustomView). Adds an indicator line of fixed width under the selected tab.
 */
public class TabLayout extends com.google.android.material.tabs.TabLayout {

    public TabLayout(Context context) {
        super(context);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The selected tab's line is widthDp wide (dp), centred under the tab. */
    public void setIndicatorWidth(int widthDp) {
        final int width = (int) (widthDp * getResources().getDisplayMetrics().density);
        setSelectedTabIndicator(new Drawable() {
            private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

            @Override
            public void draw(Canvas canvas) {
                Rect b = getBounds();
                int w = Math.min(width, b.width());
                canvas.drawRect(b.centerX() - w / 2f, b.top, b.centerX() + w / 2f, b.bottom, mPaint);
            }

            /** The strip tints its indicator with the selected-indicator colour. */
            @Override
            public void setTintList(ColorStateList tint) {
                if (tint != null) {
                    mPaint.setColor(tint.getDefaultColor());
                }
            }

            @Override
            public void setAlpha(int alpha) {
                mPaint.setAlpha(alpha);
            }

            @Override
            public void setColorFilter(ColorFilter colorFilter) {
                mPaint.setColorFilter(colorFilter);
            }

            @Override
            public int getOpacity() {
                return PixelFormat.TRANSLUCENT;
            }
        });
    }
}
