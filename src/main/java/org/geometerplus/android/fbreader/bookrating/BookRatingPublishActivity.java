/*
 * Lets the user pick a star rating and optional text for a book, then submits both through
 * BookRatingManager.createComment. onCreate reads the book, user, source and starting level from
 * the intent, falling back to FBReader.mSyncBook when no book id arrives, and colors the status
 * and title bars. mRatingLevelIndex is the shared state: onRatingChange sets it, and it indexes
 * mRatingLevelString for both the level label and the input hint. Publishing disables the button
 * until mCreateCommentCallBack answers, which either finishes with result 100 or re-enables the
 * button. getResources pins the font scale to 1 so the layout ignores system font scaling.
 */
package org.geometerplus.android.fbreader.bookrating;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.base.bean.common.APPType;
import com.app.base.tool.verify.filter.EmojiFilter;
import com.app.base.widget.UICToast;

import org.zenvovel.util.FBLog;
import org.geometerplus.StatusBarTool;
import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.android.fbreader.util.MaxTextLengthFilter;
import org.geometerplus.android.util.RatingBar;
import org.geometerplus.zlibrary.ui.android.R;
import org.geometerplus.zlibrary.ui.android.library.ThemeUtil;

public class BookRatingPublishActivity extends Activity implements View.OnClickListener, RatingBar.OnRatingChangeListener {

    private static final String TAG = "BookRatingPublishActivity";

    private ImageView menu_back;
    private TextView btn_rating_publish;
    private RatingBar bar_rating;
    private TextView txt_level;
    private EditText txt_rating;

    private String[] mRatingLevelString;
    private int mRatingLevelIndex = 0;

    private String bookId;
    private String userId;
    private BookRatingManager mBookRatingManager;
    private String mFromActivity = "";
    private String terminal;//终端
    private TextView tvTitle;
    private FrameLayout flTitle;

