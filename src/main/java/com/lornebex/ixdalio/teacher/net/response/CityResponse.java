/*
 * Holds a type, a city list and paging; unlike most siblings it has no code or message fields.
 */
package com.lornebex.ixdalio.teacher.net.response;

import com.lornebex.ixdalio.teacher.data.bean.CityBean;
import com.lornebex.ixdalio.teacher.data.bean.PageBean;

import java.util.List;

public class CityResponse {
    public int type;
    public List<CityBean> list;
    public PageBean paging;
}
