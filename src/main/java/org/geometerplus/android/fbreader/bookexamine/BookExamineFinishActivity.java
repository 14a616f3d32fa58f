/*
 * Shows a paged grid of chapters for the current book's examination questions, marking which are
 * answered, and lets the user submit the answers to the server. onCreate builds the views and
 * starts LoadDataTask. That task reads the questions and the user's answers from LitePal in the
 * background, links each question to its BookExamine and answer, and groups them into ChapterInfo
 * entries. onPostExecute shows the submit button only when every question is answered, then draws
 * the first page through refreshPage. refreshPage slices the shared chapterInfoList into the
 * adapter by page and limit. A successful submit updates and saves the local BookReadTask and
 * opens a dialog whose button exits the reader.
 */
package org.geometerplus.android.fbreader.bookexamine;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.zallenex.record.net.GsonUtils;
import com.zallenex.record.net.OkHttpManager;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.zenvovel.util.FBLog;
import org.geometerplus.IPConfiger;
import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.android.fbreader.bookexamine.api.ExamineAnswerResponse;
import org.geometerplus.android.fbreader.bookexamine.bean.ChapterInfo;
import org.geometerplus.android.fbreader.db.BookReadTask;
import org.geometerplus.android.fbreader.db.ExamineAnswer;
import org.geometerplus.android.fbreader.db.ExamineQuestion;
import org.geometerplus.fbreader.book.BookExamine;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.ui.android.R;
import org.litepal.LitePal;

public class BookExamineFinishActivity extends Activity implements View.OnClickListener {

    private GridView gvExamineResult;

    private BookExamineFinishAdapter mAdapter;

    private TextView tvSubmit;

    private TextView tvPrePage;

    private TextView tvNextPage;

    private TextView tvLoading;

    /**
     * Number of chapters, not questions, per page; refreshPage combines it with page to slice
     * chapterInfoList.
     */
    private int limit = 14;

    /**
     * 1-based page index; the previous and next buttons are shown only when that page exists,
     * which keeps it in range.
     */
    private int page = 1;

    /**
     * Count of chapters set by LoadDataTask; refreshPage compares page * limit against it to
     * decide whether a next page exists.
     */
    private int totalCount = 0;

    private FBReaderApp myFBReaderApp;

    /**
     * Answers to this book's questions, set during the background load and serialized as the body
     * of the submit request.
     */
    private List<ExamineAnswer> answers;

    private List<ChapterInfo> chapterInfoList = new ArrayList<>();

