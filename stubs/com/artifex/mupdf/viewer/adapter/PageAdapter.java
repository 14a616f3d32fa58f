/*
 * Plain stand-in for MuPDF's viewer layer over its core (native renderer, not served):
 * com.artifex.mupdf.viewer.adapter.PageAdapter, written from the viewer's calls.
 */
package com.artifex.mupdf.viewer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.artifex.mupdf.viewer.core.MuPDFCore;
import com.artifex.mupdf.viewer.view.PageView;

/**
 * One PageView per page of the core's document; a recycled PageView is turned to the new page.
 */
public class PageAdapter extends BaseAdapter {
    private final Context mContext;
    private final MuPDFCore mCore;

    public PageAdapter(Context context, MuPDFCore core) {
        mContext = context;
        mCore = core;
    }

    @Override
    public int getCount() {
        return mCore.countPages();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PageView pageView = convertView instanceof PageView ? (PageView) convertView : new PageView(mContext, mCore);
        pageView.setPage(position);
        return pageView;
    }
}
