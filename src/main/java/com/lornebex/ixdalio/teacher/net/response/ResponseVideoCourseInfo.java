/*
 * Extends BaseResponse with one VideoCourseInfoBean in data, which starts null.
 */
package com.lornebex.ixdalio.teacher.net.response;

import com.lornebex.ixdalio.teacher.data.bean.VideoCourseInfoBean;

public class ResponseVideoCourseInfo extends BaseResponse{
    public VideoCourseInfoBean data;
}
