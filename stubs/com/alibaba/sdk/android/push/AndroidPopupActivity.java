/*
 * Stand-in for the Alibaba Cloud push SDK's com.alibaba.sdk.android.push.AndroidPopupActivity; no
 * package registry serves the SDK, and there is no push service to reach.
 */
package com.alibaba.sdk.android.push;

import android.app.Activity;
import android.os.Bundle;

import java.util.Map;

/**
 * Screen a tapped vendor-channel (offline) notification opens. onCreate hands the intent's
 * "title", "summary" and "extraMap" (a JSON object of strings) to onSysNoticeOpened.
 */
public abstract class AndroidPopupActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onSysNoticeOpened(getIntent().getStringExtra("title"), getIntent().getStringExtra("summary"),
                MessageReceiver.toMap(getIntent().getStringExtra("extraMap")));
    }

    protected abstract void onSysNoticeOpened(String title, String summary, Map<String, String> extraMap);
}
