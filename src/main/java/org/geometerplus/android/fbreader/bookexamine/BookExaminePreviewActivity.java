/*
 * Shows a read-only review of the quiz questions a user has answered in the current book, one
 * chapter at a time. On creation it reads the starting chapter from the intent and starts
 * LoadDataTask, which builds, off the UI thread, the map of the user's answers and the sorted list
 * of chapters that have at least one answered question. refreshData then fills the two lists and
 * the statistics line for chapterNo. The previous and next buttons move chapterIndex through
 * chapterList, keep chapterNo in step and call refreshData again. Font scaling is pinned to the
 * default through getResources.
 */
package org.geometerplus.android.fbreader.bookexamine;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.zenvovel.util.FBLog;
import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.android.fbreader.db.ExamineAnswer;
import org.geometerplus.android.fbreader.db.ExamineQuestion;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.ui.android.R;
import org.litepal.LitePal;

public class BookExaminePreviewActivity extends Activity implements View.OnClickListener {
    /**
     * Intent extra holding the chapter to open first; onCreate falls back to chapter 1 when it is
     * absent.
     */
    public static final String CHAPTER_NO = "CHAPTER_NO";
    private static final String TAG = "SelectionBookExamineActivity";
    private FBReaderApp mFBReader;

    private int chapterNo;

    private ListView lvChapterinExamines;
    private ListView lvChapterendExamines;

    private LinearLayout booknote_cancel_btn;

    private TextView tvNextChapter;
    private TextView tvPreChapter;
    private TextView tvLoading;

    private TextView tvStatistics;
    private TextView tvTitle;
    private TextView tvChapterinTitle;
    private TextView tvChapterendTitle;
    private ScrollView svContent;

    /**
     * Position of chapterNo within chapterList; it stays 0 when the requested chapter has no
     * answered question, while chapterNo itself keeps the requested value.
     */
    private int chapterIndex = 0;
    private List<Integer> chapterList = new ArrayList<>();
    /**
     * Answers keyed by question id, filled by LoadDataTask and read by refreshData to decide which
     * questions count as answered.
     */
    private Map<String, ExamineAnswer> answerMap = new HashMap<>();

    private BookExaminePreviewAdapter inAdapter;
    private BookExaminePreviewAdapter endAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// Calls a static View method by reflection when the platform provides it; on any failure
    	// the exception is dropped and the activity starts normally.
    	try{
            Class<?> objectClass = Class.forName("android.view.View");
            Method setEinkUpdate = objectClass.getDeclaredMethod("setEinkUpdateStrategy", new Class[]{int.class, int.class,int.class,int.class});
            setEinkUpdate.invoke(null,new Object[]{3, 132, 132, 132});
        } catch (Exception e) {
        }
        
    	    super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        setContentView(R.layout.bookexamine_preview_activity);
        Intent intent = getIntent();
        chapterNo = intent.getIntExtra(CHAPTER_NO, 1);

        mFBReader = (FBReaderApp)ZLApplication.Instance();

        svContent = (ScrollView) findViewById(R.id.sv_content);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvStatistics = (TextView) findViewById(R.id.tv_statistics);
        tvLoading = (TextView) findViewById(R.id.tv_loading);
        booknote_cancel_btn = (LinearLayout) findViewById(R.id.booknote_cancel_btn);
        tvNextChapter = (TextView) findViewById(R.id.tv_next_chapter);
        tvPreChapter = (TextView) findViewById(R.id.tv_pre_chapter);
        tvChapterinTitle = (TextView) findViewById(R.id.tv_chapterin_title);
        tvChapterendTitle = (TextView) findViewById(R.id.tv_chapterend_title);
        lvChapterinExamines = (ListView) findViewById(R.id.lv_chapterin_examines);
        lvChapterendExamines = (ListView) findViewById(R.id.lv_chapterend_examines);

        inAdapter = new BookExaminePreviewAdapter(this);
        endAdapter = new BookExaminePreviewAdapter(this);
        lvChapterinExamines.setAdapter(inAdapter);
        lvChapterendExamines.setAdapter(endAdapter);

        booknote_cancel_btn.setOnClickListener(this);
        tvNextChapter.setOnClickListener(this);
        tvPreChapter.setOnClickListener(this);


