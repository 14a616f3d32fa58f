/*
 * Fills the target's fields when constructed and can be undone exactly once through unbind().
 * After unbind() the target's view fields are null, so code running later must not touch them.
 */
package com.lornebex.ixdalio.teacher.view.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.widget.TitleCommonView;

/**
 * Binds the title bar and the grade and class texts of SelectClassView by id.
 */
public class SelectClassView_ViewBinding implements Unbinder {
  private SelectClassView target;

  public SelectClassView_ViewBinding(SelectClassView target, View source) {
    this.target = target;

    // A missing id or a view of another type makes the lookup throw, with the quoted field named
    // in the message.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'titleView'", TitleCommonView.class);
    target.tvGrade = Utils.findRequiredViewAsType(source, R.id.tv_grade, "field 'tvGrade'", TextView.class);
    target.tvClass = Utils.findRequiredViewAsType(source, R.id.tv_class, "field 'tvClass'", TextView.class);
  }

  @Override
  public void unbind() {
    SelectClassView target = this.target;
    // The target reference is dropped before the fields are cleared, so a second unbind() call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.tvGrade = null;
    target.tvClass = null;
  }
}
