/*
 * Uses ButterKnife to connect the login screen's view fields to their layout views: the
 * constructor fills each field of the target by id, and unbind releases them.
 */
package com.lornebex.ixdalio.teacher.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.base.widget.stateview.StateView;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.widget.DeleteEditText;

public class LoginView_ViewBinding implements Unbinder {
    private LoginView target;

    /**
     * Each lookup is required and fails when source lacks the id or the view there is not of the
     * requested type, so the layout must define all seven ids.
     */
    public LoginView_ViewBinding(LoginView target, View source) {
        this.target = target;

        target.stateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'stateView'", StateView.class);
        target.ivTopBar = Utils.findRequiredViewAsType(source, R.id.iv_top_bar, "field 'ivTopBar'", ImageView.class);
        target.dEtName = Utils.findRequiredViewAsType(source, R.id.et_login_name, "field 'dEtName'", DeleteEditText.class);
        target.dEtPsd = Utils.findRequiredViewAsType(source, R.id.et_login_psd, "field 'dEtPsd'", DeleteEditText.class);
        target.ivPsdVisible = Utils.findRequiredViewAsType(source, R.id.iv_txt_visible, "field 'ivPsdVisible'", ImageView.class);
        target.tvForgetPsd = Utils.findRequiredViewAsType(source, R.id.tv_login_forget_psd, "field 'tvForgetPsd'", TextView.class);
        target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btnLogin'", Button.class);
    }

    @Override
    public void unbind() {
        LoginView target = this.target;
        // A second unbind throws, because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the target's references to these views, so they are no longer
        // reachable through it.
        target.stateView = null;
        target.ivTopBar = null;
        target.dEtName = null;
        target.dEtPsd = null;
        target.ivPsdVisible = null;
        target.tvForgetPsd = null;
        target.btnLogin = null;
    }
}
