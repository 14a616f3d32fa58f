/*
 * Holds one reading-detail record as public string fields: who read which book, how far (page_num
 * as percentage text, word counts as text), when, and how the page was turned. Each constructor
 * also captures the device brand, model, ROM and OS version and the IMEI through OSUtils, so
 * building an instance queries the device. Subclasses reassign tab to tag a different kind of
 * record.
 */
package org.geometerplus.fbreader.book;

import com.app.base.tool.AppTool;
import com.zallenex.record.util.OSUtils;

public class ReadDetailData {
    public String tab = "read_detail";
    /**
     * type takes TurnPage or JumpPage, and page_type takes AutoPageTurn or ManualPageTurn.
     * TurnPage and AutoPageTurn share "1", so each constant only has meaning in its own field.
     */
    public static final String TurnPage = "1";
    public static final String JumpPage = "2";
    public static final String AutoPageTurn = "1";
    public static final String ManualPageTurn = "2";
    public String type;//操作类型 1上下翻 2跳转页码
    public String user_id;
    public String book_id;
    public String page_num;
    public String page_words;
    public String total_words;
    public String read_words;
    public String begin_time;
    public String end_time;
    public String page_type;//android翻页类型 1自动翻页 2手动翻页
    public String device_num;
    public String device_brand;//设备品牌
    public String rom_version;//内核版本
    public String system_version;//系统版本
    public String imei;//手机imei

    public String source;
    public String eink_version;
    public String version;

    /**
     * The defaults describe an empty record, with "0.0%" progress and zero word counts. Ids, times
     * and type stay null until the caller sets them.
     */
    public ReadDetailData() {
        page_num  = "0.0%";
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
     * version is copied from eink_version, so after this constructor both hold the same value.
     */
    public ReadDetailData(String user_id, String book_id, String type, String page_num, String page_words, String read_words, String total_words, String begin_time, String end_time, String page_type, String source, String eink_version) {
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
        this.source = source;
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
