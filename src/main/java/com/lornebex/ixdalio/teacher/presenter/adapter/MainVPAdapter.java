/*
 * Supplies a caller-given list of fragments to a view pager by position, with positions wrapped
 * around the list size.
 */
package com.lornebex.ixdalio.teacher.presenter.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class MainVPAdapter extends FragmentPagerAdapter {
    private List<Fragment> mList;

    public MainVPAdapter(FragmentManager fm, List<Fragment> data) {
        super(fm);
        this.mList = data;
    }

    @Override
    public Fragment getItem(int position) {
        if (getCount() == 0) {
            return null;
        }
        // The count check above avoids a modulo by zero; with 4 fragments, position 5 gives index
        // 1.
        return mList.get(position % getCount());
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    // Pages are kept alive; nothing is destroyed.
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }
}