        // Loading runs once per creation; the lists stay empty until onPostExecute calls
        // refreshData.
        new LoadDataTask().execute();

    }

    public class LoadDataTask extends AsyncTask<String, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            tvLoading.setVisibility(View.VISIBLE);
        }

        @Override
        protected Boolean doInBackground(String... params) {
            chapterList.clear();
            answerMap.clear();

            // The true flag makes LitePal load associated rows eagerly, so the questions come back
            // with their linked data filled in.
            List<ExamineQuestion> questions = LitePal.where("bookId=?", FBReader.mSyncBook.getOriginalBookId())
                    .find(ExamineQuestion.class, true);

            List<ExamineAnswer> answers = LitePal.where("userId=?", FBReader.mSyncBook.getUserId())
                    .find(ExamineAnswer.class);
            // If two answers share a question id, the later one in the query result replaces the
            // earlier one in the map.
            for (ExamineAnswer answer : answers) {
                answerMap.put(answer.getQuestionId(), answer);
            }


            // Only chapters holding at least one answered question become navigable, each listed
            // once; sorting gives ascending order, e.g. answered questions in chapters 5, 2, 5 and
            // 9 yield [2, 5, 9].
            for (ExamineQuestion question : questions) {
                if (answerMap.containsKey(question.questionId) && !chapterList.contains(question.chapterNo)) {
                    chapterList.add(question.chapterNo);
                }
            }

            Collections.sort(chapterList);

            // With [2, 5, 9] and chapterNo 5, chapterIndex becomes 1; for a chapterNo not in the
            // list the loop finds nothing and the index keeps its earlier value.
            for (int i = 0; i < chapterList.size(); i++) {
                if (chapterNo == chapterList.get(i)) {
                    chapterIndex = i;
                    break;
                }
            }

            answers.clear();
            questions.clear();
            return true;

        }


        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // With no answered chapters refreshData is skipped, since it reads the first and last
            // list entries.
            if (!chapterList.isEmpty()) {
                refreshData();
            }
            tvLoading.setVisibility(View.GONE);
        }

    }

    /**
     * Reused across chapter changes; the adapters copy them in setData, so clearing them at the
     * start of the next refresh does not empty the shown lists.
     */
    List<ExamineQuestion> chapterInResult = new ArrayList<>();
    List<ExamineQuestion> chapterEndResult = new ArrayList<>();
    private void refreshData() {

        chapterInResult.clear();
        chapterEndResult.clear();


        // With chapterList [2, 5, 9], chapterNo 2 hides previous, 9 hides next, and 5 shows both.
        if (chapterNo <= chapterList.get(0)) {
            tvPreChapter.setVisibility(View.GONE);
        } else {
            tvPreChapter.setVisibility(View.VISIBLE);
        }

        if (chapterNo >= chapterList.get(chapterList.size()-1)) {
            tvNextChapter.setVisibility(View.GONE);
        } else {
            tvNextChapter.setVisibility(View.VISIBLE);
        }



        // All questions of the chapter are loaded, answered or not, so the totals below count
        // unanswered ones too.
        List<ExamineQuestion> questions = LitePal.where("bookId=? and chapterNo=?", FBReader.mSyncBook.getOriginalBookId(), chapterNo+"")
                .find(ExamineQuestion.class, true);

        ExamineAnswer answer = null;
        int answerSize = 0;

        for (ExamineQuestion question : questions) {
            answer = answerMap.get(question.questionId);
            // Links the question to its entry in the reader's examine map by digest id; the
            // preview row reads its text and chapter-end flag from it.
            question.setExamine( mFBReader.bookExamineHashMap.get(question.digestId));
            if(answer != null) {
                answerSize ++;
                question.setAnswer(answer);
                // Answered questions are split by whether they sit at the chapter end or inside
                // the chapter, feeding the two lists.
                if(question.isChapterEnd()) {
                    chapterEndResult.add(question);
                } else {
                    chapterInResult.add(question);
                }
            }
        }

        // Builds the summary from the first question's chapter name and the total count, then
        // appends the answered and unanswered counts only when they are above zero; e.g. 5
        // questions with 3 answered give total 5, answered 3, unanswered 2. questions.get(0)
        // requires the chapter to have at least one question.
        StringBuilder sb = new StringBuilder(String.format(Locale.getDefault(), "%s闯关结束，共%d题", questions.get(0).chapterName, questions.size()));
        if (answerSize > 0) {
            sb.append(String.format(Locale.getDefault(), "，已答%d题" , answerSize));
        }

        if (questions.size() - answerSize > 0) {
            sb.append(String.format(Locale.getDefault(), "，未答%d题", questions.size() - answerSize ));
        }
        sb.append("，继续加油哦！");

        tvStatistics.setText(sb.toString());

        // When both sections have rows, the title ends up with the chapter-end section's chapter
        // name, since that one is set second.
        if (chapterInResult.size() > 0) {
            tvChapterinTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(String.format("%s答题详情",chapterInResult.get(0).chapterName));
            inAdapter.setData(chapterInResult);
        }  else {
            // setData is called even with an empty list so rows from the previous chapter are
            // removed.
            tvChapterinTitle.setVisibility(View.GONE);
            inAdapter.setData(chapterInResult);
        }

        if (chapterEndResult.size()> 0) {
            tvChapterendTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(String.format("%s答题详情",chapterEndResult.get(0).chapterName));
            endAdapter.setData(chapterEndResult);
        } else {
            tvChapterendTitle.setVisibility(View.GONE);
            endAdapter.setData(chapterEndResult);
        }

        // Returns to the top after switching chapters.
        svContent.scrollTo(0, 0);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.booknote_cancel_btn) {
            finish();
        } else if (v.getId() == R.id.tv_next_chapter) {
            // Index and chapterNo move together; at either end of chapterList the click does
            // nothing.
            if (chapterIndex+1 < chapterList.size()) {
                chapterNo = chapterList.get(++chapterIndex);
                refreshData();
            }
        } else if (v.getId() == R.id.tv_pre_chapter) {
            if (chapterIndex-1 >= 0) {
                chapterNo = chapterList.get(--chapterIndex);
                refreshData();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        FBLog.d(TAG, "[onKeyDown] keyCode: " + keyCode);
        // Home closes this screen and also runs the reader's exit action; the key is still passed
        // on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            this.finish();
            mFBReader.runAction("exit");
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // getResources is called here for its side effect of resetting a non-default font scale.
        if(newConfig.fontScale != 1) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // Any font scale other than 1 is replaced by a default configuration on the resources, so
        // text keeps its layout sizes regardless of the system font setting.
        if (res.getConfiguration().fontScale != 1) {//非默认值
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();//设置默认
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }
}
