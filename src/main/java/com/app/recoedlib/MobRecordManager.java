/*
 * Sets up the Umeng analytics SDK and holds the process-wide state that the recording classes
 * read: the app type and the current user id. init must run before any event is sent, because it
 * binds the Context that MobRecord checks. It then logs device info and enables page
 * auto-collection, process events and SDK logging. Last, it stores appType, which isTea compares
 * with TEA to choose the description table in MobLogBean.
 */
package com.app.recoedlib;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

public final class MobRecordManager
{
    // about
    public static final String TAG = "test_record_mob";
    public static final String CHANNEL = "APP_Android";

    // init
    public static final String STU = "STU";
    public static final String TEA = "TEA";
    public static final String STU_APPKEY = "YOUR_STU_APPKEY";
    public static final String TEA_APPKEY = "YOUR_TEA_APPKEY";

    // tmp
    public static String sAppType = STU;
    /**
     * Set by recordByUser and null until that first succeeds; MobLogBean copies it at
     * construction.
     */
    public static String sUserId;

    public static void init(Context context, String appKey, String channel, String appType)
    {
        // 绑定上下文，初始化单例类
        MobRecord.getInstance().bindContext(context);

        // 获取设备信息
        getTestDeviceInfo(context);

        // 初始化统计SDK
        UMConfigure.init(context, appKey, channel, UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO); // 设置activity和fragment的自动统计模式
        UMConfigure.setProcessEvent(true);
        UMConfigure.setLogEnabled(true); // 设置日志

        // 保存app类型
        sAppType = appType;
    }

    /**
     * 按照用户记录
     *
     * @param userId      用户标识
     * @param property    可为空
     * @param recordUsing 开启记录 / 关闭记录
     */
    public static void recordByUser(String userId, String property, boolean recordUsing)
    {
        if (TextUtils.isEmpty(userId))
        {
            Log.e(TAG, "onProfileSignIn 中使用的id不能是空的！");

            return;
        }

        if (recordUsing)
        {
            if (TextUtils.isEmpty(property))
            {
                MobclickAgent.onProfileSignIn(userId);
            } else {
                MobclickAgent.onProfileSignIn(userId, property);
            }
        } else
        {
            MobclickAgent.onProfileSignOff();
        }

        // Stored on both sign-in and sign-off, so events built after sign-off still carry this id.
        sUserId = userId;
    }

    /**
     * true - 教师，false - 学生
     */
    public static boolean isTea()
    {
        return TEA.equals(sAppType);
    }

    /**
     * 获取设备信息
     */
    public static String[] getTestDeviceInfo(Context context)
    {
        // Index 0 holds the general device id and index 1 the MAC. An entry stays null if context
        // is null or its call throws, and a throw from the first call leaves both null.
        String[] device_ID = new String[2];

        if (context != null)
        {
            try
            {
                device_ID[0] = DeviceConfig.getDeviceIdForGeneral(context);
                device_ID[1] = DeviceConfig.getMac(context);
            } catch (Exception e)
            {

            }
        }

        // Logs the values gathered above, even when context is null.
        Log.e(TAG, device_ID[0] + ", " + device_ID[1]);

        return device_ID;
    }
}
