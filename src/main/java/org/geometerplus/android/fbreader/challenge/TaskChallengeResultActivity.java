/*
 * Shows the results of a finished challenge. It reads the answered question list from the
 * launching intent and hands it to TaskChallengeResultAdapter for display in a
 * LinearLayoutForListView. It then writes a summary line with the correct rate and the counts of
 * right and wrong answers. The close button finishes the activity. getResources swaps in a default
 * Configuration whenever the font scale is not 1, and onConfigurationChanged triggers that reset,
 * so text keeps its designed size.
 */
package org.geometerplus.android.fbreader.challenge;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zallenex.record.LogWriter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.geometerplus.android.fbreader.challenge.adapter.TaskChallengeResultAdapter;
import org.geometerplus.android.fbreader.challenge.bean.ChallengeBean;
import org.geometerplus.android.fbreader.challenge.utils.LinearLayoutForListView;
import org.geometerplus.android.util.eink.EinkRefreshModeUtil;
import org.geometerplus.fbreader.book.FunctionData;
import org.geometerplus.zlibrary.ui.android.R;

public class TaskChallengeResultActivity extends Activity implements View.OnClickListener {

    private LinearLayout booknote_cancel_btn;
    private TextView tvAnswerRate;
    private TaskChallengeResultAdapter adapter;
    private List<ChallengeBean.DataBean.QuestionListBean> questionList = new ArrayList<>();
    private ScrollView svContent;
    private float mPosY = 0.0f;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets the e-ink refresh mode before the activity and its window are created.
        EinkRefreshModeUtil.updateToLocalRefreshMode();
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.task_challenge_result_activity);
        userId = getIntent().getStringExtra("userId");
        // A missing "data" extra leaves questionList as the empty list from the field initializer.
        // The cast is unchecked, so the extra is expected to hold QuestionListBean items.
        Serializable serializableExtra = getIntent().getSerializableExtra("data");
        if (serializableExtra != null) {
            questionList = (List<ChallengeBean.DataBean.QuestionListBean>) serializableExtra;
        }
        tvAnswerRate = findViewById(R.id.tv_answer_rate);
        booknote_cancel_btn = findViewById(R.id.booknote_cancel_btn);
        LinearLayoutForListView lvExamine = findViewById(R.id.lv_examines);
        adapter = new TaskChallengeResultAdapter(this);
        adapter.setData(questionList);
        lvExamine.setAdapter(adapter);
        booknote_cancel_btn.setOnClickListener(this);
        // Every question must carry a non-null answerBean, because isCorrect is called on each
        // one.
        int correct = 0;
        int error = 0;
        for (ChallengeBean.DataBean.QuestionListBean questionListBean : questionList) {
            if (questionListBean.answerBean.isCorrect()) {
                correct++;
            } else {
                error++;
            }
        }
        // Example: 7 correct out of 10 gives 7 * 100.0 / 10 = 70.0, shown as "正确率70.0%
        // 答对7题，答错3题". With an empty list, 0.0 / 0 is NaN in double arithmetic, so the rate prints
        // as NaN.
        tvAnswerRate.setText(String.format(Locale.CHINA, "正确率%.1f%%  答对%d题，答错%d题", correct * 100.0 / questionList.size(), correct, error));
        //记录功能点击使用流程
        LogWriter.writeLog("FUN-", new Gson().toJson(new FunctionData(TaskChallengeResultActivity.this, "32", userId, "function_click")));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.booknote_cancel_btn) {
            this.finish();
        }
    }

    /**
     * @param newConfig 屏幕方向，国际化、语言变更等等
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // A non-default font scale in the incoming configuration is reset through getResources
        // before super handles the change.
        if (newConfig.fontScale != 1) {//非默认值
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 加载资源
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // Replaces the whole configuration with defaults, not just the font scale. For example, a
        // system font scale of 1.3 goes back to 1.0.
        if (res.getConfiguration().fontScale != 1) {//非默认值
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();//设置默认
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }
}
