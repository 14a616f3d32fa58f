/*
 * Connects HomeActivityView's annotated fields to the views under a root view and later releases
 * them. The constructor looks up each id and stores the view in the matching field of the target.
 * unbind clears those fields and the stored target, and it may run only once. This class
 * implements ButterKnife's Unbinder.
 */
package com.lornebex.ixdalio.teacher.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornebex.ixdalio.teacher.R;

public class HomeActivityView_ViewBinding implements Unbinder {
  /**
   * Holds the view object whose fields are filled in; set to null by unbind to mark the bindings
   * as cleared.
   */
  private HomeActivityView target;

  @UiThread
  public HomeActivityView_ViewBinding(HomeActivityView target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type; the quoted field
    // name is used in that error message.
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.layout_bottom_tab, "field 'radioGroup'", LinearLayout.class);
    target.rbBottomTab_homePage = Utils.findRequiredViewAsType(source, R.id.rb_bottom_home_page, "field 'rbBottomTab_homePage'", RadioButton.class);
    target.rbBottomTab_bookShelf = Utils.findRequiredViewAsType(source, R.id.rb_bottom_bookshelf, "field 'rbBottomTab_bookShelf'", RadioButton.class);
    target.rbBottomTab_task = Utils.findRequiredViewAsType(source, R.id.rb_bottom_task, "field 'rbBottomTab_task'", RadioButton.class);
    target.rbBottomTab_community = Utils.findRequiredViewAsType(source, R.id.rb_bottom_community, "field 'rbBottomTab_community'", RadioButton.class);
    target.rbBottomTab_mine = Utils.findRequiredViewAsType(source, R.id.rb_bottom_mine, "field 'rbBottomTab_mine'", RadioButton.class);
    target.ivAudioPlay = Utils.findRequiredViewAsType(source, R.id.iv_audio_play, "field 'ivAudioPlay'", ImageView.class);
    target.llBottomBookShelf = Utils.findRequiredViewAsType(source, R.id.ll_bookshelf_delete_bar, "field 'llBottomBookShelf'", LinearLayout.class);
    target.ivBottomBookShelfSelect = Utils.findRequiredViewAsType(source, R.id.iv_bookshelf_select_all, "field 'ivBottomBookShelfSelect'", ImageView.class);
    target.tv_total_message_count = Utils.findRequiredViewAsType(source, R.id.tv_total_message_count, "field 'tv_total_message_count'", TextView.class);
    target.tv_task_message_count = Utils.findRequiredViewAsType(source, R.id.tv_task_message_count, "field 'tv_task_message_count'", TextView.class);
    target.llBottomBookShelfSelect = Utils.findRequiredViewAsType(source, R.id.ll_bookshelf_select_all, "field 'llBottomBookShelfSelect'", LinearLayout.class);
    target.llBottomBookShelfDel = Utils.findRequiredViewAsType(source, R.id.ll_bookshelf_delete, "field 'llBottomBookShelfDel'", LinearLayout.class);
    target.llBottomBookShelfComplete = Utils.findRequiredViewAsType(source, R.id.ll_bookshelf_complete, "field 'llBottomBookShelfComplete'", LinearLayout.class);
    // Uses the untyped lookup because lineView is declared as a plain View.
    target.lineView = Utils.findRequiredView(source, R.id.line_bottom_tab, "field 'lineView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivityView target = this.target;
    // A second unbind call throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops every view reference so the views can be freed. After this the HomeActivityView fields
    // are null.
    target.radioGroup = null;
    target.rbBottomTab_homePage = null;
    target.rbBottomTab_bookShelf = null;
    target.rbBottomTab_task = null;
    target.rbBottomTab_community = null;
    target.rbBottomTab_mine = null;
    target.ivAudioPlay = null;
    target.llBottomBookShelf = null;
    target.ivBottomBookShelfSelect = null;
    target.tv_total_message_count = null;
    target.tv_task_message_count = null;
    target.llBottomBookShelfSelect = null;
    target.llBottomBookShelfDel = null;
    target.llBottomBookShelfComplete = null;
    target.lineView = null;
  }
}
