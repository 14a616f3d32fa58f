/*
 * Lazily created singleton wrapping the private SharedPreferences file uic_sp of the Application
 * held by AppTool. put stores a string and get reads it back, falling back to the given default.
 */
package com.app.base.tool;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * <br> <b>说明</b><p>
 * 字符串键值存储（SharedPreferences），使用 AppTool 中的 Application
 */
public final class UICSpTool {

    private static final String FILE_NAME = "uic_sp";

    private static volatile UICSpTool sInstance;

    private final SharedPreferences mPreferences;

    private UICSpTool(Context context) {
        mPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 须在 AppTool.setAppTool 之后调用
     */
    public static UICSpTool getInstance() {
        if (sInstance == null) {
            synchronized (UICSpTool.class) {
                if (sInstance == null) {
                    // getApplication is null before AppTool.setAppTool. Calling
                    // getSharedPreferences on null then throws NullPointerException, which leaves
                    // sInstance null so a later call can try again.
                    sInstance = new UICSpTool(AppTool.getInstance().getApplication());
                }
            }
        }
        return sInstance;
    }

    public void put(String key, String value) {
        // apply updates the in-memory values at once and writes the file in the background, so a
        // get made right afterwards already sees the new value.
        mPreferences.edit().putString(key, value).apply();
    }

    public String get(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }
}
