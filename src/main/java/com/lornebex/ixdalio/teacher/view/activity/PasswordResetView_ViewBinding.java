/*
 * Binds the password-reset screen's widgets into a PasswordResetView and releases them again. The
 * constructor finds each widget by resource id inside the given source view and writes it straight
 * into the target's package-private fields, so the layout must already be inflated. unbind clears
 * the same seven fields and drops the target, so it can succeed only once.
 */
package com.lornebex.ixdalio.teacher.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.widget.DeleteEditText;

public class PasswordResetView_ViewBinding implements Unbinder {
    private PasswordResetView target;

    public PasswordResetView_ViewBinding(PasswordResetView target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException naming the quoted field when the id is absent
        // or the view has another type, so binding stops at the first missing widget.
        target.ivTitleBack = Utils.findRequiredViewAsType(source, R.id.iv_title_back, "field 'ivTitleBack'", ImageView.class);
        target.dEtPsd = Utils.findRequiredViewAsType(source, R.id.et_psd, "field 'dEtPsd'", DeleteEditText.class);
        target.ivPsd = Utils.findRequiredViewAsType(source, R.id.iv_txt_visible, "field 'ivPsd'", ImageView.class);
        target.dEtPsdConfirm = Utils.findRequiredViewAsType(source, R.id.et_psd_confirm, "field 'dEtPsdConfirm'", DeleteEditText.class);
        target.ivPsdConfirm = Utils.findRequiredViewAsType(source, R.id.iv_txt_confirm_visible, "field 'ivPsdConfirm'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.btnNextStep = Utils.findRequiredViewAsType(source, R.id.btn_next_step, "field 'btnNextStep'", Button.class);
    }

    @Override
    public void unbind() {
        PasswordResetView target = this.target;
        // A second unbind finds the target already null and throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivTitleBack = null;
        target.dEtPsd = null;
        target.ivPsd = null;
        target.dEtPsdConfirm = null;
        target.ivPsdConfirm = null;
        target.tvName = null;
        target.btnNextStep = null;
    }
}
