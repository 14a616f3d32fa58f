/*
 * Binds PasswordView's back arrow, title, password field, eye icon and confirm button by resource
 * id, and clears them again on unbind. The source view must already contain every id. unbind can
 * run only once, because it nulls the target reference it checks.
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

public class PasswordView_ViewBinding implements Unbinder {
    private PasswordView target;

    public PasswordView_ViewBinding(PasswordView target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException naming the quoted field when the id is missing
        // or the view is of another type.
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_title_back, "field 'ivBack'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.dEtPsd = Utils.findRequiredViewAsType(source, R.id.et_password_psd, "field 'dEtPsd'", DeleteEditText.class);
        target.ivTxtVisible = Utils.findRequiredViewAsType(source, R.id.iv_txt_visible, "field 'ivTxtVisible'", ImageView.class);
        target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    }

    @Override
    public void unbind() {
        PasswordView target = this.target;
        // A repeated unbind throws here, since the first call already cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.tvTitle = null;
        target.dEtPsd = null;
        target.ivTxtVisible = null;
        target.btnConfirm = null;
    }
}
