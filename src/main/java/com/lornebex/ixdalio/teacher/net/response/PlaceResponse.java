/*
 * Holds a type, a chars string list and a data holder with place beans and paging; it has no code
 * or message.
 */
package com.lornebex.ixdalio.teacher.net.response;

import com.lornebex.ixdalio.teacher.data.bean.PageBean;
import com.lornebex.ixdalio.teacher.widget.slidebar.PlaceBean;

import java.util.ArrayList;
import java.util.List;

public class PlaceResponse {

    public int type;
    public DATA data;

    public List<String> chars = new ArrayList<>();

    public static class DATA {
        public List<PlaceBean> list;
        public PageBean paging;
    }
}
