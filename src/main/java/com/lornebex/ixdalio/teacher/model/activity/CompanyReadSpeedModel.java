/*
 * Fetches the reading speed rules and passes each response to the presenter through notifySuccess.
 */
package com.lornebex.ixdalio.teacher.model.activity;

import com.app.base.tool.log.DLog;
import com.lornebex.ixdalio.teacher.frame.model.BaseModel;
import com.lornebex.ixdalio.teacher.net.DataManager;
import com.lornebex.ixdalio.teacher.net.inject.component.DaggerModelComponent;
import com.lornebex.ixdalio.teacher.net.response.ResponseCompanyReadSpeedRule;
import com.lornebex.ixdalio.teacher.net.util.BaseSubscriber;
import com.lornebex.ixdalio.teacher.util.filter.FilterManger;
import com.lornebex.ixdalio.teacher.util.filter.NetFilter;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CompanyReadSpeedModel extends BaseModel {
    @Inject
    protected DataManager manager;

    public CompanyReadSpeedModel() {
        DaggerModelComponent.create().inject(this);
    }

    /**
     * When the network filter returns true, this returns without notifying anyone, so a caller
     * waiting for a callback gets none.
     */
    public void getCompanyReadSpeedRule() {
        if (FilterManger.instance().filter(new NetFilter())) {
            return;
        }
        manager.getCompanyReadSpeedRule()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResponseCompanyReadSpeedRule>() {
                    @Override
                    public void onNext(ResponseCompanyReadSpeedRule response) {

                        // The response is forwarded without a null or empty check.
                        notifySuccess(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only passed to the base subscriber and logged; notifyError is
                        // not called, so the presenter hears only of successes.
                        super.onError(e);
                        DLog.e(e.toString());
                    }
                });
    }
}
