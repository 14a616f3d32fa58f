/*
 * Record of one reading session for a user and book, with begin and end times, a duration and the
 * device serial number read at construction.
 */
package org.geometerplus.fbreader.book;

import org.geometerplus.android.util.DeviceSerialNumber;

public class BookReadDuration {
    public final String userId;

    public final String bookId;

    public final String beginTime;

    public final String endTime;

    public final String einkTime;

    public final String imei;

    public long duration;

    public BookReadDuration(String userId, String bookId, String beginTime, String endTime, long duration) {
        this.userId = userId;
        this.bookId = bookId;
        this.beginTime = beginTime;
        this.endTime = endTime;
        // Duration is zeroed here and then set from the argument below, so the stored value is the
        // one passed in. einkTime is always empty.
        this.duration = 0;

        this.einkTime = "";
        this.imei = DeviceSerialNumber.getSerialNumber();

        this.duration = duration;
    }
}
