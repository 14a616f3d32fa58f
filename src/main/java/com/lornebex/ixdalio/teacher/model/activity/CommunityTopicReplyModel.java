/*
 * Sends a reply to a community topic and reports the result to a listener passed in at
 * construction, rather than through BaseModel. The subscription of the latest request is kept so
 * the caller can cancel it with unSubscribe.
 */
package com.lornebex.ixdalio.teacher.model.activity;

import android.text.TextUtils;

import com.app.base.widget.UICToast;
import com.lornebex.ixdalio.teacher.net.DataManager;
import com.lornebex.ixdalio.teacher.net.inject.component.DaggerModelComponent;
import com.lornebex.ixdalio.teacher.net.request.RequestCommunityTopicReply;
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
 * 描述：校圈评论
 */
public class CommunityTopicReplyModel {
    @Inject
    protected DataManager manager;
    /**
     * Receives every outcome: the net_error exception, reply_success, or the request's error. It
     * must not be null.
     */
    private NetListener mNetListener;
    /**
     * Holds only the most recent request; starting a new one overwrites it without cancelling the
     * earlier one.
     */
    private Subscription mSubscription;

    public CommunityTopicReplyModel(NetListener netListener) {
        DaggerModelComponent.create().inject(this);
        this.mNetListener = netListener;
    }

    /**
     * A true network-filter result reports net_error and sends nothing. Otherwise the request runs
     * on an io thread and calls back on the main thread, showing any non-empty server message as a
     * toast before reporting success.
     */
    public void createCommentDialog(RequestCommunityTopicReply request) {
        if (FilterManger.instance().filter(new NetFilter())) {
            mNetListener.onError(new Exception("net_error"));
            return;
        }
        mSubscription = manager.createCommentDialog(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BaseResponse>() {
                    @Override
                    public void onNext(BaseResponse response) {
                        if (!TextUtils.isEmpty(response.message)) {
                            UICToast.instance().showNormalToast(response.message);
                        }
                        mNetListener.onSuccess("reply_success");
                    }

                    @Override
                    public void onError(Throwable e) {
                        mNetListener.onError(e);
                    }
                });
    }

    public void unSubscribe() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            // Clearing the field makes a second call a no-op.
            mSubscription = null;
        }
    }
}
