/*
 * Activity that the push SDK opens when an offline system notification is tapped. It converts the
 * extras map to JSON, forwards it to HomeActivity under the "extMap" extra, and closes itself.
 */
package com.lornebex.ixdalio.teacher.presenter.receiver;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.sdk.android.push.AndroidPopupActivity;
import com.lornebex.ixdalio.teacher.net.util.GsonUtils;

import java.util.Map;

/**
 * 离线推送通知被点击时打开的Activity，将推送信息转交给首页
 */

public class PopupPushActivity extends AndroidPopupActivity {
    static final String TAG = "PopupPushActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    /**
     * 系统通知(离线)被打开
     * @param title 通知的标题
     * @param summary 通知的摘要
     * @param extraMap 通知携带的额外信息
     */
    @Override
    protected void onSysNoticeOpened(String title, String summary, Map<String, String> extraMap) {
        Log.d("test","OnMiPushSysNoticeOpened, title: " + title + ", content: " + summary + ", extMap: " + extraMap);
        // HomeActivity receives the extras as one JSON string, not as a Bundle of separate keys.
        String extra = GsonUtils.toJson(extraMap);
        Intent intent = new Intent(Intent.ACTION_MAIN);
        // The target is named by literal package and class strings, so renaming HomeActivity would
        // not be caught when compiling.
        intent.setComponent(new ComponentName("com.lornebex.ixdalio.teacher",
                "com.lornebex.ixdalio.teacher.presenter.activity.HomeActivity"));
        intent.putExtra("extMap", extra);
        startActivity(intent);

        // Finishing right after the hand-off keeps this activity off the back stack.
        finish();
    }

}
