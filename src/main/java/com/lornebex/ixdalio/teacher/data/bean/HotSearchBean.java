package com.lornebex.ixdalio.teacher.data.bean;

/**
 * 热门搜索条目。The search page's hot list is filled from HotBooksResponse, so SearchBean keeps
 * this list empty and nothing reads its entries.
 */
public class HotSearchBean {
}
