/*
 * Static wrapper around one private SharedPreferences file. instance() must run before anything
 * else, because every other method reads the static field it sets and would throw a
 * NullPointerException before that. Login state and the user JSON are only read here, while the
 * protocol flag is both read and written.
 */
package com.app.base.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * <br> <b>说明</b><p>
 * 应用配置(SharedPreferences)管理: 先在 Application 中调用 instance(context)
 */
public final class SharedPreferencesUtil {

    private static final String FILE_NAME = "app_config";
    private static final String KEY_LOGIN = "is_login";
    private static final String KEY_USER = "user";
    private static final String KEY_HAD_SHOW_PROTOCOL = "had_show_protocol";

    private static SharedPreferences sPreferences;

    private SharedPreferencesUtil() {
    }

    public static void instance(Context context) {
        sPreferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor edit() {
        // Each call returns a fresh Editor, and its changes take effect only after the caller
        // calls apply() or commit() on it.
        return sPreferences.edit();
    }

    public static boolean isLogin() {
        return sPreferences.getBoolean(KEY_LOGIN, false);
    }

    /**
     * 当前用户的 JSON, 未保存时为空串(不为 null)
     */
    public static String userJson() {
        return sPreferences.getString(KEY_USER, "");
    }

    /**
     * 用户协议提示是否还要显示: 确认过一次后不再显示
     */
    public static boolean isShowProtocol() {
        return !sPreferences.getBoolean(KEY_HAD_SHOW_PROTOCOL, false);
    }

    public static void setHadShowProtocol() {
        edit().putBoolean(KEY_HAD_SHOW_PROTOCOL, true).apply();
    }
}
