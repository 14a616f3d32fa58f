/*
 * Stores one reading session as a LitePal row: who read which book, the begin and end times,
 * einkTime and the phone's IMEI, all as strings. Values come in through the constructor, and
 * toString prints all six.
 */
package com.lornebex.ixdalio.teacher.data.db.fbreader;

import org.litepal.crud.LitePalSupport;

/**
 * 阅读时长.
 */
public class DBReadDuration extends LitePalSupport {
    //读者user_id
    private String userId;
    //图书id
    private String bookId;
    //开始读的时间
    private String beginTime;
    //关闭图书的时间
    private String endTime;
    private String einkTime;
    //手机设备号
    private String imei;

    public DBReadDuration(String userId, String bookId, String beginTime, String endTime, String einkTime, String imei) {
        this.userId = userId;
        this.bookId = bookId;
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.einkTime = einkTime;
        this.imei = imei;
    }

    /**
     * Wraps each value in single quotes; a null field prints as 'null'.
     */
    @Override
    public String toString() {
        return "DBReadDuration{" +
                "userId='" + userId + '\'' +
                ", bookId='" + bookId + '\'' +
                ", beginTime='" + beginTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", einkTime='" + einkTime + '\'' +
                ", imei='" + imei + '\'' +
                '}';
    }
}
