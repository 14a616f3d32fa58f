/*
 * Binds PasswordSetView's five widgets by resource id from an inflated source view and clears them
 * again later. The constructor assigns the target's fields directly. unbind nulls the same fields
 * and forgets the target, so it may be called only once.
 */
package com.lornebex.ixdalio.teacher.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.widget.DeleteEditText;

public class PasswordSetView_ViewBinding implements Unbinder {
    private PasswordSetView target;

    public PasswordSetView_ViewBinding(PasswordSetView target, View source) {
        this.target = target;

        // A missing id or a wrong widget type throws IllegalStateException naming the quoted
        // field, and the remaining lookups are skipped.
        target.dEtPsd = Utils.findRequiredViewAsType(source, R.id.et_psd, "field 'dEtPsd'", DeleteEditText.class);
        target.ivPsd = Utils.findRequiredViewAsType(source, R.id.iv_txt_visible, "field 'ivPsd'", ImageView.class);
        target.dEtPsdConfirm = Utils.findRequiredViewAsType(source, R.id.et_psd_confirm, "field 'dEtPsdConfirm'", DeleteEditText.class);
        target.ivPsdConfirm = Utils.findRequiredViewAsType(source, R.id.iv_txt_confirm_visible, "field 'ivPsdConfirm'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    }

    @Override
    public void unbind() {
        PasswordSetView target = this.target;
        // Guards against a repeated unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.dEtPsd = null;
        target.ivPsd = null;
        target.dEtPsdConfirm = null;
        target.ivPsdConfirm = null;
        target.tvName = null;
    }
}
