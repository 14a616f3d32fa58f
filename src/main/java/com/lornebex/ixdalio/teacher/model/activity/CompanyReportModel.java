/*
 * Loads the word data of one reading detail and reports it to the presenter, turning a missing
 * body or missing data into EmptyException.
 */
package com.lornebex.ixdalio.teacher.model.activity;

import com.app.base.widget.stateview.exception.EmptyException;
import com.lornebex.ixdalio.teacher.frame.model.BaseModel;
import com.lornebex.ixdalio.teacher.net.DataManager;
import com.lornebex.ixdalio.teacher.net.inject.component.DaggerModelComponent;
import com.lornebex.ixdalio.teacher.net.response.ResponseGetCompanyReadWords;
import com.lornebex.ixdalio.teacher.net.util.BaseSubscriber;
import com.lornebex.ixdalio.teacher.util.filter.FilterManger;
import com.lornebex.ixdalio.teacher.util.filter.NetFilter;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CompanyReportModel extends BaseModel {
    @Inject
    protected DataManager manager;

    public CompanyReportModel() {
        DaggerModelComponent.create().inject(this);
    }

    /**
     * readDetailId goes to the server unchanged. With a true network-filter result the method
     * returns with no callback at all, whereas a failed request still reaches notifyError.
     */
    public void getReadWordsData(String readDetailId) {
        if (FilterManger.instance().filter(new NetFilter())) {
            return;
        }
        manager.getCompanyReadWords(readDetailId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResponseGetCompanyReadWords>() {
                    @Override
                    public void onNext(ResponseGetCompanyReadWords amqpResponse) {
                        // Only a non-null response with non-null data counts as success; anything
                        // else reaches the presenter as EmptyException, and request failures pass
                        // through notifyError unchanged.
                        if (amqpResponse != null && amqpResponse.data != null) {
                            notifySuccess(amqpResponse);
                        } else {
                            notifyError(new EmptyException());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        notifyError(e);
                    }
                });
    }
}
