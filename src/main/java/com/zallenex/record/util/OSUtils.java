/*
 * Reads device information from Build fields and from system properties. getRomVersion asks
 * getProp for a series of vendor ROM version properties in a fixed order and returns the first
 * non-empty one. If none is set, it falls back to Build.DISPLAY. getProp runs the getprop command
 * and reads the first line of its output. The other getters return a Build field, or a fixed
 * default when that field is empty.
 */
package com.zallenex.record.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class OSUtils {

    /**
     * 系统版本号 key
     */
    private static final String KEY_VERSION_MIUI = "ro.miui.ui.version.name";
    private static final String KEY_VERSION_EMUI = "ro.build.version.emui";
    private static final String KEY_VERSION_OPPO = "ro.build.version.opporom";
    private static final String KEY_VERSION_VIVO = "ro.vivo.os.version";
    private static final String KEY_VERSION_SMARTISAN = "ro.smartisan.version";
    private static final String ROM_FLYME = "FLYME";
    /**
     * Checked last in getRomVersion, after the vendor-specific version keys.
     */
    private static final String KEY_FLYME_ID_FALG_KEY = "ro.build.display.id";

    /**
     * 获得rom版本号
     */
    public static String getRomVersion() {
        // Probed in this order, and the first non-empty value wins. A device that sets several of
        // these keys reports the earliest one.
        String property = getProp(KEY_VERSION_MIUI);
        if (!TextUtils.isEmpty(property)) {
            return property;
        }
        property = getProp(KEY_VERSION_EMUI);
        if (!TextUtils.isEmpty(property)) {
            return property;
        }
        property = getProp(KEY_VERSION_OPPO);
        if (!TextUtils.isEmpty(property)) {
            return property;
        }
        property = getProp(KEY_VERSION_VIVO);
        if (!TextUtils.isEmpty(property)) {
            return property;
        }
        property = getProp(KEY_VERSION_SMARTISAN);
        if (!TextUtils.isEmpty(property)) {
            return property;
        }
        property = getProp(KEY_FLYME_ID_FALG_KEY);
        if (!TextUtils.isEmpty(property)) {
            return property;
        }
        // Used when every probed property is null or empty.
        return Build.DISPLAY;
    }


    /**
     * 读取系统属性
     *
     * @param propName 属性名
     * @return 属性值，读取失败时为null
     */
     public static String getProp(String propName) {
        String line;
        BufferedReader input = null;
        try {
            // Starts one getprop process per call, with the property name appended after a space.
            Process p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            // Only the first output line is kept; readLine gives null if the process prints
            // nothing.
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            Log.e("lt_test","Unable to read prop " + propName, ex);
            // A failure to start or read the process yields null, which getRomVersion treats as
            // empty.
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }
        return line;
    }

    /**
     * 获取系统的版本号
     */
    public static String getOSVersion() {
        // Returns a fixed text when the release string is empty.
        if (TextUtils.isEmpty(Build.VERSION.RELEASE)) {
            return "未获取到";
        }
        return Build.VERSION.RELEASE;
    }

    /**
     * 设备型号
     */
    public static String getDeviceModel() {
        if (TextUtils.isEmpty(Build.MODEL)) {
            // Returns "android" when the model is empty.
            return "android";
        }
        return Build.MODEL;
    }

    /**
     * 设备品牌
     */
    public static String getDeviceBrand() {
        if (TextUtils.isEmpty(Build.BRAND)) {
            return "未获取到";
        }
        return Build.BRAND;
    }


    /**
     * 获取设备IMEI
     *
     * @param context Context
     * @return 固定返回空字符串
     */
    public static String getIMEI(Context context) {
        // Always returns an empty string; the context is not used.
        return "";
    }
}
