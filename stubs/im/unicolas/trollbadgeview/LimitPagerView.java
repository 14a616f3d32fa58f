/*
 * Stand-in for TrollBadgeView's im.unicolas.trollbadgeview.LimitPagerView (a tab strip with
 * badges); no package registry serves TrollBadgeView, so this replacement is written from the
 * app's use of it.
 */
package im.unicolas.trollbadgeview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager under the tab strip (tablayout.TabLayout.setupWithViewPager).
 */
public class LimitPagerView extends ViewPager {

    public LimitPagerView(Context context) {
        super(context);
    }

    public LimitPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
