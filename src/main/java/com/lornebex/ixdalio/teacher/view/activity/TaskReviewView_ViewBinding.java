/*
 * Connects TaskReviewView to its layout in the Butter Knife pattern. The constructor finds the
 * title bar, rating view and comment field by id and assigns them to the target. unbind nulls them
 * and throws if it is called a second time.
 */
package com.lornebex.ixdalio.teacher.view.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.widget.RatingView;
import com.lornebex.ixdalio.teacher.widget.TitleCommonView;

public class TaskReviewView_ViewBinding implements Unbinder {
    private TaskReviewView target;

    public TaskReviewView_ViewBinding(TaskReviewView target, View source) {
        this.target = target;

        target.titleCommonView = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'titleCommonView'", TitleCommonView.class);
        target.ratingView = Utils.findRequiredViewAsType(source, R.id.rating_view, "field 'ratingView'", RatingView.class);
        target.etComment = Utils.findRequiredViewAsType(source, R.id.et_task_comment, "field 'etComment'", EditText.class);
    }

    @Override
    public void unbind() {
        TaskReviewView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleCommonView = null;
        target.ratingView = null;
        target.etComment = null;
    }
}
