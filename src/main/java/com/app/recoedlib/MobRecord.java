/*
 * Forwards app and embedded-web events to MobclickAgent through a lazily created singleton.
 * MobRecordManager.init must call bindContext first; until then every send logs an error and drops
 * the event. Each public entry point picks a channel, "android" for app events and "h5" for web
 * ones. The private onEvent writes that channel into the bean's desc, then maps functionId, userId
 * and desc into the attribute map passed to MobclickAgent.onEvent.
 */
package com.app.recoedlib;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class MobRecord
{
    /**
     * This is double-checked locking: volatile lets the second null check inside the lock see an
     * instance another thread already published.
     */
    private static volatile MobRecord sMobRecord;

    private Context mContext;

    private MobRecord()
    {
    }

    public static MobRecord getInstance()
    {
        if (sMobRecord == null)
        {
            synchronized (MobRecord.class)
            {
                if (sMobRecord == null)
                {
                    sMobRecord = new MobRecord();
                }
            }
        }

        return sMobRecord;
    }

    void bindContext(Context context)
    {
        mContext = context;
    }

    public void onEvent(String eventId)
    {
        onEvent(new MobLogBean(eventId), "android");
    }

    /**
     * 本APP内部使用，需携带channel
     */
    public void onEventApp(MobLogBean eventBean)
    {
        onEvent(eventBean, "android");
    }

    /**
     * 本APP内嵌WEB使用，需携带channel
     */
    public void onEventWeb(MobLogBean eventBean)
    {
        // A web bean takes the current id from MobRecordManager, replacing any userId it already
        // carried.
        eventBean.userId = MobRecordManager.sUserId;
        onEvent(eventBean, "h5");
    }

    /**
     * 调用本方法，请注意:eventBean和channel的内容
     */
    private void onEvent(MobLogBean eventBean, String channel)
    {
        if (mContext == null)
        {
            Log.e(MobRecordManager.TAG, "you need set Context before use Record Function!");

            return;
        }

        if (eventBean == null)
        {
            Log.e(MobRecordManager.TAG, "event is null!");

            return;
        }

        if (TextUtils.isEmpty(eventBean.id))
        {
            Log.e(MobRecordManager.TAG, "eventId is empty!");

            return;
        }

        // The channel overwrites desc, so the description looked up when the bean was built is not
        // sent.
        eventBean.desc = channel;
        Log.e(MobRecordManager.TAG, eventBean.toString());

        if (eventBean.hasValues())
        {
            Map<String, String> map = new HashMap<>();
            map.put("functionId", eventBean.functionId);
            map.put("userId", eventBean.userId);
            map.put("desc", eventBean.desc);
            onEvent(eventBean.id, map);
        } else {
            MobclickAgent.onEvent(mContext, eventBean.id);
        }
    }

    private void onEvent(String eventId, Map<String, String> map)
    {
        if (mContext == null)
        {

            Log.e(MobRecordManager.TAG, "you need set Context before use Record Function!");

            return;
        }

        MobclickAgent.onEvent(mContext, eventId, map);
    }
}
