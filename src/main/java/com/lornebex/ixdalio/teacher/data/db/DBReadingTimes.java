/*
 * Holds one LitePal row per user with a single long counter named times. userid is declared a
 * unique column, so the table holds at most one row for each user.
 */
package com.lornebex.ixdalio.teacher.data.db;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class DBReadingTimes extends LitePalSupport {
    @Column(unique = true)
    private String userid;
    private long times;

    public DBReadingTimes() {
    }

    public DBReadingTimes(String userid, long times) {
        this.userid = userid;
        this.times = times;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public long getTimes() {
        return times;
    }

    public void setTimes(long times) {
        this.times = times;
    }
}
