/*
 * Serves a fixed list of fragments to a ViewPager. getItem wraps the index with modulo, so with 3
 * fragments index 4 maps to fragment 1. An empty or null list reports a count of 0, and getItem
 * then returns null.
 */
package com.lornebex.ixdalio.teacher.presenter.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class FragmentVPAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragmentList;

    public FragmentVPAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        mFragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int i) {
        if (getCount() == 0) {
            return null;
        }
        return mFragmentList.get(i % mFragmentList.size());
    }

    @Override
    public int getCount() {
        return mFragmentList == null ? 0 : mFragmentList.size();
    }
}
