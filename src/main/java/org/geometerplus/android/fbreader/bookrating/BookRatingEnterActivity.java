/*
 * Entry screen for book reviews: tapping or swiping left and right, or the left and right D-pad
 * keys, either closes the screen or opens the review list. Buttons open the review editor and,
 * when the server reports a reading challenge for the open book, a challenge guide. The challenge
 * check runs once from onCreate on a background OkHttp call; its result is kept in
 * challengeInfoBean and shows the challenge button on the UI thread.
 */
package org.geometerplus.android.fbreader.bookrating;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zallenex.record.net.OkHttpManager;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.zenvovel.util.FBLog;
import org.geometerplus.IPConfiger;
import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.android.fbreader.challenge.TaskChallengeGuideActivity;
import org.geometerplus.android.fbreader.challenge.bean.ChallengeInfoBean;
import org.geometerplus.zlibrary.ui.android.R;

/**
 * 书评进入界面
 */
public class BookRatingEnterActivity extends Activity implements View.OnTouchListener, View.OnClickListener {

    private final static String TAG = "BookRatingEnterActivity";

    /**
     * Minimum horizontal movement in pixels between down and up for a touch to count as a swipe.
     */
    private static int mTouchDistance = 10;
    private float mLastTouchX = 0;
    private int mWindowWidth;

    private LinearLayout layout_main;
    private ImageView img_rating;
    private Button btn_write_rating;
    private Button btn_challenge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityMananger.getInstance().addActivity(this);
        Window window = this.getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS,
                WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        setContentView(R.layout.book_rating_enter_activity);

        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        // Screen width in pixels; half of it splits release points into a left zone that closes
        // and a right zone that opens the list.
        mWindowWidth = wm.getDefaultDisplay().getWidth();
        FBLog.d(TAG, "mWindowWidth: " + mWindowWidth);

        layout_main = (LinearLayout) findViewById(R.id.layout_main);
        img_rating = (ImageView) findViewById(R.id.img_rating);
        btn_write_rating = (Button) findViewById(R.id.btn_write_rating);
        btn_challenge = (Button) findViewById(R.id.btn_challenge);
        layout_main.setOnTouchListener(this);
        btn_write_rating.setOnClickListener(this);
        img_rating.setOnClickListener(this);
        btn_challenge.setOnClickListener(this);

        initData() ;
    }

    /**
     * Set only by a successful challenge lookup; the challenge button is made visible only after
     * this holds non-null data with exist true.
     */
    private ChallengeInfoBean challengeInfoBean ;

    private void initData() {
        // The request path ends with the id of the book opened in the reader, taken from
        // FBReader.mBookOpenParameters.
        String mUrl = String.format(Locale.getDefault(), IPConfiger.HOST_Web + "/rest/sxreadereink/getAnsQuestionsRuleInfo/"+ FBReader.mBookOpenParameters.bookId);
        OkHttpManager.getInstance().getDataByAsync(mUrl, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // OkHttp calls onResponse on a worker thread, so only the view change is posted to
                // the UI thread; a failed request or a code other than 200 leaves the button as it
                // is.
                if (response.body() != null && response.isSuccessful()) {
                    challengeInfoBean = com.zallenex.record.net.GsonUtils.toObject(response.body().string(), ChallengeInfoBean.class);
                    if (challengeInfoBean != null && challengeInfoBean.code == 200 && challengeInfoBean.data != null) {
                        if (challengeInfoBean.data.exist) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    btn_challenge.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastTouchX = event.getX();
                break;
            // The first check wins: a rightward move of at least 10 px, or a release in the left
            // half, closes the screen. With a width of 1080, down at 700 and up at 650, the move
            // is -50 and 650 is not below 540, so the second branch sees a 50 px leftward move and
            // opens the list. A release exactly at 540 with no movement matches neither branch and
            // does nothing.
            case MotionEvent.ACTION_UP:
                // 判断事件传递方向
                float touchX = event.getX();
                if (touchX - mLastTouchX >= mTouchDistance || touchX < mWindowWidth / 2) {
                    finish();
                } else if (mLastTouchX - touchX >= mTouchDistance || touchX > mWindowWidth / 2) {
                    // 打开写书评列表页面
                    BookRatingListActivity.newInstance(this);
                }
                break;
        }
        // Returning false leaves the touch unconsumed, so the layout's own touch handling still
        // runs.
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_write_rating) {
            BookRatingPublishActivity.newInstanceByEnter(this, this.getClass().getSimpleName());
        } else if (v.getId() == R.id.btn_challenge) {
            // The current reader user id is copied into the challenge data before it is passed to
            // the guide screen together with the user name.
            challengeInfoBean.data.userId = FBReader.mBookOpenParameters.userId ;
            Intent intent = new Intent(this, TaskChallengeGuideActivity.class);
            intent.putExtra("data", challengeInfoBean);
            intent.putExtra("userName",FBReader.mBookOpenParameters.userName);
            startActivity(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.e("test","Activity:"+keyCode+",event:"+event.getAction());
        if(event.getAction()==KeyEvent.ACTION_DOWN){
            // HOME is consumed here: the Intent's action is replaced by
            // ACTION_CLOSE_SYSTEM_DIALOGS, and the broadcast carries the reason "gohome".
            if(keyCode==KeyEvent.KEYCODE_HOME){
                Intent intent= new Intent(Intent.ACTION_MAIN);
                intent.setAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
                intent.putExtra("reason", "gohome");
                this.sendBroadcast(intent);
                return true;
            }
            // The D-pad mirrors the touch zones: left closes the screen, right opens the review
            // list; both keys then go on to the default handling.
            if(keyCode==KeyEvent.KEYCODE_DPAD_LEFT)//左侧
            {
                finish();
            }else if(keyCode==KeyEvent.KEYCODE_DPAD_RIGHT)//右侧
            {
                BookRatingListActivity.newInstance(this);
            }
        }

        return super.onKeyDown(keyCode,event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.fontScale != 1)
            getResources();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // Any font scale other than 1 is replaced by a default Configuration, so this screen
        // always uses the standard text size; onConfigurationChanged calls this method only for
        // that reset.
        if (res.getConfiguration().fontScale != 1) {
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }
}
