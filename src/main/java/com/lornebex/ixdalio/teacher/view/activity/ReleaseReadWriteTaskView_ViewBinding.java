/*
 * Connects each annotated field of ReleaseReadWriteTaskView to its view in the inflated layout and
 * later releases those links. The constructor looks up every id inside the given root view and
 * assigns the result to the matching field. unbind clears the same fields so the host no longer
 * holds the views. Each binding can be unbound once, and the quoted field names only appear in
 * error messages.
 */
package com.lornebex.ixdalio.teacher.view.activity;

import android.view.View;
import android.widget.Button;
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

public class ReleaseReadWriteTaskView_ViewBinding implements Unbinder {
  private ReleaseReadWriteTaskView target;

  public ReleaseReadWriteTaskView_ViewBinding(ReleaseReadWriteTaskView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view is not of the
    // expected class. A layout change that drops or retypes one of these views therefore fails
    // here, at bind time.
    target.titleCommonView = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'titleCommonView'", TitleCommonView.class);
    target.ivBookCover = Utils.findRequiredViewAsType(source, R.id.iv_book_cover, "field 'ivBookCover'", ImageView.class);
    target.tvBookName = Utils.findRequiredViewAsType(source, R.id.tv_book_name, "field 'tvBookName'", TextView.class);
    target.tvBookAuthor = Utils.findRequiredViewAsType(source, R.id.tv_book_author, "field 'tvBookAuthor'", TextView.class);
    // The view with id btn_submit is bound to the field named btnChangeBook.
    target.btnChangeBook = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnChangeBook'", Button.class);
    target.etTaskTitle = Utils.findRequiredViewAsType(source, R.id.et_task_name, "field 'etTaskTitle'", EditText.class);
    target.etTaskDes = Utils.findRequiredViewAsType(source, R.id.et_task_des, "field 'etTaskDes'", EditText.class);
    target.rvClass = Utils.findRequiredViewAsType(source, R.id.recycler_task_class, "field 'rvClass'", RecyclerView.class);
    target.tvTaskDateStart = Utils.findRequiredViewAsType(source, R.id.tv_task_date_start, "field 'tvTaskDateStart'", TextView.class);
    target.tvTaskDateEnd = Utils.findRequiredViewAsType(source, R.id.tv_task_date_end, "field 'tvTaskDateEnd'", TextView.class);
    target.llTaskDataEnd = Utils.findRequiredViewAsType(source, R.id.ll_task_date_end, "field 'llTaskDataEnd'", LinearLayout.class);
    target.cardVBook = Utils.findRequiredViewAsType(source, R.id.card_view_book, "field 'cardVBook'", CardView.class);
    target.llAddBook = Utils.findRequiredViewAsType(source, R.id.ll_add_book, "field 'llAddBook'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ReleaseReadWriteTaskView target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before nulling the fields makes any later unbind fail at once.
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
  }
}
