/*
 * Builds one behavior record for the table "app_search_book" and serializes it with getJsonSerial,
 * while toString lists the same fields. The record holds the typed search text, where the input
 * came from, the current user's id and device and app details.
 */
package com.lornebex.ixdalio.teacher.data.behavior;

import com.app.base.tool.AppTool;
import com.zallenex.record.util.OSUtils;
import com.lornebex.ixdalio.teacher.consts.UserConfig;
import com.lornebex.ixdalio.teacher.net.util.GsonUtils;

public class SearchBehaviorBean {
    /**
     * These are the values for type, and the constructor stores whatever string it gets without
     * checking it against them.
     */
    public static final String BOOKSTORE = "1";//书城
    public static final String BOOKSHELF = "2";//书架
    public static final String COMPANY = "3";

    public String tab = "app_search_book";//埋点表
    /**
     * This is initialized before the constructor body, so a current user must exist whenever a
     * search record is built.
     */
    public String user_id = UserConfig.getCurrentUser().userId;//	用户ID
    public String type;//	输入框内容是否来自于：	 1（书城） 2（书架） 3
    public String search_content;//	搜索内容
    public String create_time;//	创建时间
    public String device_brand;//	设备品牌
    public String device_num;//	设备型号
    public String rom_version;//	设备版本号
    public String system_version;//	系统版本号
    public String version;//	app版本号
    public String imei;

    /**
     * The search_content value is stored as given, with no trimming or empty check.
     */
    public SearchBehaviorBean(String type, String search_content) {
        this.type = type;
        this.search_content = search_content;
        this.create_time = AppTool.getInstance().getDate();
        this.device_num = OSUtils.getDeviceModel();
        this.device_brand = OSUtils.getDeviceBrand();
        this.rom_version = OSUtils.getRomVersion();
        this.system_version = OSUtils.getOSVersion();
        this.imei = OSUtils.getIMEI(AppTool.getInstance().getApplication());
        this.version = AppTool.getInstance().getAppVersionName();
    }

    /**
     * Builds and serializes in one call without logging, unlike LoginBehaviorBean.getJsonSerial.
     */
    public static String getJsonSerial(String type, String search_content) {
        return GsonUtils.toJson(new SearchBehaviorBean(type, search_content));
    }


    @Override
    public String toString() {
        return "SearchBehaviorBean{" +
                "tab='" + tab + '\'' +
                ", user_id='" + user_id + '\'' +
                ", type='" + type + '\'' +
                ", search_content='" + search_content + '\'' +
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
