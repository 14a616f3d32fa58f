/*
 * Binds the child views of an inflated AccompanyReadEditView layout to the view's fields and later
 * releases them. The constructor looks up every listed id under the given root view, checks each
 * view's type, and writes it straight into the matching field of the target. unbind clears those
 * same fields. unbind can succeed only once per binding, so it must come after construction and
 * must not be repeated.
 */
package com.lornebex.ixdalio.teacher.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.base.widget.stateview.StateView;
import com.lornebex.ixdalio.teacher.R;

public class AccompanyReadEditView_ViewBinding implements Unbinder {
  /**
   * The object whose fields are filled. It is set to null by unbind, and that null is how a
   * repeated unbind is detected.
   */
  private AccompanyReadEditView target;

  /**
   * source must be the root that contains every id below. The quoted field descriptions are only
   * used in the error raised when a required id is missing or its view has a different type.
   */
  public AccompanyReadEditView_ViewBinding(AccompanyReadEditView target, View source) {
    this.target = target;

    target.stateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'stateView'", StateView.class);
    target.ivBookCover = Utils.findRequiredViewAsType(source, R.id.iv_book_cover, "field 'ivBookCover'", ImageView.class);
    target.tvBookName = Utils.findRequiredViewAsType(source, R.id.tv_book_name, "field 'tvBookName'", TextView.class);
    target.tvBookAuthor = Utils.findRequiredViewAsType(source, R.id.tv_book_author, "field 'tvBookAuthor'", TextView.class);
    // The binding requires a Button, so the layout element behind btn_change_book must stay a
    // Button.
    target.btnChangeBook = Utils.findRequiredViewAsType(source, R.id.btn_change_book, "field 'btnChangeBook'", Button.class);
    target.recyclerViewTaskClass = Utils.findRequiredViewAsType(source, R.id.recycler_task_class, "field 'recyclerViewTaskClass'", RecyclerView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    target.ivInfoOpen = Utils.findRequiredViewAsType(source, R.id.iv_info_open, "field 'ivInfoOpen'", ImageView.class);
    target.tvPushStartTime = Utils.findRequiredViewAsType(source, R.id.tv_push_start_time, "field 'tvPushStartTime'", TextView.class);
    target.ivPushInfoOpen = Utils.findRequiredViewAsType(source, R.id.iv_push_info_open, "field 'ivPushInfoOpen'", ImageView.class);
    // The layout id tv_book_check_points_number and the field name tvCheckPointNumber differ, so
    // renaming either one means updating this pairing by hand.
    target.tvCheckPointNumber = Utils.findRequiredViewAsType(source, R.id.tv_book_check_points_number, "field 'tvCheckPointNumber'", TextView.class);
    target.llBookName = Utils.findRequiredViewAsType(source, R.id.ll_book_name, "field 'llBookName'", LinearLayout.class);
    target.llReadSpeedCustom = Utils.findRequiredViewAsType(source, R.id.ll_read_speed_custom, "field 'llReadSpeedCustom'", LinearLayout.class);
    target.etReadSpeed = Utils.findRequiredViewAsType(source, R.id.et_read_speed, "field 'etReadSpeed'", EditText.class);
    target.llDailyReadTimeCustom = Utils.findRequiredViewAsType(source, R.id.ll_read_time_custom, "field 'llDailyReadTimeCustom'", LinearLayout.class);
    target.etDailyReadTime = Utils.findRequiredViewAsType(source, R.id.et_read_time, "field 'etDailyReadTime'", EditText.class);
  }

  @Override
  public void unbind() {
    AccompanyReadEditView target = this.target;
    // A second unbind fails loudly here instead of silently doing nothing, because target was
    // already set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference lets the view hierarchy be released when the screen goes away.
    // After this point the target must not touch any of these fields.
    target.stateView = null;
    target.ivBookCover = null;
    target.tvBookName = null;
    target.tvBookAuthor = null;
    target.btnChangeBook = null;
    target.recyclerViewTaskClass = null;
    target.tvStartTime = null;
    target.ivInfoOpen = null;
    target.tvPushStartTime = null;
    target.ivPushInfoOpen = null;
    target.tvCheckPointNumber = null;
    target.llBookName = null;
    target.llReadSpeedCustom = null;
    target.etReadSpeed = null;
    target.llDailyReadTimeCustom = null;
    target.etDailyReadTime = null;
  }
}
