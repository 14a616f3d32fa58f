/*
 * Bundles the request data for a discussion message being sent with the uploaded image entries
 * that go with it.
 */
package com.lornebex.ixdalio.teacher.data.bean;

import com.lornebex.ixdalio.teacher.net.request.RequestCommunityTopicTalk;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc  : 讨论--发送
 * <pre/>
 */

public class CommunityTopicTalkBean {

    /**
     * 要发送的讨论数据
     */
    private RequestCommunityTopicTalk requestCommunityTopicTalk;
    /**
     * 封面相关
     */
    private List<UploadImgSBean> imgList = new ArrayList<>();

    /**
     * Leaves the request null and the image list empty.
     */
    public CommunityTopicTalkBean() {
    }

    /**
     * Keeps the passed list reference, so later changes made by the caller show up here, and a
     * null argument leaves the list null.
     */
    public CommunityTopicTalkBean(RequestCommunityTopicTalk requestCommunityTopicTalk, List<UploadImgSBean> imgList) {
        this.requestCommunityTopicTalk = requestCommunityTopicTalk;
        this.imgList = imgList;
    }

    public RequestCommunityTopicTalk getRequestCommunityTopicTalk() {
        return requestCommunityTopicTalk;
    }

    public void setRequestCommunityTopicTalk(RequestCommunityTopicTalk requestCommunityTopicTalk) {
        this.requestCommunityTopicTalk = requestCommunityTopicTalk;
    }

    /**
     * Returns the held list itself, so changes made through it change this bean.
     */
    public List<UploadImgSBean> getImgList() {
        return imgList;
    }

    public void setImgList(List<UploadImgSBean> imgList) {
        this.imgList = imgList;
    }


}
