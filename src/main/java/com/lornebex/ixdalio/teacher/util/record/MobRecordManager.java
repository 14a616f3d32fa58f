/*
 * Sets up the analytics SDK and tracks the signed-in teacher. preInit and init both bind the
 * Context to MobRecord before configuring the SDK with the app key and channel, so events can be
 * sent after either call. recordByUser signs the profile in or off and stores the id in sUserId.
 * Each new MobLogBean copies that id, and each web event reads it again.
 */
package com.lornebex.ixdalio.teacher.util.record;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

public final class MobRecordManager {

    public static final String TAG = "test_record_mob";

    public static final String TEA = "TEA";

    public static final String TEA_APPKEY = "YOUR_UMENG_APPKEY";

    public static final String CHANNEL = "APP_Android";

    /**
     * 60 * 1000 = 60000 ms, so one minute in the background passes before a return counts as a new
     * session.
     */
    public static final long SESSION_CONTINUE_MILLIS = 60 * 1000;

    /**
     * 老师当前用户ID
     */
    public static String sUserId;


    public static void preInit(Context context) {
        MobRecord.getInstance().bindContext(context);
        UMConfigure.preInit(context, TEA_APPKEY, CHANNEL);
    }

    /**
     * 老师端进行日志记录的初始化工作
     */
    public static void init(Context context) {
        MobRecord.getInstance().bindContext(context);
        UMConfigure.init(context, TEA_APPKEY, CHANNEL, 1, null);
        // 初始化SDK以后调用此方法
        UMConfigure.setProcessEvent(true);
        UMConfigure.setLogEnabled(true);
        // Page views are counted only when the app reports page starts and ends itself.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);
        MobclickAgent.setSessionContinueMillis(SESSION_CONTINUE_MILLIS);

        getTestDeviceInfo(context);
    }

    public static void recordByUser(String userId, String userType, boolean isLogin) {
        // An empty id is logged and the method returns before signing in or off, leaving sUserId
        // unchanged.
        if (TextUtils.isEmpty(userId)) {
            Log.e(TAG, "onProfileSignIn 中使用的id不能是空的！");
            return;
        }
        if (isLogin) {
            // With no user type, the sign-in is sent with the id alone.
            if (TextUtils.isEmpty(userType)) {
                MobclickAgent.onProfileSignIn(userId);
            } else {
                MobclickAgent.onProfileSignIn(userId, userType);
            }
        } else {
            MobclickAgent.onProfileSignOff();
        }
        // Also set on sign-off, so later events keep carrying the id passed here.
        sUserId = userId;
    }

    public static void getTestDeviceInfo(Context context) {
        String device_id = DeviceConfig.getDeviceIdForGeneral(context);
        String mac = DeviceConfig.getMac(context);
        // Logs the device id and MAC as one JSON-style line at error level.
        Log.e(TAG, "{\"device_id\" : \"" + device_id + "\", \"mac\" : \"" + mac + "\"}");
    }
}
