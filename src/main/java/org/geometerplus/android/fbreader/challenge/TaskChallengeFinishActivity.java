/*
 * Shows the outcome of a challenge. It reads from the intent a success flag, the ChallengeInfoBean
 * and an optional question list, and from these sets the image, title and button text. On success
 * with questions, the main button opens TaskChallengeResultActivity with the list. Otherwise it
 * logs an event and starts TaskChallengeActivity again with the same bean. In both cases this
 * screen closes. It registers itself with ActivityMananger on creation.
 */
package org.geometerplus.android.fbreader.challenge;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zallenex.record.LogWriter;

import java.io.Serializable;
import java.util.List;

import org.geometerplus.android.fbreader.bookrating.ActivityMananger;
import org.geometerplus.android.fbreader.challenge.bean.ChallengeBean;
import org.geometerplus.android.fbreader.challenge.bean.ChallengeInfoBean;
import org.geometerplus.fbreader.book.FunctionData;
import org.geometerplus.zlibrary.ui.android.R;

public class TaskChallengeFinishActivity extends Activity implements View.OnClickListener {


    private ChallengeInfoBean challengeInfoBean;
    private Button btnRestart;
    private ImageView ivChangeStatus;
    private TextView tv_title;
    private boolean isSuccess = false;


    private List<ChallengeBean.DataBean.QuestionListBean> questionList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityMananger.getInstance().addActivity(this);
        setContentView(R.layout.task_challenge_finish_activity);
        // The timeout path sends false and no questionData, so a missing flag is read as failure.
        isSuccess = getIntent().getBooleanExtra("success", false);

        challengeInfoBean = (ChallengeInfoBean) getIntent().getSerializableExtra("data");
        Serializable questionData = getIntent().getSerializableExtra("questionData");
        // This is null when the challenge ended by timeout; questionList then stays null.
        if (questionData != null) {
            questionList = (List<ChallengeBean.DataBean.QuestionListBean>) questionData;
        }

        tv_title = (TextView) findViewById(R.id.tv_title);
        btnRestart = (Button) findViewById(R.id.btn_restart);
        ivChangeStatus = (ImageView) findViewById(R.id.iv_change_status);

        btnRestart.setOnClickListener(this);
        findViewById(R.id.btn_exit).setOnClickListener(this);
        findViewById(R.id.menu_back).setOnClickListener(this);
        initData();
    }

    private void initData() {
        if (isSuccess) {
            ivChangeStatus.setImageResource(R.drawable.challenge_success);
            tv_title.setText("恭喜你，挑战成功！");
            btnRestart.setText("答题详情");
        } else {
            ivChangeStatus.setImageResource(R.drawable.challenge_failer);
            tv_title.setText("很遗憾，挑战失败！");
            btnRestart.setText("再次挑战");
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.menu_back || id == R.id.btn_exit) {
            finish();
        } else if (id == R.id.btn_restart) {
            // A success that arrives without a question list falls through to the retry branch.
            if (isSuccess && questionList != null) {
//答题详情
                Intent intent = new Intent(TaskChallengeFinishActivity.this, TaskChallengeResultActivity.class);
                intent.putExtra("userId", challengeInfoBean.data.userId);
                intent.putExtra("data", (Serializable) questionList);
                startActivity(intent);
            } else {
//再次挑战

                LogWriter.writeLog("FUN-", new Gson().toJson(new FunctionData(this, "31", challengeInfoBean.data.userId, "function_click")));

                Intent intent = new Intent(TaskChallengeFinishActivity.this, TaskChallengeActivity.class);
                intent.putExtra("data", challengeInfoBean);
                startActivity(intent);
            }
            // Closing here, after either branch, keeps back navigation from returning to this
            // result screen.
            finish();
        }
    }

    /**
     * getResources runs first so that the font-scale reset is in place before super handles the
     * change.
     */
    @Override
    public void onConfigurationChanged(Configuration config) {
        if (config.fontScale != 1) {
            getResources();
        }
        super.onConfigurationChanged(config);
    }

    /**
     * If fontScale is not 1, every configuration field is reset to defaults, which keeps text at
     * the default scale.
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        if (configuration.fontScale != 1) {
            configuration = new Configuration();
            configuration.setToDefaults();
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }
}
