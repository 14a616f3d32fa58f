/*
 * Records where a user left a book, as current and total word counts plus an exit time, tagged
 * with tab "read_progress". The device model, brand, ROM and OS version come from OSUtils when the
 * record is built. The core fields are final, so they cannot change once the constructor returns.
 */
package org.geometerplus.fbreader.book;

import com.zallenex.record.util.OSUtils;

public class ReadProgressData {
    public final String tab;
    public final String user_id;
    public final String book_id;
    public final String current_words;
    public final String total_words;
    public final String exit_time;
    public final String device_num;
    public final String source;

    public final String eink_version; //Eink系统版本号
    public String device_brand;//设备品牌
    public String rom_version;//内核版本
    public String system_version;//系统版本
    public String version;


    /**
     * version mirrors eink_version, and device_num takes the device model from OSUtils.
     */
    public ReadProgressData(String user_id, String book_id, String current_words, String total_words, String exit_time, String source, String eink_version) {
        tab = "read_progress";
        this.user_id = user_id;
        this.book_id = book_id;
        this.current_words = current_words;
        this.total_words = total_words;
        this.exit_time = exit_time;
        this.device_num = OSUtils.getDeviceModel();
        this.source = source;
        this.eink_version = eink_version;
        this.version = eink_version;
        device_brand = OSUtils.getDeviceBrand();
        rom_version = OSUtils.getRomVersion();
        system_version = OSUtils.getOSVersion();
    }
}
