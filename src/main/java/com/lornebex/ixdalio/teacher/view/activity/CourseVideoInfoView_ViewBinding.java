/*
 * Connects a CourseVideoInfoView to its seven views: the title bar, the state view, four text
 * views and the video player. Each one is found by id under the given source view and checked for
 * its type. unbind sets the same seven fields back to null and drops the target, so the view must
 * not use them afterwards.
 */
package com.lornebex.ixdalio.teacher.view.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.base.widget.stateview.StateView;
import com.ixdalio.media.VideoPlayer;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.widget.TitleCommonView;

public class CourseVideoInfoView_ViewBinding implements Unbinder {
  private CourseVideoInfoView target;

  @UiThread
  public CourseVideoInfoView_ViewBinding(CourseVideoInfoView target, View source) {
    this.target = target;

    // Every lookup is required, so if any of these ids is missing from the layout, construction
    // stops with an exception that names the field.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'titleView'", TitleCommonView.class);
    target.stateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'stateView'", StateView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvCourseDescription = Utils.findRequiredViewAsType(source, R.id.tv_course_description, "field 'tvCourseDescription'", TextView.class);
    target.tvCourseTeacher = Utils.findRequiredViewAsType(source, R.id.tv_course_teacher, "field 'tvCourseTeacher'", TextView.class);
    target.tvCourseTime = Utils.findRequiredViewAsType(source, R.id.tv_course_time, "field 'tvCourseTime'", TextView.class);
    // The view with the id video_player must be a VideoPlayer. A view of any other type makes
    // construction throw instead of leaving the field null.
    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'videoPlayer'", VideoPlayer.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseVideoInfoView target = this.target;
    // Only a second unbind finds the target null, and it throws instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is released before the fields are cleared, so the binding no longer
    // holds the view after this call.
    this.target = null;

    target.titleView = null;
    target.stateView = null;
    target.tvName = null;
    target.tvCourseDescription = null;
    target.tvCourseTeacher = null;
    target.tvCourseTime = null;
    target.videoPlayer = null;
  }
}
