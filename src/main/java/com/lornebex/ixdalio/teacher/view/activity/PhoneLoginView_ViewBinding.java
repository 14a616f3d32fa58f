/*
 * Binds PhoneLoginView's container, top banner, account and code fields and countdown button by
 * resource id, then clears them on unbind. The source view must be the inflated login layout,
 * since every lookup is required. unbind nulls all five fields and the stored target, so a second
 * call fails.
 */
package com.lornebex.ixdalio.teacher.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.base.widget.text.UICTimeDownTextView;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.widget.DeleteEditText;

public class PhoneLoginView_ViewBinding implements Unbinder {
    private PhoneLoginView target;

    public PhoneLoginView_ViewBinding(PhoneLoginView target, View source) {
        this.target = target;

        // Any missing id or mismatched widget type throws IllegalStateException naming the quoted
        // field, which leaves the later fields unset.
        target.llContent = Utils.findRequiredViewAsType(source, R.id.container, "field 'llContent'", LinearLayout.class);
        target.ivTopBar = Utils.findRequiredViewAsType(source, R.id.iv_top_bar, "field 'ivTopBar'", ImageView.class);
        target.dEtName = Utils.findRequiredViewAsType(source, R.id.et_login_name, "field 'dEtName'", DeleteEditText.class);
        target.dEtCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'dEtCode'", DeleteEditText.class);
        target.tvGetCode = Utils.findRequiredViewAsType(source, R.id.tv_get_code, "field 'tvGetCode'", UICTimeDownTextView.class);
    }

    @Override
    public void unbind() {
        PhoneLoginView target = this.target;
        // Repeat calls land here, because the first call already cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llContent = null;
        target.ivTopBar = null;
        target.dEtName = null;
        target.dEtCode = null;
        target.tvGetCode = null;
    }
}
