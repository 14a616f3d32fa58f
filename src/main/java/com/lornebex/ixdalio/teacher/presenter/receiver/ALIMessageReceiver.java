/*
 * Handles callbacks from the Alibaba push SDK. Incoming notifications and pass-through messages
 * are logged and then turned into an ACTION_RECEIVER_MESSAGE broadcast, which the MessageReceiver
 * in the message package turns into a listener refresh. Opening a notification parses its extras
 * string into a message item, records a usage event, and then either opens the message center or
 * hands the item to MessageRouter. The removal, in-app and no-action click callbacks only log.
 */
package com.lornebex.ixdalio.teacher.presenter.receiver;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.zallenex.record.LogWriter;
import com.lornebex.ixdalio.teacher.data.behavior.FunctionBean;
import com.lornebex.ixdalio.teacher.net.MessageRouter;
import com.lornebex.ixdalio.teacher.net.response.MessageListResponse;
import com.lornebex.ixdalio.teacher.net.util.GsonUtils;
import com.lornebex.ixdalio.teacher.presenter.activity.mine.MessageCenterActivity;

import java.util.Map;

import static com.lornebex.ixdalio.teacher.presenter.receiver.message.MessageReceiver.ACTION_RECEIVER_MESSAGE;

/**
 *  推送消息接收器
 */

public class ALIMessageReceiver extends MessageReceiver {
    // 消息接收部分的LOG_TAG
    public static final String REC_TAG = "receiver";

    @Override
    public void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        // The SDK may pass a null map when the notification carries no custom parameters, so both
        // cases are logged separately.
        if (extraMap != null) {
            for (Map.Entry<String, String> entry : extraMap.entrySet()) {
                Log.i(REC_TAG, "@Get diy param : Key=" + entry.getKey() + " , Value=" + entry.getValue());
            }
        } else {
            Log.i(REC_TAG, "@收到通知 && 自定义消息为空");
        }
        Log.i(REC_TAG, "收到一条推送通知 ： " + title + ", summary:" + summary);
        // Wakes any registered MessageReceiver, which tells its listener to refresh messages.
        context.sendBroadcast(new Intent(ACTION_RECEIVER_MESSAGE));//发送通知
    }

    @Override
    protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
        Log.i(REC_TAG, "onNotificationReceivedInApp ： " + " : " + title + " : " + summary + "  " + extraMap + " : " + openType + " : " + openActivity + " : " + openUrl);
    }

    @Override
    public void onMessage(Context context, CPushMessage cPushMessage) {
        Log.i(REC_TAG, "收到一条推送消息 ： " + cPushMessage.getTitle() + ", content:" + cPushMessage.getContent());
        // Pass-through messages trigger the same refresh broadcast as notifications, so listeners
        // do not need to tell the two apart.
        context.sendBroadcast(new Intent(ACTION_RECEIVER_MESSAGE));//发送通知
    }

    @Override
    public void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        Log.i(REC_TAG, "onNotificationOpened ： " + " : " + title + " : " + summary + " : " + extraMap);
        // Here the extras arrive as a JSON string rather than a map; a null parse result skips all
        // navigation below.
        MessageListResponse.DataBean.MessageItemBean message = GsonUtils.toObject(extraMap, MessageListResponse.DataBean.MessageItemBean.class);

        // The usage event with code "1028" is written on every open, even when the extras fail to
        // parse.
        LogWriter.writeLog("FUN-", FunctionBean.getJsonSerial("1028"));
        if (message != null) {
            // The receiver's context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is required to
            // start an activity from it.
            if ("System_Account".equals(message.targetAction)) {
                context.startActivity(new Intent(context, MessageCenterActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } else {
                // Any other targetAction, including null, goes to the router, because
                // "System_Account".equals(null) is false.
                new MessageRouter().goActivity(context, message);//跳转路由
            }
        }
    }

    @Override
    public void onNotificationRemoved(Context context, String messageId) {
        Log.i(REC_TAG, "onNotificationRemoved ： " + messageId);
    }

    @Override
    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
        Log.i(REC_TAG, "onNotificationClickedWithNoAction ： " + " : " + title + " : " + summary + " : " + extraMap);
    }
}
