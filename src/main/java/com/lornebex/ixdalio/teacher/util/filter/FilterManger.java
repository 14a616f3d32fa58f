/*
 * A single shared entry point that runs a Filter and returns its verdict; it keeps no state of its
 * own.
 */
package com.lornebex.ixdalio.teacher.util.filter;

/**
 * 过滤器入口：filter() 返回 true 表示输入或状态被拦截（提示已由过滤器给出）。
 */
public class FilterManger {

    private static final FilterManger instance = new FilterManger();

    private FilterManger() {
    }

    public static FilterManger instance() {
        return instance;
    }

    public boolean filter(Filter filter) {
        return filter.filter();
    }
}
