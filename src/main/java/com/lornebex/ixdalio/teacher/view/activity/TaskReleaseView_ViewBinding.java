/*
 * Connects TaskReleaseView to its layout in the Butter Knife pattern. The constructor finds each
 * view by its id under source and assigns it to the matching package-private field of the target.
 * unbind clears those fields again and can only be called once.
 */
package com.lornebex.ixdalio.teacher.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.widget.TitleCommonView;

public class TaskReleaseView_ViewBinding implements Unbinder {
    /**
     * Kept until unbind so the fields can be cleared; null afterwards.
     */
    private TaskReleaseView target;

    /**
     * Each lookup requires the view to exist and to have the given type, otherwise Butter Knife
     * throws with the quoted field name in the message. All bindings must finish before any
     * TaskReleaseView method touches the views.
     */
    public TaskReleaseView_ViewBinding(TaskReleaseView target, View source) {
        this.target = target;

        target.titleCommonView = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'titleCommonView'", TitleCommonView.class);
        target.ivBookCover = Utils.findRequiredViewAsType(source, R.id.iv_book_cover, "field 'ivBookCover'", ImageView.class);
        target.tvBookName = Utils.findRequiredViewAsType(source, R.id.tv_book_name, "field 'tvBookName'", TextView.class);
        target.tvBookAuthor = Utils.findRequiredViewAsType(source, R.id.tv_book_author, "field 'tvBookAuthor'", TextView.class);
        // The view with id btn_submit is the one TaskReleaseView hides when it loads a server
        // task.
        target.btnChangeBook = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnChangeBook'", Button.class);
        target.etTaskTitle = Utils.findRequiredViewAsType(source, R.id.et_task_name, "field 'etTaskTitle'", EditText.class);
        target.etTaskDes = Utils.findRequiredViewAsType(source, R.id.et_task_des, "field 'etTaskDes'", EditText.class);
        target.rvClass = Utils.findRequiredViewAsType(source, R.id.recycler_task_class, "field 'rvClass'", RecyclerView.class);
        target.tvTaskDateStart = Utils.findRequiredViewAsType(source, R.id.tv_task_date_start, "field 'tvTaskDateStart'", TextView.class);
        target.tvTaskDateEnd = Utils.findRequiredViewAsType(source, R.id.tv_task_date_end, "field 'tvTaskDateEnd'", TextView.class);
        target.llTaskDataEnd = Utils.findRequiredViewAsType(source, R.id.ll_task_date_end, "field 'llTaskDataEnd'", LinearLayout.class);
        target.cardVBook = Utils.findRequiredViewAsType(source, R.id.card_view_book, "field 'cardVBook'", CardView.class);
        target.llAddBook = Utils.findRequiredViewAsType(source, R.id.ll_add_book, "field 'llAddBook'", LinearLayout.class);
        target.flQuestion = Utils.findRequiredViewAsType(source, R.id.fl_question, "field 'flQuestion'", FrameLayout.class);
        target.btnSelectQuestion = Utils.findRequiredViewAsType(source, R.id.btn_select_question, "field 'btnSelectQuestion'", Button.class);
        target.btnChangeQuestion = Utils.findRequiredViewAsType(source, R.id.btn_change_question, "field 'btnChangeQuestion'", Button.class);
        target.tvQuestionNum = Utils.findRequiredViewAsType(source, R.id.tv_selected_question_number, "field 'tvQuestionNum'", TextView.class);
        target.tvQuestionTitle = Utils.findRequiredViewAsType(source, R.id.tv_question_title, "field 'tvQuestionTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        TaskReleaseView target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so the binder no longer holds a reference to the
        // view object.
        this.target = null;

        // Nulling every field drops the references to the view hierarchy; any TaskReleaseView
        // method that touches views after this throws NullPointerException.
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
        target.flQuestion = null;
        target.btnSelectQuestion = null;
        target.btnChangeQuestion = null;
        target.tvQuestionNum = null;
        target.tvQuestionTitle = null;
    }
}
