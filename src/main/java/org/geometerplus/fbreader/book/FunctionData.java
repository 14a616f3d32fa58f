/*
 * A record that takes its function id, user and use type from the caller and fills everything else
 * itself at construction: the local creation time, device model and brand, ROM and OS versions,
 * app version name and IMEI. The values reflect the moment the object is built, not the moment it
 * is sent.
 */
package org.geometerplus.fbreader.book;

import android.content.Context;

import com.zallenex.record.util.AppUtils;
import com.zallenex.record.util.OSUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Reader function-use record, sent under the "app_function" tab like the app's own function
 * records; function_id names the function and type the kind of use.
 */
public class FunctionData {
    /**
     * The same tab value for every record; only the constructor arguments differ between records.
     */
    public String tab = "app_function";
    public String type;
    public String function_id;
    public String user_id;
    public String create_time;
    public String device_num;
    public String device_brand;
    public String rom_version;
    public String system_version;
    public String version;
    public String imei;

    public FunctionData(Context context, String function_id, String user_id, String type) {
        this.type = type;
        this.function_id = function_id;
        this.user_id = user_id;
        // Formatted in the device's default time zone with a 24-hour clock and whole seconds; the
        // text carries no zone offset.
        this.create_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
        device_num = OSUtils.getDeviceModel();
        device_brand = OSUtils.getDeviceBrand();
        rom_version = OSUtils.getRomVersion();
        system_version = OSUtils.getOSVersion();
        version = AppUtils.getAppVersionName(context);
        imei = OSUtils.getIMEI(context);
    }
}
