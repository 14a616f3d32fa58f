/*
 * Placeholder screen with an optional title and a back button, started through newInstance with
 * the title passed in the intent extras.
 */
package com.lornebex.ixdalio.teacher.presenter.activity.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.frame.base.BaseActivity;

import org.geometerplus.StatusBarTool;

public class MessageEmptyActivity extends BaseActivity {
    public static void newInstance(Context context, String title) {
        Intent intent = new Intent(context, MessageEmptyActivity.class);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK; CLEAR_TOP is added in the same case.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        intent.putExtra("TITLE", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutInflater().inflate(R.layout.activity_message_empty, null));
        StatusBarTool.instance().setStatusBar(this, ContextCompat.getColor(this, R.color.colorThemeTxt));
        StatusBarTool.instance().setStatusBarMode(this, true);

        TextView tvTitle = (TextView) get(R.id.tv_title);

        String title = getIntent().getStringExtra("TITLE");
        // A missing or empty "TITLE" extra hides the title view completely instead of showing
        // blank text.
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        }

        // Only the back icon is bound, so onClick handles just that one id.
        bindSingleClicks(R.id.iv_title_back);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_title_back:
                finish();
                break;
        }
    }
}
