/*
 * Shows every stored question of one book-digest examination as a list and lets the user submit
 * answers or review them. onCreate reads the BookExamine from the launching intent and loads its
 * questions from LitePal, ordered by orderno. It attaches the current user's saved answer to each
 * question and hands the list to SelectionBookExamineAdapter. The isAnswerd flag is set when any
 * question already has a saved answer or after a successful submit, and it switches the submit
 * button from checking answers to opening BookExaminePreviewActivity. getResources keeps the font
 * scale at its default.
 */
package org.geometerplus.android.fbreader.bookexamine;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Method;
import java.util.List;

import org.zenvovel.util.FBLog;
import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.android.fbreader.api.FBReaderIntents;
import org.geometerplus.android.fbreader.db.ExamineAnswer;
import org.geometerplus.android.fbreader.db.ExamineQuestion;
import org.geometerplus.fbreader.book.BookExamine;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.ui.android.R;
import org.litepal.LitePal;

public class SelectionBookExamineActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "SelectionBookExamineActivity";
    /**
     * Becomes true as soon as one question has a stored answer, so a partly answered set is
     * treated as answered.
     */
    private boolean isAnswerd = false;  // 是否已经提交过问答
    private TextView tvSubmit;
    private SelectionBookExamineAdapter mAdapter;
    private List<ExamineQuestion> questions;
    private BookExamine bookExamine;
    private FBReaderApp mFBReader;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 墨水屏刷新策略，设备不支持时忽略
        try{
            // Looks up a device-specific static View method by reflection; on devices without it
            // the lookup throws and the empty catch swallows the error, so the activity still
            // opens.
            Class noteClass= Class.forName("android.view.View");
            Method m=noteClass.getDeclaredMethod("setEinkUpdateStrategy", int.class, int.class, int.class, int.class);
            m.invoke(null,3,0x00000084,0x00000084,0x00000084);
        }catch(Exception e) {
        }
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.bookexamine_activity);
        Intent intent = getIntent();
        // The cast assumes the application singleton is an FBReaderApp; it is kept for the exit
        // action in onKeyDown.
        mFBReader = (FBReaderApp)ZLApplication.Instance();
        bookExamine = FBReaderIntents.getBookexamineExtra(intent);
        tvSubmit = findViewById(R.id.tv_submit);
        mAdapter = new SelectionBookExamineAdapter(this);
        ListView lvSelection = findViewById(R.id.lv_examines);
        lvSelection.setAdapter(mAdapter);
        // Questions are matched by the digest Uid and sorted by orderno, so the first entry
        // supplies the title and the chapter number; the true flag asks LitePal to load associated
        // records eagerly.
        questions=  LitePal.where("digestId=?", bookExamine.Uid)
                .order("orderno")
                .find(ExamineQuestion.class, true);
        for (ExamineQuestion question : questions) {
            // One query per question finds this user's saved answer; a null result leaves the
            // question unanswered.
            ExamineAnswer examineAnswer = LitePal.where("userid=? and questionid=?", FBReader.mSyncBook.getUserId(), question.questionId).findFirst(ExamineAnswer.class);
            question.setAnswer(examineAnswer);
            if(examineAnswer != null) isAnswerd = true;
        }
        // setData has to run after the answers are attached, because each row decides when it is
        // created whether to show its result.
        mAdapter.setData(questions);
        tvSubmit.setOnClickListener(this);
        if(isAnswerd) tvSubmit.setText("查看答题详情");
        // With no questions the layout's default title stays in place.
        if(questions.size() > 0) {
            TextView tvTitle = findViewById(R.id.tv_title);
            tvTitle.setText(questions.get(0).chapterName);
        }
        // 取消按钮
        this.findViewById(R.id.booknote_cancel_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.booknote_cancel_btn){
            finish();
        } else if (view.getId() == R.id.tv_submit) {
            // In answered state the button opens the preview for the first question's chapter and
            // closes this screen; with an empty list it does nothing.
            if(isAnswerd) {
                if(questions.size() > 0) {
                    Intent intent = new Intent(this, BookExaminePreviewActivity.class);
                    intent.putExtra("CHAPTER_NO", questions.get(0).chapterNo);
                    startActivity(intent);
                    finish();
                }
            } else {
                // The adapter's isAlready also reveals and saves every row's result when it
                // returns true, so the state flip here follows an already stored submit.
                if(mAdapter.isAlready()) {
                    isAnswerd = true;
                    tvSubmit.setText("查看答题详情");
                } else {
                    Toast.makeText(this, "请选择答案后再提交", Toast.LENGTH_SHORT).show();
                }
            }
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        FBLog.d(TAG, "[onKeyDown] keyCode: " + keyCode);
        // The Home key closes this screen and runs the reader's exit action, and the event is
        // still passed to the default handler.
        if(keyCode == KeyEvent.KEYCODE_HOME) {
            this.finish();
            mFBReader.runAction("exit");
        }
        return super.onKeyDown(keyCode, event);
    }

    // 保持默认字体缩放
    @Override
    public void onConfigurationChanged(Configuration newConfig){
        // Calling getResources here resets a non-default font scale before the base class handles
        // the change.
        if (newConfig.fontScale != 1){
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources(){
        Resources res = super.getResources();
        // Any font scale other than 1 is overwritten with a default Configuration on the
        // Resources, so layouts keep their designed text size.
        if (res.getConfiguration().fontScale != 1){ //非默认值
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();//设置默认
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }
}
