/*
 * Connects a ProfileView to its layout. The constructor looks up each view id in the given source
 * view and stores the result in the matching field, and unbind clears those fields again. The
 * constructor has to run before initView or loadProfile touch any view, since both read these
 * fields directly.
 */
package com.lornebex.ixdalio.teacher.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.base.widget.image.CircleImageView;
import com.app.base.widget.stateview.StateView;
import com.lornebex.ixdalio.teacher.R;

public class ProfileView_ViewBinding implements Unbinder {
  /**
   * Holds the bound view only until unbind; after that it is null, which marks the bindings as
   * cleared.
   */
  private ProfileView target;

  public ProfileView_ViewBinding(ProfileView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from source or the view is not of the
    // given class, and the quoted field name is used only to word that error. All twenty-two
    // lookups must succeed, so any layout used here must contain every one of these ids.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
    target.rlName = Utils.findRequiredViewAsType(source, R.id.rl_name, "field 'rlName'", RelativeLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvNameTemp = Utils.findRequiredViewAsType(source, R.id.tv_name_temp, "field 'tvNameTemp'", TextView.class);
    target.ivArrowName = Utils.findRequiredViewAsType(source, R.id.iv_arrow_name, "field 'ivArrowName'", ImageView.class);
    target.rlSchool = Utils.findRequiredViewAsType(source, R.id.rl_school, "field 'rlSchool'", RelativeLayout.class);
    target.tvSchool = Utils.findRequiredViewAsType(source, R.id.tv_school, "field 'tvSchool'", TextView.class);
    target.tvSchoolTemp = Utils.findRequiredViewAsType(source, R.id.tv_school_temp, "field 'tvSchoolTemp'", TextView.class);
    target.ivArrowSchool = Utils.findRequiredViewAsType(source, R.id.iv_arrow_school, "field 'ivArrowSchool'", ImageView.class);
    target.rlGradeClass = Utils.findRequiredViewAsType(source, R.id.rl_grade_class, "field 'rlGradeClass'", RelativeLayout.class);
    target.tvGradeClass = Utils.findRequiredViewAsType(source, R.id.tv_grade_class, "field 'tvGradeClass'", TextView.class);
    target.tvGradeClassTemp = Utils.findRequiredViewAsType(source, R.id.tv_grade_class_temp, "field 'tvGradeClassTemp'", TextView.class);
    target.ivArrowGradeClass = Utils.findRequiredViewAsType(source, R.id.iv_arrow_grade_class, "field 'ivArrowGradeClass'", ImageView.class);
    target.rlGender = Utils.findRequiredViewAsType(source, R.id.rl_gender, "field 'rlGender'", RelativeLayout.class);
    target.tvGender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'tvGender'", TextView.class);
    target.rlPhone = Utils.findRequiredViewAsType(source, R.id.rl_phone, "field 'rlPhone'", RelativeLayout.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.rlLikes = Utils.findRequiredViewAsType(source, R.id.rl_likes, "field 'rlLikes'", RelativeLayout.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.stateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'stateView'", StateView.class);
  }

  @Override
  public void unbind() {
    // The field is copied to a local so it can be cleared first. A second unbind then finds null
    // and throws, so each binding can be released only once.
    ProfileView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference lets the layout be reclaimed while the ProfileView object
    // lives on. Any later use of these fields in ProfileView would then hit null.
    target.ivBack = null;
    target.tvTitle = null;
    target.ivAvatar = null;
    target.rlName = null;
    target.tvName = null;
    target.tvNameTemp = null;
    target.ivArrowName = null;
    target.rlSchool = null;
    target.tvSchool = null;
    target.tvSchoolTemp = null;
    target.ivArrowSchool = null;
    target.rlGradeClass = null;
    target.tvGradeClass = null;
    target.tvGradeClassTemp = null;
    target.ivArrowGradeClass = null;
    target.rlGender = null;
    target.tvGender = null;
    target.rlPhone = null;
    target.tvPhone = null;
    target.rlLikes = null;
    target.llContent = null;
    target.stateView = null;
  }
}
