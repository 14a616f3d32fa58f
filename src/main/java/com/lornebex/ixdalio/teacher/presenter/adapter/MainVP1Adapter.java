/*
 * Supplies a caller-given list of fragments to a view pager by position, returning the same
 * fragment instances it was given.
 */
package com.lornebex.ixdalio.teacher.presenter.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class MainVP1Adapter extends FragmentPagerAdapter {
    private List<Fragment> mList;

    public MainVP1Adapter(FragmentManager fm, List<Fragment> data) {
        super(fm);
        mList = data;
    }

    @Override
    public Fragment getItem(int position) {
        if (getCount() == 0) {
            return null;
        }
        // Wraps positions past the end, e.g. position 4 with 3 fragments gives index 1.
        int pos = position % getCount();
        return mList.get(pos);
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

}
