/*
 * Connects a RegisterView to its layout by finding six views by id in the source view, and unbind
 * clears them again. The getters of RegisterView rely on this having run.
 */
package com.lornebex.ixdalio.teacher.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.base.widget.text.UICTimeDownTextView;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.widget.DeleteEditText;

public class RegisterView_ViewBinding implements Unbinder {
  private RegisterView target;

  public RegisterView_ViewBinding(RegisterView target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent or the view has another type, so the layout must
    // supply all six ids.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_title_back, "field 'ivBack'", ImageView.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.dEtPhone = Utils.findRequiredViewAsType(source, R.id.et_register_phone, "field 'dEtPhone'", DeleteEditText.class);
    target.dEtCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'dEtCode'", DeleteEditText.class);
    target.tvGetCode = Utils.findRequiredViewAsType(source, R.id.tv_get_code, "field 'tvGetCode'", UICTimeDownTextView.class);
    target.btnNextStep = Utils.findRequiredViewAsType(source, R.id.btn_next_step, "field 'btnNextStep'", Button.class);
  }

  @Override
  public void unbind() {
    RegisterView target = this.target;
    // A second unbind throws because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the layout be reclaimed, but any later call to a RegisterView
    // getter would then hit null.
    target.ivBack = null;
    target.llContent = null;
    target.dEtPhone = null;
    target.dEtCode = null;
    target.tvGetCode = null;
    target.btnNextStep = null;
  }
}
