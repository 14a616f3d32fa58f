/*
 * Extends BaseResponse with a list of ComPreviewCheckPointBean. data starts as an empty ArrayList
 * rather than null, so it can be iterated before anything is assigned.
 */
package com.lornebex.ixdalio.teacher.net.response;

import com.lornebex.ixdalio.teacher.data.bean.ComPreviewCheckPointBean;

import java.util.ArrayList;
import java.util.List;

public class ResponsePreviewCheckPoints extends BaseResponse {
    public List<ComPreviewCheckPointBean> data = new ArrayList<ComPreviewCheckPointBean>();
}
