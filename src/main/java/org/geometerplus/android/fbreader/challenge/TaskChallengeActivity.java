/*
 * Runs a timed quiz on one book. On creation it fetches a random set of questions from the server,
 * then shows them one at a time with their options in a list. Each tap on the submit button
 * records an AnswerBean. After the last question the collected answers are posted, and the finish
 * screen opens with a success flag taken from the response. A java.util.Timer on a background
 * thread counts midTime down once a second and passes the remaining seconds to TimeHandler, which
 * draws them on the main thread. If the time reaches zero first, the finish screen opens with
 * failure. The timer is cancelled in onPause and rebuilt from midTime in onResume.
 */
package org.geometerplus.android.fbreader.challenge;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zallenex.record.net.GsonUtils;
import com.zallenex.record.net.OkHttpManager;

import java.io.IOException;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.zenvovel.util.FBLog;
import org.geometerplus.IPConfiger;
import org.geometerplus.android.fbreader.challenge.adapter.ChallengeAdapter;
import org.geometerplus.android.fbreader.challenge.bean.AnswerBean;
import org.geometerplus.android.fbreader.challenge.bean.ChallengeBean;
import org.geometerplus.android.fbreader.challenge.bean.ChallengeInfoBean;
import org.geometerplus.android.fbreader.challenge.bean.ChallengeResultBean;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.ui.android.R;

