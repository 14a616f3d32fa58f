/*
 * Loads the answer details of one task for a given class and lesson, and turns them into a single
 * success notification. Listeners get the full response when it holds at least one question, and
 * otherwise the String marker TASK_ANSWER_EMPTY.
 */
package com.lornebex.ixdalio.teacher.model.activity;

import com.lornebex.ixdalio.teacher.frame.model.BaseModel;
import com.lornebex.ixdalio.teacher.net.DataManager;
import com.lornebex.ixdalio.teacher.net.inject.component.DaggerModelComponent;
import com.lornebex.ixdalio.teacher.net.response.ResponseTaskAnswerDetails;
import com.lornebex.ixdalio.teacher.net.util.BaseSubscriber;
import com.lornebex.ixdalio.teacher.util.filter.FilterManger;
import com.lornebex.ixdalio.teacher.util.filter.NetFilter;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TaskDetailModel extends BaseModel{
    @Inject
    protected DataManager manager;
    public TaskDetailModel(){
        DaggerModelComponent.create().inject(this);
    }

    /**
     * When the filter check returns true, the method returns without sending any notification.
     */
    public void getTaskAnswers(String taskId,String clazzId,String lessonId){
        if(FilterManger.instance().filter(new NetFilter())){
            return;
        }

        this.manager.getTaskAnswerDetails(taskId,clazzId,lessonId).observeOn(AndroidSchedulers.mainThread()).
                subscribeOn(Schedulers.io()).subscribe(new BaseSubscriber<ResponseTaskAnswerDetails>() {
            @Override
            public void onNext(ResponseTaskAnswerDetails s) {
                // The BaseSubscriber handling runs before the result is inspected.
                super.onNext(s);
                if(s!=null){
                    // A null data object, a null question list and an empty list all collapse to
                    // the same marker, so listeners cannot tell them apart; a null response sends
                    // nothing.
                    if(s.data==null){
                        TaskDetailModel.this.notifySuccess("TASK_ANSWER_EMPTY");
                    }else{
                        if(s.data.questionList==null){
                            TaskDetailModel.this.notifySuccess("TASK_ANSWER_EMPTY");
                        }else if(s.data.questionList.isEmpty()){
                            TaskDetailModel.this.notifySuccess("TASK_ANSWER_EMPTY");
                        }else {
                            TaskDetailModel.this.notifySuccess(s);
                        }
                    }

                }
            }
        });
    }
}
