/*
 * Full-screen page shown when the read-through challenge for the current book is complete. It
 * shows a congratulation that names the book, taken from the running FBReaderApp. The page offers
 * two exits. Back simply finishes. The task button stores the read task's id in
 * FBReader.mIntentReason and then runs the reader's exit action. getResources keeps the font scale
 * at its default, as on the examination screen.
 */
package org.geometerplus.android.fbreader.bookexamine;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.Locale;

import org.zenvovel.util.FBLog;
import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.ui.android.R;

/**
 * 通读挑战完成页
 */
public class ThroughTaskFinishActivity extends Activity implements View.OnClickListener {
    /**
     * The tag text differs from the class name, so log lines from this page appear under that
     * name.
     */
    private static final String TAG = "BookRatingActivity";
    private LinearLayout menu_back;
    private FBReaderApp myFBReaderApp;
    private TextView tvGoTask,tvTips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 墨水屏刷新策略，设备不支持时忽略
        try{
            // The same reflective device-specific View call as on the examination screen; when the
            // method is missing, the catch swallows the error.
            Class noteClass= Class.forName("android.view.View");
            Method m=noteClass.getDeclaredMethod("setEinkUpdateStrategy", int.class, int.class, int.class, int.class);
            m.invoke(null,3,0x00000084,0x00000084,0x00000084);
        }catch(Exception e) {
        }
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.through_task_finish_activity);
        menu_back = findViewById(R.id.menu_back);
        tvTips = findViewById(R.id.tv_tips);
        tvGoTask = findViewById(R.id.tv_go_task);
        menu_back.setOnClickListener(this);
        tvGoTask.setOnClickListener(this);
        myFBReaderApp = (FBReaderApp)FBReaderApp.Instance();
        // A current book must be open; its title fills the placeholder in the congratulation
        // message.
        tvTips.setText(String.format(Locale.getDefault(), "恭喜你完成通读《%s》的挑战！快去完成任务吧！", myFBReaderApp.getCurrentBook().getTitle()));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.menu_back) {
            this.finish();
        } else if (id == R.id.tv_go_task) {
            finish();
            // mIntentReason is set before runAction("exit"), so the task id is already in place
            // while the exit runs; this reads the read task from the book-open parameters, which
            // must be present.
            FBReader.mIntentReason = FBReader.mBookOpenParameters.getBookReadTask().getTaskId();
            myFBReaderApp.runAction("exit");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        FBLog.d(TAG, "[onKeyDown] keyCode: " + keyCode);
        // The Home key closes this page and runs the exit action, and the event still reaches the
        // default handler.
        if(keyCode == KeyEvent.KEYCODE_HOME) {
            this.finish();
            myFBReaderApp.runAction("exit");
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
        // Any font scale other than 1 is replaced by a default Configuration, so the text keeps
        // its designed size.
        if (res.getConfiguration().fontScale != 1){ //非默认值
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();//设置默认
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }
}
