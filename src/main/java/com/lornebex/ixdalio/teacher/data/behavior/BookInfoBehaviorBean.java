/*
 * Builds one behavior record tagged with the table "app_search_click_book" and turns it into JSON.
 * The record carries a type, a book id, the current user's id and device and app details.
 * getJsonSerial builds the record and serializes it in one call, and toString lists the same
 * fields for logs.
 */
package com.lornebex.ixdalio.teacher.data.behavior;

import com.app.base.tool.AppTool;
import com.zallenex.record.util.OSUtils;
import com.lornebex.ixdalio.teacher.consts.UserConfig;
import com.lornebex.ixdalio.teacher.net.util.GsonUtils;

public class BookInfoBehaviorBean {
    public String tab = "app_search_click_book";//	埋点表
    /**
     * This initializer runs before the constructor body, so a current user from UserConfig must
     * already be available whenever a bean is built; its userId is copied once and not refreshed.
     */
    public String user_id = UserConfig.getCurrentUser().userId;//	用户ID
    public String type;
    public String book_id;//	书ID
    public String create_time;//	创建时间
    public String device_brand;//	设备品牌
    public String device_num;//	设备型号
    public String rom_version;//	设备版本号
    public String system_version;//	系统版本号
    public String version;//	app版本号
    public String imei;


    /**
     * The date, device and version values are read again on every construction, so each record
     * reflects the moment it was made.
     */
    public BookInfoBehaviorBean(String type, String book_id) {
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
        return GsonUtils.toJson(new BookInfoBehaviorBean(type, book_id));
    }


    @Override
    public String toString() {
        return "BookInfoBehaviorBean{" +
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
