/*
 * Binds the title bar and name field of ResetNameView by id and throws if either view is missing
 * or of the wrong class. unbind nulls both fields.
 */
package com.lornebex.ixdalio.teacher.view.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.widget.TitleCommonView;

public class ResetNameView_ViewBinding implements Unbinder {
  private ResetNameView target;

  public ResetNameView_ViewBinding(ResetNameView target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'titleView'", TitleCommonView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_user_name, "field 'etName'", EditText.class);
  }

  @Override
  public void unbind() {
    ResetNameView target = this.target;
    // A second unbind finds target already cleared and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.etName = null;
  }
}
