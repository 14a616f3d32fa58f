/*
 * Holds selected text together with two saved time strings, the previous saving time and the
 * latest one.
 */
package com.lornebex.ixdalio.teacher.data.bean;

/**
 * desc   : 选中文字内容和选中内容的上一个保存的时间
 */

public class TextSelect {

    /**
     * Takes the previous time, the latest time and the selected text in that order. The third
     * parameter is named str and fills select.
     */
    public TextSelect(String data, String todayTime, String str) {
        this.data = data;
        this.todayTime = todayTime;
        select = str;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getTodayTime() {
        return todayTime;
    }

    public void setTodayTime(String todayTime) {
        this.todayTime = todayTime;
    }

    /**
     * 上一个保存的时间
     */
    private String data;
    /**
     * 最新保存的时间
     */
    private String todayTime;

    public String getSelect() {
        return select;
    }

    public void setSelect(String select) {
        this.select = select;
    }

    /**
     * Declared after its accessors, and where fields are placed does not change behaviour.
     */
    private String select;
}
