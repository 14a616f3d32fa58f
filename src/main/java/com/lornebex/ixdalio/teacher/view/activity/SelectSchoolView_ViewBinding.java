/*
 * Connects SelectSchoolView's seven annotated view fields to the views in an inflated layout and
 * releases them again on unbind. The constructor fills the fields and unbind clears them exactly
 * once.
 */
package com.lornebex.ixdalio.teacher.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.base.widget.stateview.StateView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.widget.TitleCommonView;

public class SelectSchoolView_ViewBinding implements Unbinder {
  private SelectSchoolView target;

  /**
   * Each lookup finds the view by id in source and casts it to the field's type. If a view is
   * missing or has another type, an exception is thrown that names the field from the description
   * string.
   */
  public SelectSchoolView_ViewBinding(SelectSchoolView target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'titleView'", TitleCommonView.class);
    target.llSelectSchoolContent = Utils.findRequiredViewAsType(source, R.id.ll_select_school_content, "field 'llSelectSchoolContent'", LinearLayout.class);
    target.etSelectedSchoolName = Utils.findRequiredViewAsType(source, R.id.tv_selected_school_name, "field 'etSelectedSchoolName'", EditText.class);
    target.tvSelectedPlaceName = Utils.findRequiredViewAsType(source, R.id.tv_selected_place_name, "field 'tvSelectedPlaceName'", TextView.class);
    target.stateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'stateView'", StateView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    // A second call finds target null and throws. The reference is cleared before the fields are
    // nulled, so the binding no longer holds the view.
    SelectSchoolView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.llSelectSchoolContent = null;
    target.etSelectedSchoolName = null;
    target.tvSelectedPlaceName = null;
    target.stateView = null;
    target.refreshLayout = null;
    target.recyclerView = null;
  }
}