    private static final String TAG = "BookRatingActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // E-ink refresh strategy, available only on some devices
        try {
            // Looked up by reflection and invoked with a null receiver, so it is called as a
            // static method; where it does not exist, the exception is swallowed and the activity
            // starts normally.
            final Class<?> viewClass = Class.forName("android.view.View");
            final Method setStrategy = viewClass.getDeclaredMethod("setEinkUpdateStrategy", int.class, int.class, int.class, int.class);
            setStrategy.invoke(null, 3, 132, 132, 132);
        } catch (Exception e) {
        }

        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.book_finish_activity);
        tvSubmit = findViewById(R.id.tv_submit);
        tvPrePage = findViewById(R.id.tv_pre_page);
        tvNextPage = findViewById(R.id.tv_next_page);
        tvLoading = findViewById(R.id.tv_loading);
        gvExamineResult = findViewById(R.id.gv_examine_result);
        mAdapter = new BookExamineFinishAdapter(this);
        gvExamineResult.setAdapter(mAdapter);

        myFBReaderApp = (FBReaderApp) FBReaderApp.Instance();

        findViewById(R.id.booknote_cancel_btn).setOnClickListener(this);
        tvPrePage.setOnClickListener(this);
        tvNextPage.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);

        // Loading runs off the UI thread; until onPostExecute the adapter has no rows and the
        // loading label stays visible.
        new LoadDataTask().execute();
    }

    public class LoadDataTask extends AsyncTask<String, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            tvLoading.setVisibility(View.VISIBLE);
        }

        @Override
        protected Boolean doInBackground(String... params) {
            Map<String, ExamineAnswer> answerMap = new HashMap<>();
            Map<Integer, ChapterInfo> chapterInfoMap = new HashMap<>();
            List<ExamineQuestion> examineQuestions =
                    LitePal.where("bookId=?", FBReader.mSyncBook.getOriginalBookId())
                            .order("chapterNo").find(ExamineQuestion.class, true);
            // Answers are loaded by user id, then only those for this book's questions are kept in
            // answerMap.
            List<ExamineAnswer> userAnswers = LitePal.where("userid=?", FBReader.mSyncBook.getUserId()).find(ExamineAnswer.class);
            Map<String, ExamineAnswer> userAnswerMap = new HashMap<>();
            for (ExamineAnswer examineAnswer : userAnswers) {
                // If the user has several answers with the same question id, the later one in the
                // query result overwrites the earlier.
                userAnswerMap.put(examineAnswer.getQuestionId(), examineAnswer);
            }
            List<ExamineAnswer> bookAnswers = new ArrayList<>();
            for (ExamineQuestion examineQuestion : examineQuestions) {
                ExamineAnswer examineAnswer = userAnswerMap.get(examineQuestion.questionId);
                // The containsKey check keeps a single answer per question id even if that id
                // repeats in the question list, so bookAnswers has no duplicates.
                if (examineAnswer != null && !answerMap.containsKey(examineAnswer.getQuestionId())) {
                    answerMap.put(examineAnswer.getQuestionId(), examineAnswer);
                    bookAnswers.add(examineAnswer);
                }
            }
            answers = bookAnswers;
            for (ExamineQuestion examineQuestion : examineQuestions) {
                // Questions whose digestId has no entry in the app's bookExamineHashMap are left
                // out of every chapter, but their answers are still in answers and still count
                // toward the submit check.
                BookExamine bookExamine = myFBReaderApp.bookExamineHashMap.get(examineQuestion.digestId);
                Log.e("test", "chapterNo1 = " + examineQuestion.chapterNo);
                if (bookExamine != null) {
                    examineQuestion.setExamine(bookExamine);
                    if (answerMap.containsKey(examineQuestion.questionId)) {
                        examineQuestion.setAnswer(answerMap.get(examineQuestion.questionId));
                    }
                    // Questions are grouped by chapterNo, and the chapter's name comes from the
                    // first question seen with that number.
                    ChapterInfo info = chapterInfoMap.get(examineQuestion.chapterNo);
                    if (info == null) {
                        info = new ChapterInfo(examineQuestion.chapterName, examineQuestion.chapterNo);
                    }
                    info.getQuestions().add(examineQuestion);
                    chapterInfoMap.put(examineQuestion.chapterNo, info);
                    Log.e("test", "chapterNo2 = " + examineQuestion.chapterNo);
                }
            }
            // The list follows the HashMap's iteration order over chapter numbers, not the
            // chapterNo order of the query.
            chapterInfoList = new ArrayList<>(chapterInfoMap.values());
            totalCount = chapterInfoList.size();

            chapterInfoMap.clear();
            // Submitting is allowed only once every question has an answer
            if (examineQuestions.size() > 0 && examineQuestions.size() == answerMap.size()) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result) {
                tvSubmit.setVisibility(View.VISIBLE);
            } else {
                tvSubmit.setVisibility(View.GONE);
            }

            // Runs on the UI thread after chapterInfoList and totalCount are set, so the slice
            // reflects the loaded data.
            refreshPage();
            tvLoading.setVisibility(View.GONE);

        }
    }

    private void refreshPage() {
        if (page > 1) {
            tvPrePage.setVisibility(View.VISIBLE);
        } else {
            tvPrePage.setVisibility(View.GONE);
        }
        // Example with limit 14 and 30 chapters: page 2 gives endNum 28, which is under 30, so
        // Next shows and rows 14 to 27 display. Page 3 gives 42, which is at least 30, so Next
        // hides, endNum becomes 30, and rows 28 and 29 display.
        int endNum = page * limit;
        if (endNum >= totalCount) {
            tvNextPage.setVisibility(View.GONE);
            endNum = totalCount;
        } else {
            tvNextPage.setVisibility(View.VISIBLE);
        }
        // With no chapters, page 1 yields subList(0, 0) and the grid is emptied.
        mAdapter.setData(chapterInfoList.subList((page - 1) * limit, endNum));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.booknote_cancel_btn) {
            finish();
        } else if (id == R.id.tv_next_page) {
            page++;
            refreshPage();
        } else if (id == R.id.tv_pre_page) {
            page--;
            refreshPage();
        } else if (id == R.id.tv_submit) {
            // Disabled at once to block a second submit while the request runs; it is
            // re-enabled on failure.
            final CharSequence submitText = tvSubmit.getText();
            v.setEnabled(false);
            tvSubmit.setText("数据提交中");
            // The path carries the read task's id and the user id from the open parameters,
            // appended to the HOST_Web root.
            String url = String.format(Locale.getDefault(), IPConfiger.HOST_Web + "/rest/ixdalio/eink/userAnswer/%s/%s", FBReader.mBookOpenParameters.getBookReadTask().getTaskId(), FBReader.mBookOpenParameters.userId);
            // OkHttp calls these callbacks on a background thread, so every view change below goes
            // through runOnUiThread.
            OkHttpManager.getInstance().postData(url, GsonUtils.toJson(answers), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    restoreSubmit(submitText);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {

                    if (response.body() != null) {
                        // The body is read once here; a null parse result or any code other than
                        // 200 falls through to restoreSubmit.
                        ExamineAnswerResponse examineAnswerResponse = GsonUtils.toObject(response.body().string(), ExamineAnswerResponse.class);
                        // Only code 200 with a non-null task updates the local read task; any
                        // other reply shows a message and re-enables the button.
                        if (examineAnswerResponse != null && examineAnswerResponse.code == 200) {
                            final BookReadTask task = examineAnswerResponse.data;
                            if (task != null) {
                                // Copies the server's task fields onto the in-memory read task,
                                // then persists it with save() before the UI is updated.
                                FBReader.mBookOpenParameters.getBookReadTask()
                                        .updateContent(task.getContent(), task.getDiscussTaskNum(), task.getEndTime(),
                                                task.isIfChoose(), task.getMessage(), task.getFairyName(), task.isPop(),
                                                task.getProgressNo(), task.getRankNo(), task.getTaskId());
                                FBReader.mBookOpenParameters.getBookReadTask().save();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        tvSubmit.setText("传输完成");
                                        showDialog(task.getContent(), task.getTaskId());
                                    }
                                });
                                // Returning skips restoreSubmit, so after a successful submit the
                                // button stays disabled and shows the completion text.
                                return;
                            }
                        }
                    }
                    restoreSubmit(submitText);
                }
            });
        }
    }

    /**
     * Safe to call from callback threads because it posts the work to the UI thread; it shows a
     * failure toast and restores the saved text and the enabled state.
     */
    private void restoreSubmit(final CharSequence submitText) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BookExamineFinishActivity.this, "提交数据失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                tvSubmit.setText(submitText);
                tvSubmit.setEnabled(true);
            }
        });
    }

    private void showDialog(String result, final String taskId) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        View view = View.inflate(this, R.layout.examine_finish_dialog_layout, null);
        ((TextView) view.findViewById(R.id.tv_message)).setText(result);
        // The dialog is shown first, then its window content is replaced by the inflated layout;
        // it cannot be cancelled, so its button is the only way to leave it.
        final Dialog dialog = dialogBuilder.create();
        dialog.show();
        dialog.setCancelable(false);
        dialog.getWindow().setContentView(view);

        view.findViewById(R.id.dialog_gotask_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
                // The task id is stored on FBReader before the exit action runs, after this
                // activity has been finished.
                FBReader.mIntentReason = taskId;
                myFBReaderApp.runAction("exit");
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        final int keyCode = event.getKeyCode();
        // D-pad up and down are never passed to super, so they do not reach the grid or other
        // views.
        if ((keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP)) {
            return false;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public boolean onKeyDown(final int keyCode, KeyEvent event) {
        FBLog.d(TAG, "[onKeyDown] keyCode: " + keyCode);
        // Home finishes this screen and runs the reader's exit action, then still passes the key
        // to the default handler.
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            finish();
            myFBReaderApp.runAction("exit");
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(android.content.res.Configuration newConfig) {
        if (newConfig.fontScale != 1) {
            // Called only for its side effect: getResources resets a non-default font scale before
            // super handles the change.
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        // Each call checks the font scale and, when it is not 1, applies a setToDefaults
        // configuration, so text ignores the system font size setting.
        Resources res = super.getResources();
        if (res.getConfiguration().fontScale != 1) { //非默认值
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults(); //设置默认
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }
}
