/*
 * Entry screen of a challenge. It reads the ChallengeInfoBean, logs a function-click event tagged
 * "30", and shows a welcome title with an optional user name together with the rules text from the
 * bean. Start launches TaskChallengeActivity with the same bean and closes this screen; back just
 * closes it.
 */
package org.geometerplus.android.fbreader.challenge;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zallenex.record.LogWriter;

import java.util.Locale;

import org.geometerplus.android.fbreader.bookrating.ActivityMananger;
import org.geometerplus.android.fbreader.challenge.bean.ChallengeInfoBean;
import org.geometerplus.fbreader.book.FunctionData;
import org.geometerplus.zlibrary.ui.android.R;

public class TaskChallengeGuideActivity extends Activity implements View.OnClickListener {
    private LinearLayout menu_back;
    private TextView tv_rules;
    private TextView tv_title;
    private Button btn_start_challenge;

    private ChallengeInfoBean challengeInfoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This flag lets the window draw the system bar backgrounds.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        ActivityMananger.getInstance().addActivity(this);
        setContentView(R.layout.task_challenge_guide_activity);
        menu_back = findViewById(R.id.menu_back);
        tv_rules = findViewById(R.id.tv_rules);
        tv_title = findViewById(R.id.tv_title);
        btn_start_challenge = findViewById(R.id.btn_start_challenge);
        menu_back.setOnClickListener(this);
        btn_start_challenge.setOnClickListener(this);
        initData();
    }

    private void initData() {
        // The caller must put a bean under "data" whose data field is non-null, because both the
        // log line and the rules text dereference it.
        challengeInfoBean = (ChallengeInfoBean) getIntent().getSerializableExtra("data");

        LogWriter.writeLog("FUN-",new Gson().toJson(new FunctionData(this,"30",challengeInfoBean.data.userId,"function_click")));

        String userName = getIntent().getStringExtra("userName");
        // A non-empty name N becomes the prefix "N，". A null or empty name leaves the title with
        // no prefix.
        if (TextUtils.isEmpty(userName)) {
            userName = "";
        } else {
            userName = userName + "，";
        }
        tv_title.setText(String.format(Locale.CHINA, "%s欢迎你参与本书的任务挑战！", userName));
        tv_rules.setText(challengeInfoBean.data.ansQuestionsRule);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.menu_back) {
            finish();
        } else if (id == R.id.btn_start_challenge) {
            Intent intent = new Intent(TaskChallengeGuideActivity.this, TaskChallengeActivity.class);
            intent.putExtra("data", challengeInfoBean);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        Log.e("test", "Activity:" + keyCode + ",event:" + event.getAction());
        // On a Home key-down, a system broadcast closing system dialogs is sent with reason
        // "gohome", and the key is consumed. The ACTION_MAIN given to the constructor is replaced
        // by setAction. All other keys go to super.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            //主页键被按下
            if (keyCode == KeyEvent.KEYCODE_HOME) {
                Intent i = new Intent(Intent.ACTION_MAIN);
                i.setAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
                i.putExtra("reason", "gohome");
                sendBroadcast(i);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        // getResources is called first so that the font-scale reset applies before super handles
        // the change.
        if (config.fontScale != 1) {//非默认值
            getResources();
        }
        super.onConfigurationChanged(config);
    }

    @Override
    public Resources getResources() {
        // A non-default fontScale makes this method reset the whole configuration to defaults, so
        // this screen keeps the default text size.
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        if (configuration.fontScale != 1) {
            configuration = new Configuration();
            configuration.setToDefaults();//设置默认
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }
}
