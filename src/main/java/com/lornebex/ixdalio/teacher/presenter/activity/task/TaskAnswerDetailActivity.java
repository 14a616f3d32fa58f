/*
 * Shows answer details for one book, search type and student, all read from intent extras. The
 * view is given the search type and a back-to-finish title, then the model requests the answers. A
 * ResponseTaskAnswerDetails fills the view, while the string "TASK_ANSWER_EMPTY" switches it to
 * the empty state.
 */
package com.lornebex.ixdalio.teacher.presenter.activity.task;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.lornebex.ixdalio.teacher.frame.presenter.ActivityPresenter;
import com.lornebex.ixdalio.teacher.model.activity.TaskDetailModel;
import com.lornebex.ixdalio.teacher.net.response.ResponseTaskAnswerDetails;
import com.lornebex.ixdalio.teacher.view.activity.TaskAnswerDetailView;

public class TaskAnswerDetailActivity extends ActivityPresenter<TaskDetailModel, TaskAnswerDetailView> {

    @Override
    public Class<TaskAnswerDetailView> getRootViewClass() {
        return TaskAnswerDetailView.class;
    }

    @Override
    public Class<TaskDetailModel> getRootModelClass() {
        return TaskDetailModel.class;
    }

    @Override
    public void inCreate(Bundle savedInstanceState) {
        // All three extras are read as strings; a missing one is null and is passed on unchanged.
        String bookInfoId = getIntent().getStringExtra("bookInfoId");
        String searchType = getIntent().getStringExtra("searchType");
        String studentId = getIntent().getStringExtra("studentId");
        // The same search type sets both the detail type and the title, before any data is
        // requested.
        getViewRef().setTaskDetailType(searchType);
        getViewRef().setTitle(v -> finish(), searchType);


        getModelRef().getTaskAnswers(bookInfoId, searchType, studentId);
    }

    @Override
    public <T> void onSuccess(T response) {
        if (response instanceof ResponseTaskAnswerDetails) {
            getViewRef().setData(((ResponseTaskAnswerDetails) response).data);
        } else if (response instanceof String) {
            // Any string other than "TASK_ANSWER_EMPTY" is ignored, and the view stays as it is.
            switch ((String) response) {
                case "TASK_ANSWER_EMPTY":
                    getViewRef().showEmpty();
                    break;
            }
        }
    }

    @Override
    public FragmentActivity bindActivity() {
        return this;
    }
}
