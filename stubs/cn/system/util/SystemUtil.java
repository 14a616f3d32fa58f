/*
 * Stand-in for cn.system.util.SystemUtil (a device-settings helper); no package registry serves
 * it, so this replacement is written from the app's use of it.
 */
package cn.system.util;

import android.content.Context;
import android.provider.Settings;

/**
 * Reads and writes the system's screen-off timeout and screen brightness (Settings.System).
 * Writing needs the "modify system settings" grant; without it the setting stays unchanged.
 */
public class SystemUtil {

    private final Context mContext;

    public SystemUtil(Context context) {
        mContext = context;
    }

    /** Screen-off timeout in milliseconds; Android's default (60 s) when none is stored. */
    public int getScreenOffTime() {
        return Settings.System.getInt(mContext.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 60000);
    }

    /** Sets the screen-off timeout in milliseconds; -1 keeps the screen on. */
    public void setScreenOffTime(int millis) {
        put(Settings.System.SCREEN_OFF_TIMEOUT, millis == -1 ? Integer.MAX_VALUE : millis);
    }

    /** Screen brightness, 0..255. */
    public int gsetScreenLight() {
        return Settings.System.getInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
    }

    /** Sets the screen brightness (0..255), switching automatic brightness off. */
    public void setScreenLight(int level) {
        put(Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        put(Settings.System.SCREEN_BRIGHTNESS, level);
    }

    private void put(String name, int value) {
        if (Settings.System.canWrite(mContext)) {
            Settings.System.putInt(mContext.getContentResolver(), name, value);
        }
    }
}
