/*
 * Empty default handlers for a click and a long click on a child view in a row; AdapterPresenter
 * passes the holder, the position and the clicked view.
 */
package com.lornebex.ixdalio.teacher.frame.listener;

import android.view.View;

import com.lornebex.ixdalio.teacher.frame.view.BaseViewHolder;

public class OnItemChildClickListener {
    public void onChildClick(BaseViewHolder holder, int islayoutPosition, View view) {

    }

    public void onChildLongClick(BaseViewHolder holder, int islayoutPosition, View view) {

    }
}
