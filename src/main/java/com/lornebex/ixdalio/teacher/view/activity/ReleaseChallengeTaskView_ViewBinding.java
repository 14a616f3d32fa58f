/*
 * Butter Knife binding for ReleaseChallengeTaskView: the constructor finds each required view by
 * id in source, casts it and stores it in the target's package-private fields. unbind clears those
 * fields and the stored target, so it can run only once.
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

public class ReleaseChallengeTaskView_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; while it is null, unbind throws.
     */
    private ReleaseChallengeTaskView target;

    /**
     * Utils.findRequiredViewAsType fails when an id is absent from source or has another view
     * type, and the field description it is given names the field in that error.
     */
    public ReleaseChallengeTaskView_ViewBinding(ReleaseChallengeTaskView target, View source) {
        this.target = target;

        target.titleCommonView = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'titleCommonView'", TitleCommonView.class);
        target.ivBookCover = Utils.findRequiredViewAsType(source, R.id.iv_book_cover, "field 'ivBookCover'", ImageView.class);
        target.tvBookName = Utils.findRequiredViewAsType(source, R.id.tv_book_name, "field 'tvBookName'", TextView.class);
        target.tvBookAuthor = Utils.findRequiredViewAsType(source, R.id.tv_book_author, "field 'tvBookAuthor'", TextView.class);
        // btn_submit is bound to the field named btnChangeBook, which the view hides while
        // editing.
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
        // Each id matches the field's @BindView annotation in ReleaseChallengeTaskView, so the two
        // must change together.
        target.llQuestionSelected = Utils.findRequiredViewAsType(source, R.id.ll_question_selected, "field 'llQuestionSelected'", LinearLayout.class);
    }

    /**
     * Drops references to the views so the target no longer holds the layout.
     */
    @Override
    public void unbind() {
        ReleaseChallengeTaskView target = this.target;
        // A second call finds target already null and throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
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
        target.flQuestion = null;
        target.btnSelectQuestion = null;
        target.btnChangeQuestion = null;
        target.tvQuestionNum = null;
        target.tvQuestionTitle = null;
        target.llQuestionSelected = null;
    }
}
