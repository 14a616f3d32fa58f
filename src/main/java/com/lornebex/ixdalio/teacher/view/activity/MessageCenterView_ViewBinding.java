/*
 * Uses ButterKnife to connect the message center's four view fields to their layout views, and
 * releases them on unbind.
 */
package com.lornebex.ixdalio.teacher.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornebex.ixdalio.teacher.R;

import im.unicolas.trollbadgeview.LimitPagerView;
import im.unicolas.trollbadgeview.tablayout.TabLayout;

public class MessageCenterView_ViewBinding implements Unbinder {
    private MessageCenterView target;

    /**
     * Each lookup requires the id to exist in source with the named type, so the layout must
     * contain all four, including the TabLayout and LimitPagerView classes.
     */
    public MessageCenterView_ViewBinding(MessageCenterView target, View source) {
        this.target = target;

        target.tvClearAllMessage = Utils.findRequiredViewAsType(source, R.id.tv_clear_all_message, "field 'tvClearAllMessage'", TextView.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.cm_tab_layout, "field 'tabLayout'", TabLayout.class);
        target.pagerView = Utils.findRequiredViewAsType(source, R.id.cm_pager_view, "field 'pagerView'", LimitPagerView.class);
        target.iv_title_back = Utils.findRequiredViewAsType(source, R.id.iv_title_back, "field 'iv_title_back'", ImageView.class);
    }

    @Override
    public void unbind() {
        MessageCenterView target = this.target;
        // Unbind works once; because target is nulled, a repeat call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields leaves the target holding no references to its views.
        target.tvClearAllMessage = null;
        target.tabLayout = null;
        target.pagerView = null;
        target.iv_title_back = null;
    }
}
