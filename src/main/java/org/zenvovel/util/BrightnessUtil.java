/*
 * Keeps the app's window brightness on a 0–30 scale, converting to and from the 0–255 scale used
 * by the system setting and the stored preference. bindContext must be called first, since every
 * other method uses the bound activity and its preferences. A level saved by changeAppBrightness
 * takes precedence over the system setting when getSystemBrightness runs, and initBrightness
 * applies whichever level it finds.
 */
package org.zenvovel.util;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

public class BrightnessUtil {
    /**
     * volatile lets the unsynchronized first check in instance() see a fully constructed object.
     */
    private volatile static BrightnessUtil instance;

    private Activity mContext;
    private SharedPreferences mSharedPreferences;
    private String TAG_BRIGHTNESS = "_brightness_";


    private BrightnessUtil() {

    }

    public static BrightnessUtil instance() {
        if (instance == null) {
            synchronized (BrightnessUtil.class) {
                if (instance == null) {
                    instance = new BrightnessUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Rebinding replaces the activity and preferences for every caller, because all callers share
     * the singleton.
     */
    public BrightnessUtil bindContext(Activity context) {
        this.mContext = context;
        this.mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        return instance;
    }


    //获取系统亮度,满分30
    public int getSystemBrightness() {
        // The stored value is on the 0–255 scale; -1 means nothing has been saved yet.
        int systemBrightness = this.mSharedPreferences.getInt(TAG_BRIGHTNESS, -1);
        if (systemBrightness < 0) {
            try {
                systemBrightness = Settings.System.getInt(mContext.getContentResolver(), "screen_brightness");
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
        }
        // 127 gives 127*30/255 = 14. If the setting is missing, -1 gives -30/255 = 0, since
        // integer division truncates toward zero.
        return systemBrightness * 30 / 255;
    }

    //改变APP亮度,满分30
    public void changeAppBrightness(int value) {
        Window window = this.mContext.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // -1 drops the override, so the window follows the system brightness again.
        if (value == -1) {
            lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        } else {
            value = (value * 255 / 30);
            // Level 15 gives 15*255/30 = 127, or about 0.498; level 0 is raised to 1/255 so the
            // window is never set fully dark.
            lp.screenBrightness = (value > 0 ? value : 1) / 255f;
            // The 0–255 value is saved, so reading it back loses a step: 15 is stored as 127 and
            // returns as 14.
            this.mSharedPreferences.edit().putInt(TAG_BRIGHTNESS,value).apply();
        }
        window.setAttributes(lp);
    }

    //初始化Brightness
    public void initBrightness() {
        int brightness = this.getSystemBrightness();
        this.changeAppBrightness(brightness);
    }


}
