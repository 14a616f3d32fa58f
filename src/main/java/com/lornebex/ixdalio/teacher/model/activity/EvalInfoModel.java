/*
 * Loads a class's evaluation student list and submits a student-supervision pairing through the
 * injected DataManager. Each request is an RxJava call that runs on the io scheduler and delivers
 * its result on the main thread. A successful response goes unchanged to notifySuccess from
 * BaseModel, so listeners tell the two calls apart by response type. The constructor must finish
 * injecting manager before either method is called.
 */
package com.lornebex.ixdalio.teacher.model.activity;

import com.lornebex.ixdalio.teacher.frame.model.BaseModel;
import com.lornebex.ixdalio.teacher.net.DataManager;
import com.lornebex.ixdalio.teacher.net.inject.component.DaggerModelComponent;
import com.lornebex.ixdalio.teacher.net.request.RequestSuperviseStu;
import com.lornebex.ixdalio.teacher.net.response.ResponseBoolean;
import com.lornebex.ixdalio.teacher.net.response.ResponseEvalStudentList;
import com.lornebex.ixdalio.teacher.net.util.BaseSubscriber;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EvalInfoModel extends BaseModel {
    @Inject
    protected DataManager manager;
    /**
     * Builds a fresh component for each instance and fills manager; until this runs the field is
     * null.
     */
    public EvalInfoModel() {
        DaggerModelComponent.create().inject(this);
    }

    public void getEvalInfo(String classId, String subject) {
        manager.getEvalStudentList(classId, subject).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(
                new BaseSubscriber<ResponseEvalStudentList>() {
                    @Override
                    public void onNext(ResponseEvalStudentList response) {
                        notifySuccess(response);
                    }
                });
    }


    /**
     * Wraps both ids in one request object, target first and supervisor second.
     */
    public void studentSupervise(String targetStudentId, String superStudentId){
        manager.studentSupervise(new RequestSuperviseStu(targetStudentId,superStudentId))
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new BaseSubscriber<ResponseBoolean>() {

                    @Override
                    public void onNext(ResponseBoolean response) {
                        notifySuccess(response);
                    }
                });
    }
}
