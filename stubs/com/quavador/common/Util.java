// Stand-in for a missing part of the speech SDK com.quavador: no package registry serves it, and
// its native engine (libaiengine) cannot be had.
package com.quavador.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * File, device and text helpers of the SDK.
 */
public final class Util {

    private static final String TAG = "Util";
    private static final Random RANDOM = new Random();

    private Util() {
    }

    /**
     * The directory the engine resources (provision file, scripts, models) are copied to.
     */
    public static String getResourceDir(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    /**
     * The external cache directory, or the internal one when no external storage is there.
     */
    public static String getExternalCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        return (dir != null ? dir : context.getCacheDir()).getAbsolutePath();
    }

    /**
     * Copies the asset name into the resource directory under the same name.
     *
     * @return 0 when copied, -1 when the asset is missing or cannot be written
     */
    public static int copyResource(Context context, String name) {
        return copyResource(context, name, null);
    }

    /**
     * Copies the asset name into the resource directory as saveName, or as name when saveName is
     * null.
     *
     * @return 0 when copied, -1 when the asset is missing or cannot be written
     */
    public static int copyResource(Context context, String name, String saveName) {
        File target = new File(getResourceDir(context), saveName != null ? saveName : name);
        try (InputStream in = context.getAssets().open(name);
             OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return 0;
        } catch (IOException e) {
            Logger.w(TAG, "copy of " + name + " failed: " + e.getMessage());
            return -1;
        }
    }

    /**
     * Bytes free on external storage.
     */
    public static long getAvailableExternalMemorySize() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getAvailableBytes();
    }

    /**
     * The phone's IMEI, or "" when there is no phone or the app may not read it.
     */
    @SuppressWarnings("deprecation")
    public static String getIMEI(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            String imei = tm != null ? tm.getDeviceId() : null;
            return imei != null ? imei : "";
        } catch (SecurityException e) {
            Logger.w(TAG, "no permission to read the IMEI");
            return "";
        }
    }

    /**
     * Network quality for the engine: 0 offline, 1 mobile, 2 wifi or ethernet.
     */
    @SuppressWarnings("deprecation")
    public static int getNetworkQuality(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        if (info == null || !info.isConnected()) {
            return 0;
        }
        int type = info.getType();
        return type == ConnectivityManager.TYPE_WIFI || type == ConnectivityManager.TYPE_ETHERNET ? 2 : 1;
    }

    /**
     * A random number of the given count of decimal digits (at most 18), e.g. 10 gives
     * 1000000000..9999999999.
     */
    public static long generateRandom(int digits) {
        long min = 1;
        for (int i = 1; i < digits; i++) {
            min *= 10;
        }
        return min + (long) (RANDOM.nextDouble() * (min * 9));
    }

    /**
     * The current time as "yyyy-MM-dd HH:mm:ss.SSS".
     */
    public static String getCurrentTimeStamp() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
    }

    public static String newUTF8String(byte[] data) {
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * True when the SDK runs under Robolectric rather than on a device.
     */
    public static boolean isUnitTesting() {
        return "robolectric".equals(Build.FINGERPRINT);
    }
}
