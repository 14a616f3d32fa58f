/*
 * Builds one behavior record for the table "app_user_state" and serializes it to JSON through
 * getJsonSerial, which also logs it. The record holds a login or logout state, the current user's
 * id, the date value from AppTool and device and app details.
 */
package com.lornebex.ixdalio.teacher.data.behavior;

import android.util.Log;

import com.app.base.tool.AppTool;
import com.zallenex.record.util.OSUtils;
import com.lornebex.ixdalio.teacher.consts.UserConfig;
import com.lornebex.ixdalio.teacher.net.util.GsonUtils;

public class LoginBehaviorBean {

    /**
     * These are passed as user_state, and the constructor does not check the value against them.
     */
    public static final String LOGIN = "1";//登录
    public static final String LOGOUT = "2";//退出

    public String tab = "app_user_state";//	表名
    /**
     * This is read before the constructor body runs, so the current user must be available at
     * construction. A logout record built before the user is cleared therefore still carries that
     * user's id.
     */
    public String user_id = UserConfig.getCurrentUser().userId;//	用户ID
    public String user_state;//	用户状态	登录、登出【常量】

    public String create_time;//	创建时间
    public String device_brand;//	设备品牌
    public String device_num;//	设备型号
    public String rom_version;//	设备版本号
    public String system_version;//	系统版本号
    public String version;//	app版本号
    public String imei;

    public LoginBehaviorBean(String user_state) {
        this.user_state = user_state;
        this.create_time = AppTool.getInstance().getDate();
        this.device_num = OSUtils.getDeviceModel();
        this.device_brand = OSUtils.getDeviceBrand();
        this.rom_version = OSUtils.getRomVersion();
        this.system_version = OSUtils.getOSVersion();
        this.imei = OSUtils.getIMEI(AppTool.getInstance().getApplication());
        this.version = AppTool.getInstance().getAppVersionName();
    }

    /**
     * Logs the bean at error level under the tag lt_test, through toString, before serializing it.
     */
    public static String getJsonSerial(String user_state) {
        LoginBehaviorBean loginBehaviorBean = new LoginBehaviorBean(user_state);
        Log.e("lt_test", loginBehaviorBean.toString());
        return GsonUtils.toJson(loginBehaviorBean);
    }

    @Override
    public String toString() {
        return "LoginBehaviorBean{" +
                "tab='" + tab + '\'' +
                ", user_id='" + user_id + '\'' +
                ", user_state='" + user_state + '\'' +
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
