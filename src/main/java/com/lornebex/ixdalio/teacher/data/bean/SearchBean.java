/*
 * Holds the search page's stored history entries and its hot search entries, and both start as
 * empty lists.
 */
package com.lornebex.ixdalio.teacher.data.bean;

import com.lornebex.ixdalio.teacher.data.db.DBSearchHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 搜索页
 */

public class SearchBean {
    public List<DBSearchHistory> mHistorySearchBean=new ArrayList<>();
    public ArrayList<HotSearchBean> mHotSearchBeans=new ArrayList<>();
}
