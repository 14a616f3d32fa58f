/*
 * Builds a reading-detail record for a company reading task. It reuses every field of
 * ReadDetailData and adds a book info id and a task id. Both constructors tag the record with tab
 * "company_read_detail" and fill the device fields from OSUtils and the running application.
 */
package org.geometerplus.fbreader.book;

import com.app.base.tool.AppTool;
import com.zallenex.record.util.OSUtils;

public class ReadDetailChapterData extends ReadDetailData {
    public String book_info_id;
    public String company_read_task_id;

    /**
     * The implicit ReadDetailData() call runs first and sets tab to "read_detail" with the same
     * zeroed counters and device fields. This body then overwrites tab, so the subclass tag is
     * what the instance holds.
     */
    public ReadDetailChapterData(){
        tab = "company_read_detail";
        page_num = "0.0%";
        page_words = "0";
        total_words = "0";
        read_words = "0";
        device_num = "android";
        device_brand = OSUtils.getDeviceBrand();
        device_num = OSUtils.getDeviceModel();
        rom_version = OSUtils.getRomVersion();
        system_version = OSUtils.getOSVersion();
        imei = OSUtils.getIMEI(AppTool.getInstance().getApplication());
    }

    /**
     * source is fixed to "4" by this constructor. version is copied from eink_version, so both
     * fields carry the same value.
     */
    public ReadDetailChapterData(String user_id, String book_id, String type, String page_num, String page_words, String read_words, String total_words, String begin_time, String end_time, String page_type, String source_type, String eink_version) {
        tab = "company_read_detail";
        this.type = type;
        this.user_id = user_id;
        this.book_id = book_id;
        this.page_num = page_num;
        this.page_words = page_words;
        this.read_words = read_words;
        this.total_words = total_words;
        this.begin_time = begin_time;
        this.end_time = end_time;
        this.page_type = page_type;
        source = "4";
        this.eink_version = eink_version;
        this.version = eink_version;
        device_num = "android";
        device_brand = OSUtils.getDeviceBrand();
        device_num = OSUtils.getDeviceModel();
        rom_version = OSUtils.getRomVersion();
        system_version = OSUtils.getOSVersion();
        imei = OSUtils.getIMEI(AppTool.getInstance().getApplication());
    }
}
