/*
 * Abstract base for whole-row click and long-click callbacks; both methods default to doing
 * nothing, so subclasses override only what they use.
 */
package com.lornebex.ixdalio.teacher.frame.listener;

import com.lornebex.ixdalio.teacher.frame.view.BaseViewHolder;

public abstract class OnItemClickListener {
    /**
     *
     * @param viewHolder baseViewholder
     * @param islayoutPosition position值
     */
    public void onClick(BaseViewHolder viewHolder,int islayoutPosition){}
    public void onLongClick(BaseViewHolder viewHolder,int postion){}

}
