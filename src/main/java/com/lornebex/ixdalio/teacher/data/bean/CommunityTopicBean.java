/*
 * Bundles the request data for a topic being created with its uploaded cover image entries, so
 * both travel together as one object.
 */
package com.lornebex.ixdalio.teacher.data.bean;

import com.lornebex.ixdalio.teacher.net.request.RequestCommunityComment;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc  : 话题--创建
 * <pre/>
 */

public class CommunityTopicBean {

    /**
     * 要创建的话题数据
     */
    private RequestCommunityComment communityComment;
    /**
     * 封面相关
     */
    private List<UploadImgSBean> imgList = new ArrayList<>();

    /**
     * Leaves the request null and the image list empty until the setters are used.
     */
    public CommunityTopicBean() {
    }

    /**
     * Stores the given list reference itself, so a null argument replaces the empty default with
     * null.
     */
    public CommunityTopicBean(RequestCommunityComment communityComment, List<UploadImgSBean> imgList) {
        this.communityComment = communityComment;
        this.imgList = imgList;
    }

    public RequestCommunityComment getCommunityComment() {
        return communityComment;
    }

    public void setCommunityComment(RequestCommunityComment communityComment) {
        this.communityComment = communityComment;
    }

    public List<UploadImgSBean> getImgList() {
        return imgList;
    }

    public void setImgList(List<UploadImgSBean> imgList) {
        this.imgList = imgList;
    }
}
