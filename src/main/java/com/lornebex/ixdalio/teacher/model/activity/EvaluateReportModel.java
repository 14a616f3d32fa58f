/*
 * Fetches one page of a class's evaluation report list through the injected DataManager. The
 * request runs on the io scheduler and its result is delivered on the main thread. A page result
 * goes to notifySuccess, while a failure is logged and then forwarded to notifyError.
 */
package com.lornebex.ixdalio.teacher.model.activity;

import com.app.base.tool.log.DLog;
import com.lornebex.ixdalio.teacher.frame.model.BaseModel;
import com.lornebex.ixdalio.teacher.net.DataManager;
import com.lornebex.ixdalio.teacher.net.inject.component.DaggerModelComponent;
import com.lornebex.ixdalio.teacher.net.response.ResponseEvaluateList;
import com.lornebex.ixdalio.teacher.net.util.BaseSubscriber;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EvaluateReportModel extends BaseModel {
    @Inject
    protected DataManager manager;
    public  EvaluateReportModel() {
        DaggerModelComponent.create().inject(this);
    }

    /**
     * pageNo and pageSize are passed on unchecked, so their base and bounds are whatever
     * getEvaluateReportList expects.
     */
    public void getEvalListInfo(String classId, int  pageNo,int pageSize) {
        manager.getEvaluateReportList(classId, pageNo,pageSize).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(
                new BaseSubscriber<ResponseEvaluateList>() {
                    @Override
                    public void onNext(ResponseEvaluateList response) {
                        notifySuccess(response);
                    }
                    @Override
                    public void onError(Throwable e) {
                        // Runs BaseSubscriber's own error handling before the local logging and
                        // notification.
                        super.onError(e);
                        DLog.e(e.getMessage());
                        notifyError(e);
                    }
                });
    }
}
