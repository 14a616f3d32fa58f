/*
 * Wraps one private SharedPreferences file and stores or reads values whose type is chosen from
 * the runtime class of the value or default passed in. A separate static method uses reflection to
 * point the context's preferences directory at another folder. The key constants are names used by
 * callers.
 */
package com.zallenex.record.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;

import java.io.File;
import java.lang.reflect.Field;

public class SPHelper {

    // 更新信息sp_update_content
    public static final String SP_UPDATE_CONTENT = "sp_update_content";
    public static final String SP_SLEEP_TIME = "sp_sleep_time";
    public static final String SP_USER_TYPE = "sp_user_type";

    public static final String ACCESS_TOKEN = "authorization";

    /**
     * Every instance opens this same preferences file.
     */
    private static final String FILE_NAME = "share_eink";

    private SharedPreferences sp;

    public SPHelper(Context context) {
        sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 修改默认的sp存储地址到 newFile文件夹下
     */
    public static void changeSPLocation(Context context, String newFile) {
        // The context must be a ContextWrapper; its mBase field is read, and mPreferencesDir is
        // replaced on that base object. Only the three listed exceptions are caught and printed.
        try {
            Field mBaseField = ContextWrapper.class.getDeclaredField("mBase");
            mBaseField.setAccessible(true);
            Object basCont = mBaseField.get(context);
            Field preferField  = basCont.getClass().getDeclaredField("mPreferencesDir");
            preferField.setAccessible(true);
            File newFolder = new File(newFile);
            preferField.set(basCont, newFolder);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
         catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据类型名，保存对应类型的值
     */
    public void setParam(String key, Object value) {
        // The type is picked by simple class name; for example, setParam("k", 5) autoboxes to
        // Integer and calls putInt. Any other type, such as Double, writes nothing, and a null
        // value throws.
        String type = value.getClass().getSimpleName();
        SharedPreferences.Editor editor = sp.edit();
        if ("String".equals(type)) {
            editor.putString(key, (String) value);
        } else if ("Integer".equals(type)) {
            editor.putInt(key, (Integer) value);
        } else if ("Boolean".equals(type)) {
            editor.putBoolean(key, (Boolean) value);
        } else if ("Float".equals(type)) {
            editor.putFloat(key, (Float) value);
        } else if ("Long".equals(type)) {
            editor.putLong(key, (Long) value);
        }
        // apply() updates memory at once and writes to disk asynchronously.
        editor.apply();
    }

    /**
     * 根据默认值的类型返回与默认值类型相同的值
     */
    public Object getParam(String key, Object defaultObject) {
        // A default of an unsupported type returns null without reading. If the stored value's
        // type differs from the default's, the SharedPreferences getter throws ClassCastException.
        String type = defaultObject.getClass().getSimpleName();
        if ("String".equals(type)) {
            return sp.getString(key, (String) defaultObject);
        } else if ("Integer".equals(type)) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if ("Boolean".equals(type)) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if ("Float".equals(type)) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if ("Long".equals(type)) {
            return sp.getLong(key, (Long) defaultObject);
        }

        return null;
    }

    /**
     * 清除指定的key值的内容
     */
    public void remove(String key) {
        // Absent keys are skipped, so no editor is created or applied for them.
        if (isExist(key)) {
            SharedPreferences.Editor sharedPreference = sp.edit();
            sharedPreference.remove(key);
            sharedPreference.apply();
        }
    }

    /**
     * 判断是否已存在指定key值
     */
    public boolean isExist(String key) {
        return sp.contains(key);
    }
}