    /**
     * Passes "transToNext" as the source, which never matches BookRatingEnterActivity's simple
     * name, so a successful publish just closes this screen.
     */
    public static void newInstance(Context mContext, String userId, String bookid) {
        Intent intent = new Intent(mContext, BookRatingPublishActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("bookId", bookid);
        intent.putExtra("FROM_ACTIVITY", "transToNext");
        mContext.startActivity(intent);
    }

    /**
     * Sends no book or user id, so onCreate takes both from FBReader.mSyncBook; a source equal to
     * BookRatingEnterActivity's simple name makes a successful publish open the rating list.
     */
    public static void newInstanceByEnter(Context mContext, String fromActivity) {
        Intent intent = new Intent(mContext, BookRatingPublishActivity.class);
        intent.putExtra("FROM_ACTIVITY", fromActivity);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the window draws the status bar background that
        // StatusBarTool colors below.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        super.onCreate(savedInstanceState);
        ActivityMananger.getInstance().addActivity(this);
        terminal = getIntent().getStringExtra("terminal");
        // A missing or "student" terminal gets the yellow bar with dark status text; any other
        // value gets the green bar with light text.
        if (TextUtils.isEmpty(terminal) || "student".equals(terminal)) {
            StatusBarTool.instance().setStatusBarColor(this, Color.parseColor("#FFDB28"));
            StatusBarTool.instance().setStatusBarMode(this, true);//设置顶部状态栏字体色
        } else {
            StatusBarTool.instance().setStatusBarColor(this, Color.parseColor("#26C8AB"));
            StatusBarTool.instance().setStatusBarMode(this, false);
        }
        // Runs after the terminal check and overrides it for the STU and TEA app types; for any
        // other type the terminal choice stays, while the title bar below follows terminal alone.
        if (APPType.STU.equals(ThemeUtil.APP_TYPE)){//学生
            StatusBarTool.instance().setStatusBarColor(this, Color.parseColor("#FFDB28"));
            StatusBarTool.instance().setStatusBarMode(this, true);//设置顶部状态栏字体色
        }else if (APPType.TEA.equals(ThemeUtil.APP_TYPE)){//老师
            StatusBarTool.instance().setStatusBarColor(this, Color.parseColor("#26C8AB"));
            StatusBarTool.instance().setStatusBarMode(this, false);
        }

        setContentView(R.layout.book_rating_publish_activity);
        mIMM = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View root_view = findViewById(R.id.rl_root_view).getRootView();
        root_view.setBackgroundColor(Color.WHITE);
        //根View
        menu_back = (ImageView) findViewById(R.id.iv_title_back);
        btn_rating_publish = (TextView) findViewById(R.id.btn_rating_publish);
        bar_rating = (RatingBar) findViewById(R.id.bar_rating);
        txt_level = (TextView) findViewById(R.id.txt_level);
        txt_rating = (EditText) findViewById(R.id.txt_rating);
        flTitle = (FrameLayout) findViewById(R.id.layout_top);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        menu_back.setOnClickListener(this);
        btn_rating_publish.setOnClickListener(this);
        bar_rating.setOnRatingChangeListener(this);
        InputFilter emojiFilter = new EmojiFilter();
        MaxTextLengthFilter maxTextLengthFilter = new MaxTextLengthFilter(500, "内容最多只能输入500个字");
        // Emoji input is filtered first, then the length filter stops input past 500 characters.
        txt_rating.setFilters(new InputFilter[]{emojiFilter, maxTextLengthFilter});//字数超过500不能输入
        // Its onCreateActionMode returns false, which cancels the selection action mode, so no
        // copy or paste menu appears on the text.
        txt_rating.setCustomSelectionActionModeCallback(mTextSelectionAction);

        Intent intent = getIntent();
        if (intent != null) {
            bookId = intent.getStringExtra("bookId");
            userId = intent.getStringExtra("userId");
            mFromActivity = intent.getStringExtra("FROM_ACTIVITY");
            // Neither factory method sets RATING_LEVEL, so the level stays 0 unless another caller
            // passes it; the value must be a valid index into the level string array.
            mRatingLevelIndex = intent.getIntExtra("RATING_LEVEL", mRatingLevelIndex);
        }
        // Neither factory method sets "terminal", so their launches take the yellow, black-text
        // branch.
        setTitleViewByAppType();
        // Runs only when no book id came in, and then replaces userId as well, even if one was
        // passed.
        if (TextUtils.isEmpty(bookId)) {
            if (FBReader.mSyncBook != null) {
                bookId = FBReader.mSyncBook.getOriginalBookId();
                userId = FBReader.mSyncBook.getUserId();
            }
        }

        // Entry 0 is the label shown before any star is chosen; entry n is the label for n stars.
        mRatingLevelString = getResources().getStringArray(R.array.book_rating_txt14);
        bar_rating.setStar(mRatingLevelIndex);
        txt_level.setText(mRatingLevelString[mRatingLevelIndex]);
        setRatingTextByRatingNum();

        mBookRatingManager = BookRatingManager.getInstance(this);
    }

    private void setTitleViewByAppType() {
        if (!TextUtils.isEmpty(terminal) && !"student".equals(terminal)) {
            tvTitle.setTextColor(Color.WHITE);
            flTitle.setBackgroundColor(Color.parseColor("#26C8AB"));
            menu_back.setImageResource(R.drawable.ic_back_white);
            btn_rating_publish.setTextColor(Color.WHITE);
        } else {
            tvTitle.setTextColor(Color.BLACK);
            flTitle.setBackgroundColor(Color.parseColor("#FFDB28"));
            menu_back.setImageResource(R.drawable.ic_back_dark);
            btn_rating_publish.setTextColor(Color.BLACK);
        }
    }

    /**
     * 根据不同评分显示不同文案(评分为0时显示提示,其他显示所选星星对应的文字)
     */
    private void setRatingTextByRatingNum() {
        if (mRatingLevelIndex == 0) {
            txt_rating.setHint(R.string.book_rating_txt13);
            return;
        } else {
            txt_rating.setHint(mRatingLevelString[mRatingLevelIndex]);
        }
    }

    @Override
    public void onRatingChange(float RatingCount) {
        FBLog.d("BookRatingPublishActivity", "rating: " + RatingCount);
        // The float is truncated, so 3.5 becomes index 3; the bar must never report more stars
        // than the array has entries minus one.
        mRatingLevelIndex = (int) RatingCount;
        txt_level.setText(mRatingLevelString[mRatingLevelIndex]);
        setRatingTextByRatingNum();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_title_back) {
            hideSoftInput();
            finish();
        } else if (id == R.id.btn_rating_publish) {
            // Zero means no star was chosen, so the label shows a prompt, a toast asks for stars,
            // and nothing is sent.
            if (mRatingLevelIndex == 0) {
                txt_level.setText("请评星");
                UICToast.instance().showNormalToast("（*＾-＾*）一定要评星哦~");
                return;
            }
            String rating = txt_rating.getText().toString().trim();
            // Blank text falls back to the level label, so four stars with an empty box sends
            // mRatingLevelString[4] as the comment.
            if (TextUtils.isEmpty(rating)) {
                rating = txt_level.getText().toString();
            }
            // Disabled so repeated taps cannot send duplicate comments; only the failure branch of
            // the callback enables it again.
            btn_rating_publish.setEnabled(false);
            mBookRatingManager.createComment(userId, bookId, mRatingLevelIndex, rating, mCreateCommentCallBack);
        }
    }

