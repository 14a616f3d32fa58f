/*
 * Sends one stored audio progress record to the server and deletes the local copy once a response
 * arrives. The constructor fills the DataManager field through the Dagger component, so
 * saveProgress can rely on it. A true result from FilterManger for a NetFilter ends the call with
 * a net_error notification. Otherwise the request runs on the IO scheduler and its callbacks
 * arrive on the Android main thread.
 */
package com.lornebex.ixdalio.teacher.presenter.service.audiotask;

import com.lornebex.ixdalio.teacher.data.db.DBAudioProgress;
import com.lornebex.ixdalio.teacher.frame.model.BaseModel;
import com.lornebex.ixdalio.teacher.net.DataManager;
import com.lornebex.ixdalio.teacher.net.inject.component.DaggerModelComponent;
import com.lornebex.ixdalio.teacher.net.response.BaseResponse;
import com.lornebex.ixdalio.teacher.net.util.BaseSubscriber;
import com.lornebex.ixdalio.teacher.util.filter.FilterManger;
import com.lornebex.ixdalio.teacher.util.filter.NetFilter;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AudioProgressModel extends BaseModel {

    @Inject
    protected DataManager manager;

    public AudioProgressModel() {
        DaggerModelComponent.create().inject(this);
    }

    public void saveProgress(final DBAudioProgress progress) {
        boolean b = FilterManger.instance().filter(new NetFilter());
        if (b) {
            notifyError(new Exception("net_error"));
            return;
        }

        manager.saveAudioProgress(progress)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BaseResponse>() {
                    @Override
                    public void onNext(BaseResponse response) {
                        super.onNext(response);
                        // The row is deleted only here, so after an error it stays in the local
                        // table.
                        progress.delete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }
}
