/*
 * Fills TaskTypeChoiceView's view fields from an inflated layout and clears them again. The
 * constructor looks up each id under source, checks the view's type and stores it on the target.
 * unbind drops the target and nulls every field so the views are no longer held, and it may be
 * called only once.
 */
package com.lornebex.ixdalio.teacher.view.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.widget.TitleCommonView;

public class TaskTypeChoiceView_ViewBinding implements Unbinder {
  /**
   * Holds the bound view until unbind; null afterwards marks the bindings as cleared.
   */
  private TaskTypeChoiceView target;

  @UiThread
  public TaskTypeChoiceView_ViewBinding(TaskTypeChoiceView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is absent under source or the
    // view has another type, so a layout change that removes or retypes a view fails here at bind
    // time.
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", TitleCommonView.class);
    target.cardVRead = Utils.findRequiredViewAsType(source, R.id.card_view_read_task, "field 'cardVRead'", FrameLayout.class);
    target.tvReadTitle = Utils.findRequiredViewAsType(source, R.id.tv_read_task_title, "field 'tvReadTitle'", TextView.class);
    target.tvReadTip = Utils.findRequiredViewAsType(source, R.id.tv_read_task_tip, "field 'tvReadTip'", TextView.class);
    target.ivReadCover = Utils.findRequiredViewAsType(source, R.id.iv_read_task_cover, "field 'ivReadCover'", ImageView.class);
    target.cardVReadWrite = Utils.findRequiredViewAsType(source, R.id.card_view_read_write_task, "field 'cardVReadWrite'", FrameLayout.class);
    target.tvReadWriteTitle = Utils.findRequiredViewAsType(source, R.id.tv_read_write_task_title, "field 'tvReadWriteTitle'", TextView.class);
    target.tvReadWriteTip = Utils.findRequiredViewAsType(source, R.id.tv_read_write_task_tip, "field 'tvReadWriteTip'", TextView.class);
    target.ivReadWriteCover = Utils.findRequiredViewAsType(source, R.id.iv_read_write_task_cover, "field 'ivReadWriteCover'", ImageView.class);
    target.cardVChallenge = Utils.findRequiredViewAsType(source, R.id.card_view_challenge_task, "field 'cardVChallenge'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskTypeChoiceView target = this.target;
    // A second unbind is treated as a caller error rather than quietly ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlTitle = null;
    target.cardVRead = null;
    target.tvReadTitle = null;
    target.tvReadTip = null;
    target.ivReadCover = null;
    target.cardVReadWrite = null;
    target.tvReadWriteTitle = null;
    target.tvReadWriteTip = null;
    target.ivReadWriteCover = null;
    target.cardVChallenge = null;
  }
}
