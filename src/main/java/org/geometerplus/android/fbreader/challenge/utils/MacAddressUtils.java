/*
 * Returns an upper-case hardware address string, cached in a static field once it is non-empty. It
 * starts from the output of a shell command that reads a file, and replaces that with the wlan0
 * interface's address, formatted as colon-separated hex pairs, when that interface reports one. If
 * the command throws an IOException, a fixed fallback string is used instead of its output.
 */
package org.geometerplus.android.fbreader.challenge.utils;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class MacAddressUtils {

    private static String mac = "";

    public static String getMac() {
        // The cache is refilled on every call while the stored value is empty, so a device that
        // yields no address runs the shell command each time.
        if (TextUtils.isEmpty(mac)) {
            mac = getMacAddress().toUpperCase();
        }
        return mac;
    }

    private static String getMacAddress() {
        String mac = shellExec("cat /private/mac.txt");
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());

            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0")) {
                    continue;
                }

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    continue;
                }

                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    // Each byte is written as two upper-case hex digits plus a colon; for example,
                    // bytes 0A and 1B give "0A:1B:" before the last colon is removed.
                    res1.append(String.format("%02X:", b));
                }

                if (res1.length() > 0) {
                    // A zero-length address leaves the builder empty, and mac then becomes an
                    // empty string.
                    res1.deleteCharAt(res1.length() - 1);
                }
                // Any interface whose name matches "wlan0" ignoring case overwrites the earlier
                // value, so the last match wins.
                mac = res1.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mac;
    }


    /**
     * 执行shell脚本
     */
    private static String shellExec(String cmd) {
        Runtime runtime = Runtime.getRuntime();
        StringBuffer sb = null;
        BufferedReader br = null;
        try {
            Process process = runtime.exec(cmd);
            br = new BufferedReader(new InputStreamReader(process.getInputStream()));
            sb = new StringBuffer();
            char[] buffer = new char[1024];
            int readSize = -1;
            // Only standard output is read, in 1024-char chunks until end of stream, so a command
            // that writes only to its error stream yields an empty string.
            while ((readSize = br.read(buffer)) != -1) {
                sb.append(buffer, 0, readSize);
            }
            br.close();
            return sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return "02:00:00:00:00:00";
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
