/*
 * Binds AccompanyReadDataInfoView's view fields to the views in a root by id, and clears them
 * again on unbind. The constructor looks each id up in source, with findRequiredViewAsType also
 * checking the type, and assigns the result to the matching field. A missing view or a wrong type
 * throws, with the field name in the message. unbind nulls the same fields and may run only once.
 */
package com.lornebex.ixdalio.teacher.view.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornebex.ixdalio.teacher.R;

public class AccompanyReadDataInfoView_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind, which is how a second call is detected.
     */
    private AccompanyReadDataInfoView target;

    @UiThread
    public AccompanyReadDataInfoView_ViewBinding(AccompanyReadDataInfoView target, View source) {
        this.target = target;

        // The description string names the field in the error raised when the id is absent or the
        // type does not match.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvTab1 = Utils.findRequiredViewAsType(source, R.id.tv_tab_1, "field 'tvTab1'", TextView.class);
        target.vLineTab1 = Utils.findRequiredView(source, R.id.line_tab_1, "field 'vLineTab1'");
        target.tvTab2 = Utils.findRequiredViewAsType(source, R.id.tv_tab_2, "field 'tvTab2'", TextView.class);
        target.vLineTab2 = Utils.findRequiredView(source, R.id.line_tab_2, "field 'vLineTab2'");
        target.tvTab3 = Utils.findRequiredViewAsType(source, R.id.tv_tab_3, "field 'tvTab3'", TextView.class);
        target.vLineTab3 = Utils.findRequiredView(source, R.id.line_tab_3, "field 'vLineTab3'");
        target.tvTab4 = Utils.findRequiredViewAsType(source, R.id.tv_tab_4, "field 'tvTab4'", TextView.class);
        target.vLineTab4 = Utils.findRequiredView(source, R.id.line_tab_4, "field 'vLineTab4'");
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AccompanyReadDataInfoView target = this.target;
        // A second unbind fails here instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so the binding no longer refers to the view afterwards.
        this.target = null;

        target.tvTitle = null;
        target.tvTab1 = null;
        target.vLineTab1 = null;
        target.tvTab2 = null;
        target.vLineTab2 = null;
        target.tvTab3 = null;
        target.vLineTab3 = null;
        target.tvTab4 = null;
        target.vLineTab4 = null;
        target.viewPager = null;
    }
}
