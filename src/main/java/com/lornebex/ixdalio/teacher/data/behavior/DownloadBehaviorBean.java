/*
 * Builds one behavior record tagged with the table "app_book_download", holding the book id, where
 * the search input came from, the current user's id and device and app details, then serializes
 * it. getJsonSerial is the one-call path from arguments to a JSON string, and toString lists the
 * same fields.
 */
package com.lornebex.ixdalio.teacher.data.behavior;

import com.app.base.tool.AppTool;
import com.zallenex.record.util.OSUtils;
import com.lornebex.ixdalio.teacher.consts.UserConfig;
import com.lornebex.ixdalio.teacher.net.util.GsonUtils;

public class DownloadBehaviorBean {

    /**
     * These are the values for the type argument. They are plain strings, so the constructor
     * accepts any string, not just these three.
     */
    public static final String NO_SEARCH = "0";//未搜索
    public static final String BOOKSTORE_SEARCH = "1";//书城搜索
    public static final String BOOKSHELF_SEARCH = "2";//书架搜索

    public String tab = "app_book_download";//	埋点表
    /**
     * This is read in the field initializer, before the constructor body runs, so a current user
     * must exist whenever the bean is built.
     */
    public String user_id = UserConfig.getCurrentUser().userId;//	用户ID
    public String type;//	输入框内容是否来自于：  0（未搜索）   1（书城） 2（书架）
    public String book_id;//	书ID
    public String create_time;//	创建时间
    public String device_brand;//	设备品牌
    public String device_num;//	设备型号
    public String rom_version;//	设备版本号
    public String system_version;//	系统版本号
    public String version;//	app版本号
    public String imei;

    /**
     * The date, device and version values are read on every construction, so each record reflects
     * the moment it was made rather than a cached value.
     */
    public DownloadBehaviorBean(String type, String book_id) {
        this.type = type;
        this.book_id = book_id;
        this.create_time = AppTool.getInstance().getDate();
        this.device_num = OSUtils.getDeviceModel();
        this.device_brand = OSUtils.getDeviceBrand();
        this.rom_version = OSUtils.getRomVersion();
        this.system_version = OSUtils.getOSVersion();
        this.imei = OSUtils.getIMEI(AppTool.getInstance().getApplication());
        this.version = AppTool.getInstance().getAppVersionName();
    }

    public static String getJsonSerial(String type, String book_id) {
        return GsonUtils.toJson(new DownloadBehaviorBean(type, book_id));
    }


    @Override
    public String toString() {
        return "DownloadBehaviorBean{" +
                "tab='" + tab + '\'' +
                ", user_id='" + user_id + '\'' +
                ", type='" + type + '\'' +
                ", book_id='" + book_id + '\'' +
                ", create_time='" + create_time + '\'' +
                ", device_brand='" + device_brand + '\'' +
                ", device_num='" + device_num + '\'' +
                ", rom_version='" + rom_version + '\'' +
                ", system_version='" + system_version + '\'' +
                ", version='" + version + '\'' +
                ", imei='" + imei + '\'' +
                '}';
    }
}
