/*
 * Loads a page of video courses and the details of a single course, sending each result or error
 * to the presenter. Both calls check the network filter first and report a net_error exception
 * instead of sending when it returns true.
 */
package com.lornebex.ixdalio.teacher.model.activity;

import com.lornebex.ixdalio.teacher.frame.model.BaseModel;
import com.lornebex.ixdalio.teacher.net.DataManager;
import com.lornebex.ixdalio.teacher.net.inject.component.DaggerModelComponent;
import com.lornebex.ixdalio.teacher.net.response.ResponseHomePageVideos;
import com.lornebex.ixdalio.teacher.net.response.ResponseVideoCourseInfo;
import com.lornebex.ixdalio.teacher.net.util.BaseSubscriber;
import com.lornebex.ixdalio.teacher.util.filter.FilterManger;
import com.lornebex.ixdalio.teacher.util.filter.NetFilter;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CourseVideoModel extends BaseModel {
    @Inject
    protected DataManager manager;

    public CourseVideoModel() {
        DaggerModelComponent.create().inject(this);
    }

    /**
     * position and length go to getVideoCourseList unchanged, with no range check here; the model
     * keeps no paging state, so a caller paging forward must advance position itself.
     */
    public void getCourseVideoList(int position, int length) {
        if (FilterManger.instance().filter(new NetFilter())) {
            notifyError(new Exception("net_error"));
            return;
        }
        manager.getVideoCourseList(position, length)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResponseHomePageVideos>() {
                    @Override
                    public void onNext(ResponseHomePageVideos response) {
                        // The base subscriber handles the response first; then the response
                        // reaches the presenter without a null check.
                        super.onNext(response);
                        notifySuccess(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base subscriber sees the error before it is passed on through
                        // notifyError.
                        super.onError(e);
                        notifyError(e);
                    }
                });
    }

    /**
     * 获取课程详情
     */
    public void getVideoCourseInfo(String courseId) {
        if (FilterManger.instance().filter(new NetFilter())) {
            notifyError(new Exception("net_error"));
            return;
        }
        manager.getVideoCourseInfo(courseId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResponseVideoCourseInfo>() {
                    @Override
                    public void onNext(ResponseVideoCourseInfo response) {
                        super.onNext(response);
                        notifySuccess(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        notifyError(e);
                    }
                });
    }

}