public class TaskChallengeActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "SelectionBookExamineActivity";
    /**
     * Created eagerly so that the first onResume schedules nothing. A cancelled java.util.Timer
     * cannot be scheduled again, which is why onPause nulls it and onResume builds a new one.
     */
    private Timer timer = new Timer();

    private TextView tvLoading;
    private TextView tvSubmit;
    private TextView tvLastTime;
    private TextView tvBookdigest;
    private TextView tvQuestion;
    private ListView lvExamineAnswerContent;
    private FBReaderApp mFBReader;
    private ChallengeInfoBean challengeInfoBean;
    private TimeHandler handler;
    private ChallengeAdapter mAdapter;
    private List<ChallengeBean.DataBean.QuestionListBean> questionList;
    /**
     * Holds answers in the order they were submitted. Each question also keeps its own entry in
     * questionBean.answerBean, so that a second submit of the same question replaces its answer
     * instead of adding a duplicate.
     */
    private List<AnswerBean> answerList = new ArrayList<>();
    private ChallengeBean.DataBean.QuestionListBean questionBean;
    /**
     * Index of the next question to show. It is incremented as a question is displayed, so while
     * the first question is visible it is already 1, which matches the "n/total" label.
     */
    private int currentIndex = 0;
    private Toast toast = null;

    /**
     * Seconds left. The timer thread decrements it, and the UI thread reads it in onClick and
     * onResume. A paused countdown resumes from this value.
     */
    private int midTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.task_challenge_activity);
        // The caller must supply this bean under "data". Its data field is dereferenced without
        // checks for bookId, questionNum, time and userId.
        challengeInfoBean = (ChallengeInfoBean) getIntent().getSerializableExtra("data");
        mFBReader = (FBReaderApp) ZLApplication.Instance();
        // The handler is built on the main thread, so the timer thread's messages are handled on
        // the main looper, where views may be touched.
        handler = new TimeHandler(this);
        tvLoading = findViewById(R.id.tv_loading);
        tvSubmit = findViewById(R.id.tv_submit);
        tvLastTime = findViewById(R.id.tv_last_time);
        tvBookdigest = findViewById(R.id.tv_bookdigest);
        tvQuestion = findViewById(R.id.tv_question);
        lvExamineAnswerContent = findViewById(R.id.lv_examine);
        mAdapter = new ChallengeAdapter(this);
        lvExamineAnswerContent.setAdapter(mAdapter);

        tvSubmit.setOnClickListener(this);
        lvExamineAnswerContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Selection state lives in the adapter. Whether a tap toggles one option or
                // several follows the isChoices flag passed to setData.
                mAdapter.updateCheckStatus(position);
            }
        });
        findViewById(R.id.booknote_cancel_btn).setOnClickListener(this);
        initData();
    }

    /**
     * One Toast is reused, so quick successive messages replace the visible text instead of
     * queueing.
     */
    private void showToast(String content) {
        if (toast == null) {
            toast = Toast.makeText(TaskChallengeActivity.this, content, Toast.LENGTH_SHORT);
        } else {
            toast.setText(content);
        }
        toast.show();
    }

    private void initData() {

        // The number of questions to fetch is passed as the size query parameter.
        String url = String.format(Locale.getDefault(), IPConfiger.HOST_Web + "/rest/sxreadereink/getRandomBookQuestions/" + challengeInfoBean.data.bookId + "?size=" + challengeInfoBean.data.questionNum);
        OkHttpManager.getInstance().getDataByAsync(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvLoading.setText("获取数据失败，请稍后重试！");
                        showToast("获取数据失败，请稍后重试！");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // If the parsed code is not 200 or data is null, no branch runs, and the loading
                // text stays visible with no countdown.
                if (response.body() != null&&response.isSuccessful()) {
                    ChallengeBean bean = GsonUtils.toObject(response.body().string(), ChallengeBean.class);
                    if (bean != null && bean.code == 200 && bean.data != null) {
                        // Assigned on the network thread before the UI runnable reads it.
                        questionList = bean.data.questionList;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tvLoading.setVisibility(View.GONE);
                                // Hiding tvLoading also acts as the "questions loaded" marker that
                                // onResume checks before restarting the countdown.
                                countDown(challengeInfoBean.data.time);
                                showNextQuestion();
                            }
                        });
                    }
                }else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tvLoading.setText("获取数据失败，请稍后重试！");
                            showToast("获取数据失败，请稍后重试！");
                        }
                    });
                }
            }
        });
    }

    /**
     * Shows the question at currentIndex and advances the index. Once every question has been
     * shown, it posts the answers instead. With a null or empty list it does nothing.
     */
    private void showNextQuestion() {
        if (questionList != null && !questionList.isEmpty()) {
            int size = questionList.size();
            if (size > currentIndex) {
                questionBean = questionList.get(currentIndex++);
                if (TextUtils.isEmpty(questionBean.bookdigestText)) {
                    tvBookdigest.setVisibility(View.GONE);
                } else {
                    tvBookdigest.setVisibility(View.VISIBLE);
                    tvBookdigest.setText(questionBean.bookdigestText);
                }
                // isChoices equal to 1 labels the question as multiple choice; any other value
                // labels it as single choice.
                if (questionBean.isChoices == 1) {
                    tvQuestion.setText(questionBean.orderNo + ".【多选题】" + questionBean.content);

                } else {
                    tvQuestion.setText(questionBean.orderNo + ".【单选题】" + questionBean.content);
                }
                mAdapter.setData(questionBean.optionList, questionBean.isChoices);
                // Example: with 5 questions, showing the third gives the "next" text with (3/5),
                // and showing the fifth gives the "submit" text with (5/5).
                tvSubmit.setText(String.format(Locale.CHINA, "%s(%d/%d)", size == currentIndex ? "提交" : "下一题", currentIndex, questionList.size()));
            } else {
                //调用接口
                String s = String.format(Locale.getDefault(), IPConfiger.HOST_Web + "/rest/sxreadereink/saveUserAnsBookQuestions");
                // This branch is reached from onClick after the last answer has been recorded, and
                // it sends the whole answerList as JSON.
                OkHttpManager.getInstance().postData(s, GsonUtils.toJson(answerList), new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showToast("提交数据失败，请稍后重试！");
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (response.body() != null && response.isSuccessful()) {
                            final ChallengeResultBean resultBean = GsonUtils.toObject(response.body().string(), ChallengeResultBean.class);
                            // On a non-200 result nothing happens. Tapping submit again re-records
                            // the last answer, replacing its old entry, and repeats this post.
                            if (resultBean != null && resultBean.code == 200) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent intent = new Intent(TaskChallengeActivity.this, TaskChallengeFinishActivity.class);
                                        // The challenge counts as won when the result data id is
                                        // non-empty. The question list is passed on so that the
                                        // finish screen can open the answer details.
                                        intent.putExtra("success", !TextUtils.isEmpty(resultBean.data.id));
                                        intent.putExtra("questionData", (Serializable) questionList);
                                        intent.putExtra("data", challengeInfoBean);
                                        startActivity(intent);
                                        finish();
                                    }
                                });
                            }
                        }
                    }
                });
            }
        }

    }


    /**
     * schedule with delay 0 and period 1000 runs the task immediately and then about once a
     * second. Example: second = 3 sends 2, 1 and 0, and the fourth run finds 0 and ends the
     * challenge. If the timer was already nulled by onPause, nothing is scheduled.
     */
    private void countDown(int second) {
        this.midTime = second;
        if (timer == null) {
            return;
        }
        timer.schedule(new TimerTask() {
            @Override
            public void run() {

                // The post-decrement compares the old value, then sends the already decremented
                // value for display.
                if (midTime-- > 0) {
                    handler.sendEmptyMessage(midTime);
                } else {
                    // This cancels only this TimerTask, stopping further runs. The finish screen
                    // is then started from the timer thread with a failure flag and no question
                    // data.
                    cancel();
                    Intent intent = new Intent(TaskChallengeActivity.this, TaskChallengeFinishActivity.class);
                    intent.putExtra("success", false);
                    intent.putExtra("data", challengeInfoBean);
                    startActivity(intent);
                    finish();
                }
            }
        }, 0, 1000);
    }


    /**
     * Static, and holding only a weak reference, so pending messages do not keep a finished
     * activity alive. It skips drawing once the activity is gone.
     */
    private static class TimeHandler extends Handler {
        private WeakReference<TaskChallengeActivity> mWeakReference;

        private TimeHandler(TaskChallengeActivity activity) {
            this.mWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            TaskChallengeActivity activity = mWeakReference.get();
            if (activity != null) {

                int time = msg.what;
                // msg.what carries the seconds. Example: 125 shows 02：05. The minutes are taken
                // modulo 60, so 3700 shows 01：40.
                int minute = (time / 60) % 60;
                int second = time % 60;
                activity.tvLastTime.setText(String.format(Locale.CHINA, "%02d：%02d", minute, second));
            }
        }
    }

    /**
     * Asks for confirmation before leaving while time remains. setCancelable(false) stops back and
     * outside taps from dismissing it, so one of the two buttons must be used. Exit finishes the
     * activity without posting any answers.
     */
    private void showNormalDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        View dialogView = View.inflate(this, R.layout.challenge_exit_dialog_layout, null);
        final Dialog normalDialog = builder.create();
        normalDialog.show();
        normalDialog.setCancelable(false);
        // The custom layout is put into the dialog's window after show().
        normalDialog.getWindow().setContentView(dialogView);
        dialogView.findViewById(R.id.dialog_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                normalDialog.dismiss();
            }
        });
        dialogView.findViewById(R.id.dialog_exit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                normalDialog.dismiss();
                finish();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the countdown while the screen is hidden; midTime keeps the remaining seconds.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Calls a View static method by reflection with fixed arguments. Where the method does not
        // exist, the exception is ignored and resume continues.
        try {
            Class<?> clz = Class.forName("android.view.View");
            Method method = clz.getDeclaredMethod("setEinkUpdateStrategy", new Class[]{int.class, int.class, int.class, int.class});
            method.invoke(null, new Object[]{3, 132, 132, 132});
        } catch (Exception localException) {
        }

        if (timer == null) {
            timer = new Timer();
            // The countdown restarts only once questions have loaded. Before that, the load
            // callback starts it. Example: a pause at 40 seconds resumes at 40.
            if (tvLoading.getVisibility() == View.GONE) {
                countDown(midTime);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.booknote_cancel_btn) {
            // A confirmation dialog is shown only while time remains; otherwise the screen closes
            // at once.
            if (midTime > 0) {
                showNormalDialog();
            } else {
                finish();
            }
        } else if (v.getId() == R.id.tv_submit) {
            String userID = mAdapter.getUserAnswer();
            String answerID = mAdapter.getCorrectAnswer();
            // Requires a chosen answer and a correct answer from the adapter. A null questionBean
            // means no question has been shown yet.
            if (TextUtils.isEmpty(userID) || TextUtils.isEmpty(answerID) || questionBean == null) {
                showToast("别心急，先完成这道题~");
            } else {
                AnswerBean answerBean = new AnswerBean(userID, answerID, challengeInfoBean.data.userId, questionBean.questionId, questionBean.orderNo);
                // Removing the previous entry keeps answerList at one entry per question when the
                // last question is resubmitted after a failed post.
                if (questionBean.answerBean != null) {
                    answerList.remove(questionBean.answerBean);
                }
                questionBean.answerBean = answerBean;
                answerList.add(answerBean);
                showNextQuestion();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        FBLog.d(TAG, "[onKeyDown] keyCode: " + keyCode);
        // Home closes this screen and runs the reader's "exit" action. The key is still passed on
        // to super.
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            finish();
            mFBReader.runAction("exit");
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        // Calling getResources first applies the font-scale reset before super handles the change.
        if (config.fontScale != 1) {
            getResources();
        }
        super.onConfigurationChanged(config);
    }

    /**
     * Pins the font scale. If fontScale is not 1, setToDefaults resets every configuration field,
     * not only fontScale, and pushes the result into resources, so system font size does not
     * change this layout.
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
