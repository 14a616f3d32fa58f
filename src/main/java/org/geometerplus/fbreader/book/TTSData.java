/*
 * Holds one listening record tagged "listen_book": the user, the book, the content text and its
 * creation time. Here device_num comes from DeviceSerialNumber.getSerialNumber(), and none of the
 * OSUtils device fields are gathered.
 */
package org.geometerplus.fbreader.book;

import org.geometerplus.android.util.DeviceSerialNumber;

public class TTSData {
    public String tab = "listen_book";
    public String user_id;
    public String book_id;
    public String content;
    public String create_time;
    public String device_num;
    public String eink_version;

    public TTSData(String user_id, String book_id, String content, String create_time, String eink_version) {
        this.user_id = user_id;
        this.book_id = book_id;
        this.content = content;
        this.create_time = create_time;
        this.device_num = DeviceSerialNumber.getSerialNumber();
        this.eink_version = eink_version;
    }
}
