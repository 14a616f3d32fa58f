/*
 * Extends BaseResponse with a TeachClassBean list in data, which starts null rather than empty.
 */
package com.lornebex.ixdalio.teacher.net.response;

import com.lornebex.ixdalio.teacher.data.bean.TeachClassBean;

import java.util.List;

public class ResponseTeachClass extends BaseResponse {
    public List<TeachClassBean> data;
}
