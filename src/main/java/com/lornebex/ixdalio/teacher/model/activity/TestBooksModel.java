/*
 * Fetches one page of test books through the injected DataManager and passes a 200 response to
 * BaseModel's success listeners on the main thread. Any other response is shown to the user only
 * as a toast, with the server's message when it has one and a fixed fallback text otherwise.
 */
package com.lornebex.ixdalio.teacher.model.activity;

import android.text.TextUtils;

import com.app.base.widget.UICToast;
import com.lornebex.ixdalio.teacher.frame.model.BaseModel;
import com.lornebex.ixdalio.teacher.net.DataManager;
import com.lornebex.ixdalio.teacher.net.inject.component.DaggerModelComponent;
import com.lornebex.ixdalio.teacher.net.response.ResponseGetTestBooks;
import com.lornebex.ixdalio.teacher.net.util.BaseSubscriber;
import com.lornebex.ixdalio.teacher.util.filter.FilterManger;
import com.lornebex.ixdalio.teacher.util.filter.NetFilter;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TestBooksModel extends BaseModel {
    @Inject
    protected DataManager manager;

    public TestBooksModel() {
        DaggerModelComponent.create().inject(this);
    }

    public void getTestBooks(int page,int pageSize) {
        // A tripped network filter just returns here. No error is raised and no listener is
        // called.
        if (FilterManger.instance().filter(new NetFilter()))
            return;

        manager.getTestBooks(page,pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResponseGetTestBooks>() {

                    // Only the base subscriber's handling runs on a failure. notifyError is not
                    // called, so listeners hear nothing.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(ResponseGetTestBooks response) {
                        if (response != null) {
                            if (response.code == 200) {
                                notifySuccess(response);
                            } else {
                                // A null or empty message falls back to the fixed text, so the
                                // toast is never blank.
                                if(TextUtils.isEmpty(response.message)){
                                    UICToast.instance().showNormalToast("数据错误");
                                }else {
                                    UICToast.instance().showNormalToast(response.message);
                                }
                            }
                        } else {
                            UICToast.instance().showNormalToast("数据错误");
                        }
                    }
                });
    }
}
