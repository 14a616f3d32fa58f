/*
 * Extends BaseResponse with a single ComPreviewCheckPointInfoBean in data, which starts null.
 */
package com.lornebex.ixdalio.teacher.net.response;

import com.lornebex.ixdalio.teacher.data.bean.ComPreviewCheckPointInfoBean;

public class ResponsePreviewCheckPointInfo extends BaseResponse {
    public ComPreviewCheckPointInfoBean data;
}
