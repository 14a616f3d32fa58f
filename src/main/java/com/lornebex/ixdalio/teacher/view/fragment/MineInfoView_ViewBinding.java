/*
 * Binds the eight views that MineInfoView declares with @BindView to their fields, looking up each
 * one by id in the source view. If an id is missing or a view has the wrong class, ButterKnife
 * throws as soon as the binding is built. unbind() clears the same fields and the stored target,
 * and a second call throws IllegalStateException.
 */
package com.lornebex.ixdalio.teacher.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.base.widget.stateview.StateView;
import com.lornebex.ixdalio.teacher.R;

public class MineInfoView_ViewBinding implements Unbinder {
  private MineInfoView target;

  @UiThread
  public MineInfoView_ViewBinding(MineInfoView target, View source) {
    this.target = target;

    target.stateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'stateView'", StateView.class);
    // vTop is bound as a plain View, with no type check, and MineInfoView.initView then casts its
    // layout params to LinearLayout's.
    target.vTop = Utils.findRequiredView(source, R.id.v_top, "field 'vTop'");
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvFullName = Utils.findRequiredViewAsType(source, R.id.tv_user_full_name, "field 'tvFullName'", TextView.class);
    target.tvSchoolName = Utils.findRequiredViewAsType(source, R.id.tv_user_school_name, "field 'tvSchoolName'", TextView.class);
    target.tvMessageNumber = Utils.findRequiredViewAsType(source, R.id.tv_message_number, "field 'tvMessageNumber'", TextView.class);
    target.tvStarNumber = Utils.findRequiredViewAsType(source, R.id.tv_star_number, "field 'tvStarNumber'", TextView.class);
    target.llMineEvaluateReport = Utils.findRequiredViewAsType(source, R.id.ll_mine_evaluate_report, "field 'llMineEvaluateReport'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineInfoView target = this.target;
    // A cleared target means unbind() has already run once, so a repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped first, then each field is nulled, so that the fragment can be
    // collected.
    this.target = null;

    target.stateView = null;
    target.vTop = null;
    target.ivAvatar = null;
    target.tvFullName = null;
    target.tvSchoolName = null;
    target.tvMessageNumber = null;
    target.tvStarNumber = null;
    target.llMineEvaluateReport = null;
  }
}
