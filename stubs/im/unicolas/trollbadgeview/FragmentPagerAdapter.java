/*
 * Stand-in for TrollBadgeView's im.unicolas.trollbadgeview.FragmentPagerAdapter (a tab strip with
 * badges); no package registry serves TrollBadgeView, so this replacement is written from the
 * app's use of it.
 */
package im.unicolas.trollbadgeview;

import androidx.fragment.app.FragmentManager;

/**
 * Pages of fragments for a LimitPagerView; subclasses give the fragments, their count and titles.
 */
public abstract class FragmentPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

    public FragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }
}
