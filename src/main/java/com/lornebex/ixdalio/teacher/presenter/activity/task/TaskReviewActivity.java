/*
 * Hosts the screen for grading and commenting on one work item, identified by the intent's "id"
 * extra. inCreate checks the extras, pre-fills the view when editing and wires the title bar: the
 * left button closes the screen, and the right one builds a request through the view's
 * contentFilter and hands it to the model. The model reports back through onSuccess and onError,
 * which either close the screen or free the right button for another try.
 */
package com.lornebex.ixdalio.teacher.presenter.activity.task;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.app.base.widget.UICToast;
import com.lornebex.ixdalio.teacher.data.db.DBWorkComment;
import com.lornebex.ixdalio.teacher.frame.presenter.ActivityPresenter;
import com.lornebex.ixdalio.teacher.model.activity.TaskModel;
import com.lornebex.ixdalio.teacher.net.request.RequestTaskComment;
import com.lornebex.ixdalio.teacher.view.activity.TaskReviewView;

public class TaskReviewActivity extends ActivityPresenter<TaskModel, TaskReviewView> {
    @Override
    public Class<TaskReviewView> getRootViewClass() {
        return TaskReviewView.class;
    }

    @Override
    public Class<TaskModel> getRootModelClass() {
        return TaskModel.class;
    }

    @Override
    public void inCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        String comment = intent.getStringExtra("comment");
        String grade = intent.getStringExtra("grade");
        String workId = intent.getStringExtra("id");//作业id
        boolean isEdit = intent.getBooleanExtra("isEdit", false);
        // Without a work id there is nothing to attach the comment to, so the screen closes before
        // any view wiring.
        if (TextUtils.isEmpty(workId)) {
            finish();
            return;
        }
        // Only edit mode shows the existing grade and comment. A new review starts with an empty
        // form.
        if (isEdit) {
            getViewRef().setCommentInfo(new DBWorkComment(workId, grade, comment));
        }
        getViewRef().setTitle(v -> finish(), v -> {
            RequestTaskComment commit = getViewRef().contentFilter();
            // A null request means the view rejected the input, so nothing is sent.
            if (commit != null) {
                // Skips sending when nothing changed: with grade "A" and comment "good" passed in
                // and submitted again, a toast shows and no request goes out. An empty comment
                // always counts as changed.
                if (commit.getGrade().equals(grade) && !TextUtils.isEmpty(commit.getComment()) && commit.getComment().equals(comment)) {
                    // No request will finish here, so the title's right button is released by
                    // hand.
                    getViewRef().getTitleCommonView().releaseRightClick();
                    UICToast.instance().showNormalToast("点评未更改");
                }else {
                    commit.setId(workId);//作业id
                    getModelRef().sendTaskComment(commit);
                }
            }
        });
    }

    @Override
    public void onError(Throwable throwable) {
        // After a failed send, releasing the right button lets the user submit again.
        super.onError(throwable);
        getViewRef().getTitleCommonView().releaseRightClick();
    }

    @Override
    public <T> void onSuccess(T t) {
        // The model reports plain status strings. "comment_success" sets result code 102 for the
        // caller, while "comment_save" closes without setting a result.
        if (t instanceof String) {
            if ("comment_success".equals(t)) {
                UICToast.instance().showNormalToast("评价发布成功");
                setResult(102);
                finish();
            } else if ("comment_save".equals(t)) {
                UICToast.instance().showNormalToast("评价已保存到本地");
                finish();
            }
        } else if (t instanceof DBWorkComment) {
            getViewRef().setCommentInfo((DBWorkComment) t);
        }
    }

    @Override
    public FragmentActivity bindActivity() {
        return this;
    }

    @Override
    public FragmentActivity getContext() {
        return this;
    }

    @Override
    public void inDestroy() {

    }
}
