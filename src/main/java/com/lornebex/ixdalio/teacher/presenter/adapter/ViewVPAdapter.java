/*
 * Pages through a fixed list of views supplied by the caller. Each page's key object is the view
 * itself, so isViewFromObject is an identity check. destroyItem removes the view at that position
 * from the container.
 */
package com.lornebex.ixdalio.teacher.presenter.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class ViewVPAdapter extends PagerAdapter {

    private List<View> datas;

    public ViewVPAdapter(List<View> datas) {
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = datas.get(position);
        // The list's view is added itself, so it must not already have a parent, since addView
        // rejects a child that has one.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(datas.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
