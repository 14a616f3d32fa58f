/*
 * Previews the chosen questions in their current order and lets the teacher remove or reorder
 * them, save and go back, or submit. inCreate asks TaskQuestionModel for the selected questions in
 * order, and onSuccess binds that list to the view. After each save or submit, onSuccess receives
 * a String tag that decides which result code is handed back before finish. Every request shows
 * the loading layout first, and any String reply restores the data layout.
 */
package com.lornebex.ixdalio.teacher.presenter.activity.task;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.frame.presenter.ActivityPresenter;
import com.lornebex.ixdalio.teacher.model.activity.TaskQuestionModel;
import com.lornebex.ixdalio.teacher.view.activity.TaskQuPreviewView;

/**
 * 已选题目预览页面，声明界面的view和model
 */
public class TaskQuPreviewActivity extends ActivityPresenter<TaskQuestionModel, TaskQuPreviewView> {

    /**
     * newInstance starts this screen with this code, and the selector's onActivityResult compares
     * it against its own REQUEST_CODE, which is also 1.
     */
    public static final int REQUEST_CODE = 1;
    /**
     * Returned after a submit, so the selector reports completion to its own caller and closes.
     */
    public static final int RESPONSE_CODE_FINISH = 2;
    /**
     * Returned after a save when the view reports deletions, so the selector reloads its selected
     * list.
     */
    public static final int RESPONSE_CODE_FINISH_REFRESH = 3;

    public static void newInstance(Activity activity) {
        Intent intent = new Intent(activity, TaskQuPreviewActivity.class);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public Class<TaskQuPreviewView> getRootViewClass() {
        return TaskQuPreviewView.class;
    }

    @Override
    public Class<TaskQuestionModel> getRootModelClass() {
        return TaskQuestionModel.class;
    }


    @Override
    public void inCreate(Bundle savedInstanceState) {
        bindClickListener(R.id.tv_select_question,R.id.tv_submit);
        // The title's back action saves the adapter's current list instead of leaving at once, so
        // changes made here are kept before closing.
        getViewRef().setTitle(v -> {
            getViewRef().getStateView().showLoadingLayout();
            getModelRefByNoDialog().saveSelectedQuestion(getViewRef().getAdapter().getData());
        });

        getModelRefByNoDialog().getSelectedQuestionsInOrder();
    }

    @Override
    public <T> void onSuccess(T data) {
        if (data instanceof TaskQuestionModel.SelectedQuestionS) {
            TaskQuestionModel.SelectedQuestionS selectedQuestionS = (TaskQuestionModel.SelectedQuestionS) data;
            getViewRef().bindData(selectedQuestionS);
        }else if (data instanceof String){
            getViewRef().getStateView().showDataLayout();

            switch ((String)data){
                case "Save_Question"://预览后 返回的
                    // When nothing was deleted no result is set, so the caller receives the
                    // default RESULT_CANCELED.
                    if (getViewRef().isDel()){
                        setResult(RESPONSE_CODE_FINISH_REFRESH);
                    }
                    finish();
                    break;
                case "Save_Question_Submit"://提交
                    setResult(RESPONSE_CODE_FINISH);
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_select_question:
                getViewRef().getStateView().showLoadingLayout();
                getModelRefByNoDialog().saveSelectedQuestion(getViewRef().getAdapter().getData());
                break;
            // Submitting sends the same adapter list as saving, but its reply tag leads to
            // RESPONSE_CODE_FINISH.
            case R.id.tv_submit:
                getViewRef().getStateView().showLoadingLayout();
                getModelRefByNoDialog().submitSelectedQuestion(getViewRef().getAdapter().getData());
                break;
        }
    }

    @Override
    public FragmentActivity bindActivity() {
        return this;
    }

}
