/*
 * Callback for a banner page click, given the image's index in the URL list.
 */
package com.app.base.widget.banner;

public interface OnBannerClickListener {
    void onClick(int position);
}
