/*
 * Pairs a PageBean with a list of ReadActionBean entries. data starts null, but list in any new
 * DATA starts empty rather than null.
 */
package com.lornebex.ixdalio.teacher.net.response;

import com.lornebex.ixdalio.teacher.data.bean.PageBean;
import com.lornebex.ixdalio.teacher.data.bean.ReadActionBean;

import java.util.ArrayList;
import java.util.List;

public class ResponseReadActions extends BaseResponse {
    public DATA data;
    
    public static class DATA {
        public PageBean paging;
        public List<ReadActionBean> list = new ArrayList<ReadActionBean>();
    }
}
