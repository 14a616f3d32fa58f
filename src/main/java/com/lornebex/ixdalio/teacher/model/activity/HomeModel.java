/*
 * Requests the current user's message count unless a network filter blocks it, and reports the
 * outcome through notifySuccess on the main thread. Both outcomes use the success channel: a
 * MessageCountResponse on success, or the string marker Error_GetMessageNum on failure. Listeners
 * must therefore check the argument's type.
 */
package com.lornebex.ixdalio.teacher.model.activity;

import com.lornebex.ixdalio.teacher.consts.UserConfig;
import com.lornebex.ixdalio.teacher.frame.model.BaseModel;
import com.lornebex.ixdalio.teacher.net.DataManager;
import com.lornebex.ixdalio.teacher.net.inject.component.DaggerModelComponent;
import com.lornebex.ixdalio.teacher.net.response.MessageCountResponse;
import com.lornebex.ixdalio.teacher.net.util.BaseSubscriber;
import com.lornebex.ixdalio.teacher.util.filter.FilterManger;
import com.lornebex.ixdalio.teacher.util.filter.NetFilter;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HomeModel extends BaseModel {
    @Inject
    protected DataManager manager;
    public  HomeModel() {
        DaggerModelComponent.create().inject(this);
    }

    public void updateMessageNum() {
        // When the filter returns true, the method exits before any request and no notification
        // follows.
        if (FilterManger.instance().filter(new NetFilter())) return;
        manager.getMessageNum(UserConfig.getCurrentUser().userId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
            new BaseSubscriber<MessageCountResponse>() {
                @Override
                public void onNext(MessageCountResponse response) {
                    notifySuccess(response);
                }

                @Override
                public void onError(Throwable e) {
                    // Replaces BaseSubscriber's error handling entirely, since super is not
                    // called.
                    notifySuccess("Error_GetMessageNum");
                }
            });
    }
}
