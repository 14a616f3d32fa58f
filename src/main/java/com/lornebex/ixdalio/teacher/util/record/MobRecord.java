/*
 * Sends analytics events through MobclickAgent. MobRecordManager's preInit or init must bind a
 * Context first; until then every event is logged and dropped. The three public entry points
 * differ only in the platform tag they write into desc ("android" or "h5"). All three lead into
 * one private method that validates the event. When hasValues is true, that method sends the event
 * id with a map of functionId, userId and desc.
 */
package com.lornebex.ixdalio.teacher.util.record;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class MobRecord {

    private static volatile MobRecord sMobRecord;

    private Context mContext;

    private MobRecord() {
    }

    /**
     * Double-checked lazy creation; the volatile field makes the instance written inside the lock
     * visible to threads that skip the lock.
     */
    public static MobRecord getInstance() {
        if (sMobRecord == null) {
            synchronized (MobRecord.class) {
                if (sMobRecord == null) {
                    sMobRecord = new MobRecord();
                }
            }
        }
        return sMobRecord;
    }

    /**
     * Called from MobRecordManager.preInit and init. Each call replaces the Context held before.
     */
    void bindContext(Context context) {
        mContext = context;
    }

    public void onEvent(String eventId) {
        onEvent(new MobLogBean(eventId), "android");
    }

    public void onEventApp(MobLogBean event) {
        onEvent(event, "android");
    }

    public void onEventWeb(MobLogBean event) {
        // Refreshes userId at send time, since sUserId may have changed after the bean was built.
        event.userId = MobRecordManager.sUserId;
        onEvent(event, "h5");
    }

    /**
     * 记录事件，desc 字段会被替换为平台标识
     */
    private void onEvent(MobLogBean event, String platform) {
        // Context comes first: without it nothing can be sent, so the event is only logged.
        if (mContext == null) {
            Log.e(MobRecordManager.TAG, "you need set Context before use Record Function!");
            return;
        }
        if (event == null) {
            Log.e(MobRecordManager.TAG, "event is null!");
            return;
        }
        if (TextUtils.isEmpty(event.id)) {
            Log.e(MobRecordManager.TAG, "eventId is empty!");
            return;
        }
        // Overwrites any looked-up label, so the desc sent is the platform tag, for example "h5"
        // from onEventWeb.
        event.desc = platform;
        Log.e(MobRecordManager.TAG, event.toString());
        if (event.hasValues()) {
            Map<String, String> map = new HashMap<>();
            map.put("functionId", event.functionId);
            map.put("userId", event.userId);
            map.put("desc", event.desc);
            // Map values can be null, for example userId before any sign-in; HashMap accepts null
            // values.
            onEvent(event.id, map);
        } else {
            MobclickAgent.onEvent(mContext, event.id);
        }
    }

    private void onEvent(String eventId, Map<String, String> map) {
        if (mContext == null) {
            Log.e(MobRecordManager.TAG, "you need set Context before use Record Function!");
            return;
        }
        MobclickAgent.onEvent(mContext, eventId, map);
    }
}
