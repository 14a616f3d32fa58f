/*
 * Handles per-user account calls: feedback with uploaded images, message counts and clearing, the
 * user profile and awards, each reported through BaseModel's notifySuccess and notifyError.
 * Feedback runs in two steps: uploadFeedBackImgS uploads the images through its own
 * UploadImgSModel, and that model's success callback builds a RequestFeedBack from the returned
 * ids and passes it to submitFeedBack. Server calls run on the io scheduler with results delivered
 * on the main thread. Most entry points check the network filter first, but getMessageNum and
 * clearAllMessage do not.
 */
package com.lornebex.ixdalio.teacher.model.fragment;

import com.lornebex.ixdalio.teacher.consts.UserConfig;
import com.lornebex.ixdalio.teacher.frame.model.BaseModel;
import com.lornebex.ixdalio.teacher.model.activity.UploadImgSModel;
import com.lornebex.ixdalio.teacher.net.DataManager;
import com.lornebex.ixdalio.teacher.net.inject.component.DaggerModelComponent;
import com.lornebex.ixdalio.teacher.net.request.ClearMessageRequest;
import com.lornebex.ixdalio.teacher.net.request.RequestFeedBack;
import com.lornebex.ixdalio.teacher.net.response.BaseResponse;
import com.lornebex.ixdalio.teacher.net.response.MessageCountResponse;
import com.lornebex.ixdalio.teacher.net.response.ResponseUserAward;
import com.lornebex.ixdalio.teacher.net.response.ResponseUserProfile;
import com.lornebex.ixdalio.teacher.net.util.BaseSubscriber;
import com.lornebex.ixdalio.teacher.net.util.NetListener;
import com.lornebex.ixdalio.teacher.util.filter.FilterManger;
import com.lornebex.ixdalio.teacher.util.filter.NetFilter;

import java.net.ConnectException;
import java.util.List;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MineModel extends BaseModel {
    @Inject
    protected DataManager manager;

    /**
     * One upload helper per MineModel, created in the constructor; each uploadFeedBackImgS call
     * sets its listener again before uploading.
     */
    private UploadImgSModel mUploadImgSModel;

    public MineModel() {
        DaggerModelComponent.create().inject(this);
        mUploadImgSModel = new UploadImgSModel();
    }

    public void uploadFeedBackImgS(List<String> paths, final String content, final String type) {
        // Offline, listeners get an Exception with message "net_error" and no upload starts.
        if (FilterManger.instance().filter(new NetFilter())) {
            notifyError(new Exception("net_error"));
            return;
        }
        mUploadImgSModel.setNetListener(new NetListener() {
            @Override
            public void onSuccess(Object o) {
                // The upload result must be a String; it becomes the attachment ids of the
                // feedback.
                String ids = (String) o;
                RequestFeedBack feedBack = new RequestFeedBack();
                feedBack.setAttachIds(ids);
                feedBack.setContent(content);
                feedBack.setType(type);
                // submitFeedBack repeats the network check before sending, so a connection lost
                // after the upload ends in "net_error".
                submitFeedBack(feedBack);
            }

            @Override
            public void onError(Throwable throwable) {
                // An upload failure ends the flow here and no feedback is sent.
                notifyError(throwable);
            }
        }).uploadImgS(UploadImgSModel.UPLOAD_IMAGE_FEEDBACK, paths, "");
    }

    public void submitFeedBack(RequestFeedBack requestFeedBack) {
        if (FilterManger.instance().filter(new NetFilter())) {
            notifyError(new Exception("net_error"));
            return;
        }

        manager.feedBack(requestFeedBack)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BaseResponse>() {
                    @Override
                    public void onNext(BaseResponse response) {
                        super.onNext(response);
                        // Success is sent only for code 200; other codes and null responses notify
                        // an error.
                        if (response != null && response.code == 200)
                            notifySuccess("submit_success");
                        else
                            notifyError(new Exception("submit_failed"));
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        notifyError(e);
                    }
                });
    }

    /**
     * Same request as the home page's message count: no network check, and the BaseSubscriber
     * super handlers are not called.
     */
    public void getMessageNum() {
        manager.getMessageNum(UserConfig.getCurrentUser().userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<MessageCountResponse>() {
                    @Override
                    public void onNext(MessageCountResponse messageCountResponse) {
                        notifySuccess(messageCountResponse);
                    }

                    @Override
                    public void onError(Throwable e) {
                        notifyError(e);
                    }
                });
    }

    public void clearAllMessage(ClearMessageRequest clearMessageRequest) {
        // No network filter here, so an offline failure arrives through onError; the raw
        // ResponseBody is passed on unparsed.
        manager.clearAllMessage(clearMessageRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody responseBody) {
                        notifySuccess(responseBody);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        notifyError(e);
                    }
                });
    }

    public void getUserProfile() {
        // Offline, a ConnectException is sent, unlike the "net_error" Exception used by the
        // feedback and award methods.
        if (FilterManger.instance().filter(new NetFilter())) {
            notifyError(new ConnectException());
            return;
        }
        manager.getUserProfile()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseSubscriber<ResponseUserProfile>() {
                    @Override
                    public void onNext(ResponseUserProfile userProfile) {
                        // A null response or data is dropped silently.
                        if (userProfile == null || userProfile.data == null) return;
                        // Listeners get the data object, not the whole response, unlike
                        // getUserAward, which passes the full response.
                        notifySuccess(userProfile.data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        notifyError(e);
                    }
                });
    }

    public void getUserAward() {
        if (FilterManger.instance().filter(new NetFilter())) {
            notifyError(new Exception("net_error"));
            return;
        }
        manager.getUserAward()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseSubscriber<ResponseUserAward>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        notifyError(e);
                    }

                    @Override
                    public void onNext(ResponseUserAward userProfile) {
                        // The whole response is passed on with no null check.
                        notifySuccess(userProfile);
                    }
                });
    }
}
