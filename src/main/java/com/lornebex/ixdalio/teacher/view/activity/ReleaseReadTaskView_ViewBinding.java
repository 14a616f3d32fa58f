/*
 * Binds each annotated view field of ReleaseReadTaskView to its view in the given layout root, and
 * clears those fields again on unbind. The constructor must run after the layout is inflated,
 * because every lookup uses ButterKnife's required-view helper, which fails when an id is missing
 * or has the wrong type. unbind undoes exactly the assignments the constructor made and can run
 * only once per binding.
 */
package com.lornebex.ixdalio.teacher.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.widget.TitleCommonView;

public class ReleaseReadTaskView_ViewBinding implements Unbinder {
  /**
   * Holds the bound view until unbind; null afterwards marks the binding as cleared.
   */
  private ReleaseReadTaskView target;

  /**
   * source is the root view to search; each field is assigned in the order of its declaration in
   * the target class.
   */
  public ReleaseReadTaskView_ViewBinding(ReleaseReadTaskView target, View source) {
    this.target = target;

    // The quoted field description is only used in the error message if the lookup fails.
    target.titleCommonView = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'titleCommonView'", TitleCommonView.class);
    target.ivBookCover = Utils.findRequiredViewAsType(source, R.id.iv_book_cover, "field 'ivBookCover'", ImageView.class);
    target.tvBookName = Utils.findRequiredViewAsType(source, R.id.tv_book_name, "field 'tvBookName'", TextView.class);
    target.tvBookAuthor = Utils.findRequiredViewAsType(source, R.id.tv_book_author, "field 'tvBookAuthor'", TextView.class);
    // The view with id btn_submit is the one stored as btnChangeBook, which is hidden when an
    // edited task is loaded.
    target.btnChangeBook = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnChangeBook'", Button.class);
    target.etTaskTitle = Utils.findRequiredViewAsType(source, R.id.et_task_name, "field 'etTaskTitle'", EditText.class);
    target.etTaskDes = Utils.findRequiredViewAsType(source, R.id.et_task_des, "field 'etTaskDes'", EditText.class);
    target.rvClass = Utils.findRequiredViewAsType(source, R.id.recycler_task_class, "field 'rvClass'", RecyclerView.class);
    target.tvTaskDateStart = Utils.findRequiredViewAsType(source, R.id.tv_task_date_start, "field 'tvTaskDateStart'", TextView.class);
    target.tvTaskDateEnd = Utils.findRequiredViewAsType(source, R.id.tv_task_date_end, "field 'tvTaskDateEnd'", TextView.class);
    target.llTaskDataEnd = Utils.findRequiredViewAsType(source, R.id.ll_task_date_end, "field 'llTaskDataEnd'", LinearLayout.class);
    target.cardVBook = Utils.findRequiredViewAsType(source, R.id.card_view_book, "field 'cardVBook'", CardView.class);
    target.llAddBook = Utils.findRequiredViewAsType(source, R.id.ll_add_book, "field 'llAddBook'", LinearLayout.class);
    target.tvConditionTitle = Utils.findRequiredViewAsType(source, R.id.tv_condition_title, "field 'tvConditionTitle'", TextView.class);
    target.llTaskCondition = Utils.findRequiredViewAsType(source, R.id.ll_task_condition, "field 'llTaskCondition'", LinearLayout.class);
    target.llNewReadTotalBook = Utils.findRequiredViewAsType(source, R.id.ll_new_read_total_book, "field 'llNewReadTotalBook'", LinearLayout.class);
    target.tvEditReadTotalBook = Utils.findRequiredViewAsType(source, R.id.tv_edit_read_total_book, "field 'tvEditReadTotalBook'", TextView.class);
    target.cbTaskCondition = Utils.findRequiredViewAsType(source, R.id.cb_task_condition, "field 'cbTaskCondition'", CheckBox.class);
    target.tvCompleteConditionNotice = Utils.findRequiredViewAsType(source, R.id.tv_complete_condition_notice, "field 'tvCompleteConditionNotice'", TextView.class);
  }

  /**
   * Sets every bound field back to null so the target no longer holds the views.
   */
  @Override
  public void unbind() {
    ReleaseReadTaskView target = this.target;
    // A second call finds target already null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding reference is dropped before the fields are cleared, so the binding can never be
    // reused.
    this.target = null;

    target.titleCommonView = null;
    target.ivBookCover = null;
    target.tvBookName = null;
    target.tvBookAuthor = null;
    target.btnChangeBook = null;
    target.etTaskTitle = null;
    target.etTaskDes = null;
    target.rvClass = null;
    target.tvTaskDateStart = null;
    target.tvTaskDateEnd = null;
    target.llTaskDataEnd = null;
    target.cardVBook = null;
    target.llAddBook = null;
    target.tvConditionTitle = null;
    target.llTaskCondition = null;
    target.llNewReadTotalBook = null;
    target.tvEditReadTotalBook = null;
    target.cbTaskCondition = null;
    target.tvCompleteConditionNotice = null;
  }
}
