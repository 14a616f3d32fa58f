/*
 * Fetches the protocol notice for a role and forwards the response to listeners unchanged, sending
 * any error to notifyError.
 */
package com.lornebex.ixdalio.teacher.model.activity;

import com.lornebex.ixdalio.teacher.frame.model.BaseModel;
import com.lornebex.ixdalio.teacher.net.DataManager;
import com.lornebex.ixdalio.teacher.net.inject.component.DaggerModelComponent;
import com.lornebex.ixdalio.teacher.net.response.ResponseProtocolNotice;
import com.lornebex.ixdalio.teacher.net.util.BaseSubscriber;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ProtocolNoticeModel extends BaseModel {

    /**
     * Role codes for getProtocolNotice's role argument, sent as strings.
     */
    public  static final String ROLE_TEA = "2";
    public  static final String ROLE_STU = "1";

    @Inject
    protected DataManager manager;

    public ProtocolNoticeModel() {
        DaggerModelComponent.create().inject(this);
    }

    public void getProtocolNotice(String role){
        manager.getProtocolNotice(role).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResponseProtocolNotice>() {

                    @Override
                    public void onNext(ResponseProtocolNotice data) {
                        notifySuccess(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // super.onError is not called here before the error is reported.
                        notifyError(e);
                    }
                });
    }

}