    private void hideSoftInput() {
        FBLog.e("test","hideSoftInput");
        mIMM.hideSoftInputFromWindow(txt_rating.getWindowToken(), 0);
    }

    /**
     * Success needs a non-null result with state true; a server message is shown only when the
     * payload is a String that parses into BaseResponse with a non-empty message.
     */
    private BookRatingManager.CallBack mCreateCommentCallBack = new BookRatingManager.CallBack() {
        @Override
        public void onBack(BackResult data) {
            if (data != null && data.state) {
                if (data.object instanceof String) {
                    String json = (String) data.object;
                    // toObject returns null on malformed JSON, which the next check guards
                    // against.
                    BaseResponse response = GsonUtils.toObject(json, BaseResponse.class);
                    if (response != null && !TextUtils.isEmpty(response.message)) {
                        UICToast.instance().showNormalToast(response.message);
                    }
                }
                // The rating list opens only when this screen was started from
                // BookRatingEnterActivity.
                if (!TextUtils.isEmpty(mFromActivity) && mFromActivity.equals(BookRatingEnterActivity.class.getSimpleName())) {
                    BookRatingListActivity.newInstance(BookRatingPublishActivity.this);
                }
                hideSoftInput();
                // Result code 100 tells a caller that started this screen for a result that the
                // rating was published.
                setResult(100);
                finish();
            } else {
                btn_rating_publish.setEnabled(true);
                Toast.makeText(BookRatingPublishActivity.this, R.string.book_rating_publish_failed, Toast.LENGTH_SHORT).show();
            }
        }
    };

    private ActionMode.Callback mTextSelectionAction = new ActionMode.Callback() {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {

            return false;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {

            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {

        }
    };

    /**
     * Assigned in onCreate and used only by hideSoftInput, which needs txt_rating's window token.
     */
    private InputMethodManager mIMM;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Calling getResources here resets a non-default font scale before the superclass handles
        // the change.
        if (newConfig.fontScale != 1) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // With any font scale other than 1, such as 1.3, the configuration is replaced by
        // defaults, which brings fontScale back to 1 and keeps text sizes fixed.
        if (res.getConfiguration().fontScale != 1) {//非默认值
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();//设置默认
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    /**
     * Matches the JSON returned after publishing; only message is read, and code is parsed but
     * unused here.
     */
    public static class BaseResponse {
        public int code;
        public String message;
    }
}
