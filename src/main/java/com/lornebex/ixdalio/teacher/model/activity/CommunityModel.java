/*
 * Submits two kinds of community posts, each built from a bean that holds a request and a list of
 * picked images. Each submit method first gathers the file paths of images that have a uri. With
 * none, it sends the request at once; otherwise it hands the paths to the shared UploadImgSModel,
 * and once that reports a String of attachment ids, it stores them on the request and sends it.
 * Outcomes reach the presenter through the BaseModel notify methods, and destroying the presenter
 * cancels any pending upload.
 */
package com.lornebex.ixdalio.teacher.model.activity;

import android.text.TextUtils;

import com.app.base.widget.UICToast;
import com.lornebex.ixdalio.teacher.data.bean.CommunityTopicBean;
import com.lornebex.ixdalio.teacher.data.bean.CommunityTopicTalkBean;
import com.lornebex.ixdalio.teacher.data.bean.UploadImgSBean;
import com.lornebex.ixdalio.teacher.frame.model.BaseModel;
import com.lornebex.ixdalio.teacher.net.DataManager;
import com.lornebex.ixdalio.teacher.net.inject.component.DaggerModelComponent;
import com.lornebex.ixdalio.teacher.net.request.RequestCommunityComment;
import com.lornebex.ixdalio.teacher.net.request.RequestCommunityTopicTalk;
import com.lornebex.ixdalio.teacher.net.response.BaseResponse;
import com.lornebex.ixdalio.teacher.net.util.BaseSubscriber;
import com.lornebex.ixdalio.teacher.net.util.NetListener;
import com.lornebex.ixdalio.teacher.util.filter.FilterManger;
import com.lornebex.ixdalio.teacher.util.filter.NetFilter;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 描述：校圈新建
 */
public class CommunityModel extends BaseModel {
    /**
     * Filled by the component call in the constructor, so it stays null until that call runs;
     * every send method reads it.
     */
    @Inject
    protected DataManager manager;
    /**
     * One upload helper shared by both submit paths; each submit installs a fresh listener on it,
     * and onPresenterDestroy cancels its work.
     */
    private UploadImgSModel mUploadImgSModel;

    public CommunityModel() {
        // Injection has to run before any send method, since manager is read there.
        DaggerModelComponent.create().inject(this);
        mUploadImgSModel = new UploadImgSModel();
    }

    /**
     * Posts a topic talk; the bean's image list must not be null, as it is iterated directly.
     * Example: three images where two have a uri give two paths, so the upload runs first and the
     * post waits for its callback. If no image has a uri, the post goes out immediately with
     * whatever attachment ids the request already holds.
     */
    public void submitCommentTalk(CommunityTopicTalkBean communityTopicTalkBean) {
        List<UploadImgSBean> mList = communityTopicTalkBean.getImgList();
        List<String> sList = new ArrayList<>();
        for (UploadImgSBean info : mList) {
            // Only entries with a uri count as picked images, but the path, not the uri, is what
            // gets uploaded.
            if (info.getUri() != null) {
                sList.add(info.getPath());
            }
        }
        if (sList.isEmpty()) {
            createComment(communityTopicTalkBean.getRequestCommunityTopicTalk());
        } else {
            mUploadImgSModel.setNetListener(new NetListener() {
                @Override
                public void onSuccess(Object stringBaseResponse) {
                    RequestCommunityTopicTalk request = communityTopicTalkBean.getRequestCommunityTopicTalk();
                    // The upload result arrives as Object and is cast to String; any other type
                    // would throw ClassCastException here.
                    request.setAttachIds((String) stringBaseResponse);
                    createComment(request);
                }

                @Override
                public void onError(Throwable e) {
                    notifyError(e);
                }
            }).uploadImgS(UploadImgSModel.UPLOAD_IMAGE_COMMUNITY_TOPIC, sList, "");
        }

    }

    /**
     * Sends the talk request on an io thread and delivers the result on the main thread. A true
     * result from the network filter stops here with a net_error exception instead of a request.
     */
    private void createComment(RequestCommunityTopicTalk request) {
        if (FilterManger.instance().filter(new NetFilter())) {
            notifyError(new Exception("net_error"));
            return;
        }
        manager.createComment(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BaseResponse>() {
                    @Override
                    public void onNext(BaseResponse response) {
                        // A server message is shown as a toast only when it is non-empty; success
                        // is reported either way with the fixed text submit_success.
                        if (!TextUtils.isEmpty(response.message)) {
                            UICToast.instance().showNormalToast(response.message);
                        }
                        notifySuccess("submit_success");
                    }

                    @Override
                    public void onError(Throwable e) {
                        notifyError(e);
                    }
                });
    }

    /**
     * Same flow as submitCommentTalk, but for a new topic: the bean's RequestCommunityComment gets
     * the attachment ids and goes to communityTopic.
     */
    public void submitComment(CommunityTopicBean communityTopicBean) {
        List<UploadImgSBean> mList = communityTopicBean.getImgList();
        List<String> sList = new ArrayList<>();
        for (UploadImgSBean info : mList) {
            if (info.getUri() != null) {
                sList.add(info.getPath());
            }
        }
        if (sList.isEmpty()) {
            communityTopic(communityTopicBean.getCommunityComment());
        } else {
            mUploadImgSModel.setNetListener(new NetListener() {
                @Override
                public void onSuccess(Object stringBaseResponse) {
                    RequestCommunityComment request = communityTopicBean.getCommunityComment();
                    request.setAttachIds((String) stringBaseResponse);
                    communityTopic(request);
                }

                @Override
                public void onError(Throwable e) {
                    notifyError(e);
                }
            }).uploadImgS(UploadImgSModel.UPLOAD_IMAGE_COMMUNITY_TOPIC, sList, "");
        }

    }

    /**
     * Sends the new-topic request, with the same threading, network check and toast handling as
     * createComment.
     */
    private void communityTopic(RequestCommunityComment request) {
        if (FilterManger.instance().filter(new NetFilter())) {
            notifyError(new Exception("net_error"));
            return;
        }
        manager.communityTopic(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BaseResponse>() {
                    @Override
                    public void onNext(BaseResponse response) {
                        if (!TextUtils.isEmpty(response.message)) {
                            UICToast.instance().showNormalToast(response.message);
                        }
                        notifySuccess("submit_success");
                    }

                    @Override
                    public void onError(Throwable e) {
                        notifyError(e);
                    }
                });
    }

    @Override
    public void onPresenterDestroy() {
        super.onPresenterDestroy();
        // Cancels a pending image upload so its callback cannot run after the presenter is gone.
        mUploadImgSModel.unSubscribe();
    }
}
