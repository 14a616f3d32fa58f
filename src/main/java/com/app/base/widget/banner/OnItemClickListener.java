/*
 * Callback the pager adapter uses to report which list index was tapped.
 */
package com.app.base.widget.banner;

public interface OnItemClickListener {
    void onItemClick(int position);
}
