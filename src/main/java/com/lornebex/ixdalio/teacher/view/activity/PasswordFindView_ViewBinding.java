/*
 * Binds PasswordFindView's six view fields by id under a given root, and nulls them on unbind.
 * contentView is found without a type check, so any view with id ll_content is accepted. The other
 * five must match their field types, or construction fails and the message names the field.
 */
package com.lornebex.ixdalio.teacher.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.base.widget.text.UICTimeDownTextView;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.widget.DeleteEditText;

public class PasswordFindView_ViewBinding implements Unbinder {
  private PasswordFindView target;

  public PasswordFindView_ViewBinding(PasswordFindView target, View source) {
    this.target = target;

    target.ivTitleBack = Utils.findRequiredViewAsType(source, R.id.iv_title_back, "field 'ivTitleBack'", ImageView.class);
    target.contentView = Utils.findRequiredView(source, R.id.ll_content, "field 'contentView'");
    target.dEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'dEtPhone'", DeleteEditText.class);
    target.dEtCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'dEtCode'", DeleteEditText.class);
    target.tvGetCode = Utils.findRequiredViewAsType(source, R.id.tv_get_code, "field 'tvGetCode'", UICTimeDownTextView.class);
    target.btnNextStep = Utils.findRequiredViewAsType(source, R.id.btn_next_step, "field 'btnNextStep'", Button.class);
  }

  @Override
  public void unbind() {
    PasswordFindView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first means a second unbind finds nothing and throws.
    this.target = null;

    // Each of the six fields assigned in the constructor is cleared here.
    target.ivTitleBack = null;
    target.contentView = null;
    target.dEtPhone = null;
    target.dEtCode = null;
    target.tvGetCode = null;
    target.btnNextStep = null;
  }
}
