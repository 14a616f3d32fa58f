/*
 * Sends community post and published task requests through the injected DataManager. Results go to
 * the NetListener given at construction, either as fixed string tags or as the error. A tripped
 * network filter makes each method return without any callback. Delete and update keep their
 * subscription in mSubscription so that unSubscribe can cancel the latest one.
 */
package com.lornebex.ixdalio.teacher.model.activity;

import com.lornebex.ixdalio.teacher.net.DataManager;
import com.lornebex.ixdalio.teacher.net.inject.component.DaggerModelComponent;
import com.lornebex.ixdalio.teacher.net.response.BaseResponse;
import com.lornebex.ixdalio.teacher.net.util.BaseSubscriber;
import com.lornebex.ixdalio.teacher.net.util.NetListener;
import com.lornebex.ixdalio.teacher.util.filter.FilterManger;
import com.lornebex.ixdalio.teacher.util.filter.NetFilter;

import javax.inject.Inject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * WEB请求模型
 */
public class WebModel {
    @Inject
    protected DataManager manager;
    public static final String STATUS_COMMUNITYTOPIC_FINE = "fine";// 精华的帖子
    public static final String STATUS_COMMUNITYTOPIC_TOP = "top";// 置顶的帖子
    /**
     * Holds only the most recent delete or update request. A new call replaces the reference
     * without cancelling the previous request.
     */
    private Subscription mSubscription;
    private NetListener mNetListener;

    public WebModel(NetListener netListener) {
        DaggerModelComponent.create().inject(this);
        mNetListener = netListener;
    }

    public void delCommunityTopic(String id) {
        if (FilterManger.instance().filter(new NetFilter()))
            return;
        mSubscription = manager.deleteCommunityTopic(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BaseResponse>() {
                    @Override
                    public void onNext(BaseResponse response) {
                        // Success is reported for any response that arrives, and its code is not
                        // checked here.
                        mNetListener.onSuccess("community_topic_del_success");
                    }

                    @Override
                    public void onError(Throwable e) {
                        mNetListener.onError(e);
                    }
                });
    }

    public void updateCommunityTopic(String id, final String status) {
        if (FilterManger.instance().filter(new NetFilter()))
            return;
        mSubscription = manager.updateCommunityTopic(id, status)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BaseResponse>() {
                    @Override
                    public void onNext(BaseResponse response) {
                        // The status is added to the end of the tag, so status "top" gives
                        // "community_topic_update_successtop" and the listener can tell which
                        // status was set.
                        mNetListener.onSuccess("community_topic_update_success" + status);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mNetListener.onError(e);
                    }
                });
    }

    /**
     * 删除布置的任务
     * @param id
     */
    public void deletePublishTask (String id){
        if (FilterManger.instance().filter(new NetFilter()))
            return;
        // This subscription is not stored, so unSubscribe does not cancel it.
        manager.deletePublishTask(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BaseResponse>() {
                    @Override
                    public void onNext(BaseResponse response) {
                        // Only code 200 calls the listener. A null response or any other code
                        // gives no callback.
                        if(response!=null && response.code == 200) {
                            mNetListener.onSuccess("success_delete_publisher_task");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mNetListener.onError(e);
                    }
                });
    }

    /**
     * The field is cleared after unsubscribing, so a second call does nothing.
     */
    public void unSubscribe() {
        if (null != mSubscription) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }
}
