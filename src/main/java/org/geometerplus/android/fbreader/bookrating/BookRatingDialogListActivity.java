/*
 * Shows one book review in detail (reviewer, stars, text, date, marker count), the book it belongs
 * to, and the thread of replies under it, and lets the user mark the review, reply to it or to a
 * reply, and delete replies. onCreate reads the review from Intent extras, then asks
 * BookRatingManager for the book header and the reply list; every server result comes back through
 * one of the CallBack fields below, which update the views. mDialogId and mDialogUserId hold the
 * reply target picked from the list; submitting, a closed keyboard or a left/right D-pad key
 * resets them to empty strings.
 */
package org.geometerplus.android.fbreader.bookrating;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.base.widget.UICToast;

import org.zenvovel.util.FBLog;
import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.android.util.NetImageView;
import org.geometerplus.android.util.RatingBar;
import org.geometerplus.zlibrary.ui.android.R;

/**
 * 书评详情界面
 */
public class BookRatingDialogListActivity extends Activity implements View.OnClickListener {

    private final static String TAG = "BookRatingDialogListActivity";

    /**
     * User and book ids come from the USER_ID and BOOK_ID extras, or from FBReader.mSyncBook when
     * no book id was passed; they are sent with every manager request.
     */
    private String mUserId;
    private String mBookId;
    /**
     * Replaced by the RATING_ID extra, which can be null; every check goes through
     * TextUtils.isEmpty, so null and "" both mean no review and skip the reply list, marking and
     * loading.
     */
    private String mRatingId = "";
    /**
     * Starts from the RATING_MARKER extra and turns true after a successful mark, after which
     * further taps on the marker are ignored.
     */
    private boolean mIsMarker = false;
    private int mMarkerCount = 0;

    private BookRatingDialogAdapter mBookRatingDialogAdapter;

    private LinearLayout menu_back;

    private NetImageView img_user_photo;

    private TextView txt_user_info;

    private RatingBar bar_rating;

    private LinearLayout layout_marker;

    private ImageView img_marker;

    private TextView txt_marker;

    private TextView txt_rating;

    private TextView txt_date;

    private ListView lst_rating_dialog;

    private LinearLayout ll_book_info_layout;

    private NetImageView img_book_conver;

    private TextView txt_book_name;

    private TextView txt_book_author;

    private LinearLayout layout_tips;
    private LinearLayout layout_result;
    private TextView txt_rating_tips;

    private EditText txt_dialog_comment;

    private Button btn_dialog_submit;

    private BookRatingManager mBookRatingManager;
    /**
     * Reply target chosen through onReply; createDialog receives these empty strings when no list
     * entry was picked.
     */
    private String mDialogId = "";
    private String mDialogUserId = "";

    private InputMethodManager mIMM;

    /**
     * Receives row actions from the adapter: a reply points the input box at that entry and opens
     * the keyboard, a delete goes straight to the server and reloads the list on success.
     */
    private BookRatingDialogAdapter.OnOperationListener mOnOperationListener = new BookRatingDialogAdapter.OnOperationListener() {
        @Override
        public void onReply(String dialogId, String dialogUserId, String dialogUserName) {
            FBLog.d(TAG, "[onReply] dialogId: " + dialogId + ", dialogUserId: " + dialogUserId + ", dialogUserName: " + dialogUserName);
            // Hint becomes the localized prefix plus the name of the person being answered, so the
            // user sees who the reply goes to.
            String text = getString(R.string.book_rating_txt12) + " " + dialogUserName;
            txt_dialog_comment.setHint(text);
            txt_dialog_comment.requestFocus();
            // The keyboard is shown only after requestFocus, since showSoftInput acts on the
            // focused view.
            mIMM.showSoftInput(txt_dialog_comment, 0);
            mDialogId = dialogId;
            mDialogUserId = dialogUserId;
        }

        @Override
        public void onDelete(String dialogId) {
            FBLog.d(TAG, "[onDelete] dialogId: " + dialogId);
            mBookRatingManager.deleteDialog(dialogId, deleteDialogCallBack);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityMananger.getInstance().addActivity(this);
        setContentView(R.layout.book_rating_dialog_list_activity);
        mIMM = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        menu_back = (LinearLayout) findViewById(R.id.menu_back);
        img_user_photo = (NetImageView) findViewById(R.id.img_user_photo);
        txt_user_info = (TextView) findViewById(R.id.txt_user_info);

        bar_rating = (RatingBar) findViewById(R.id.bar_rating);

        layout_marker = (LinearLayout) findViewById(R.id.layout_marker);
        img_marker = (ImageView) findViewById(R.id.img_marker);
        txt_marker = (TextView) findViewById(R.id.txt_marker);

        txt_rating = (TextView) findViewById(R.id.txt_rating);
        txt_date = (TextView) findViewById(R.id.txt_date);

        img_book_conver = (NetImageView) findViewById(R.id.img_book_conver);
        txt_book_name = (TextView) findViewById(R.id.txt_book_name);
        txt_book_author = (TextView) findViewById(R.id.txt_book_author);

        layout_tips = (LinearLayout) findViewById(R.id.layout_tips);
        layout_result = (LinearLayout) findViewById(R.id.layout_result);

        txt_rating_tips = (TextView) findViewById(R.id.txt_rating_tips);

        lst_rating_dialog = (ListView) findViewById(R.id.lst_rating_dialog);
        // A ViewStub has no size and draws nothing, so the list ends with an empty footer row.
        ViewStub viewStub = new ViewStub(this);
        lst_rating_dialog.addFooterView(viewStub);

        txt_dialog_comment = (EditText) findViewById(R.id.txt_dialog_comment);
        btn_dialog_submit = (Button) findViewById(R.id.btn_dialog_submit);

        ll_book_info_layout = (LinearLayout) findViewById(R.id.ll_book_info_layout);

        menu_back.setOnClickListener(this);
        layout_marker.setOnClickListener(this);
        btn_dialog_submit.setOnClickListener(this);
        ll_book_info_layout.setOnClickListener(this);

        Intent intent = this.getIntent();
        if (intent != null) {
            mUserId = intent.getStringExtra("USER_ID");
            mBookId = intent.getStringExtra("BOOK_ID");
            mRatingId = intent.getStringExtra("RATING_ID");
            mIsMarker = intent.getBooleanExtra("RATING_MARKER", false);
            mMarkerCount = intent.getIntExtra("RATING_MARKER_COUNT", 0);
            img_user_photo.setImageURL(intent.getStringExtra("USER_URL"));
            txt_user_info.setText(intent.getStringExtra("USER_INFO"));

            bar_rating.setStar(intent.getIntExtra("RATING_LEVEL", 0));

            img_marker.setImageResource(mIsMarker ? R.drawable.ic_marker_on : R.drawable.ic_marker_off);
            txt_marker.setText(String.valueOf(mMarkerCount));
            txt_rating.setText(intent.getStringExtra("RATING_TEXT"));
            txt_date.setText(String.format(getString(R.string.book_rating_txt10), intent.getStringExtra("RATING_DATE")));
        }

        // Without a BOOK_ID extra, both ids are taken from the book being synced in the reader,
        // replacing any USER_ID extra; if mSyncBook is null too, the ids stay as read from the
        // Intent.
        if (TextUtils.isEmpty(mBookId) && FBReader.mSyncBook != null) {
            mUserId = FBReader.mSyncBook.getUserId();
            mBookId = FBReader.mSyncBook.getOriginalBookId();
        }

        mBookRatingDialogAdapter = new BookRatingDialogAdapter(this, mUserId);
        mBookRatingDialogAdapter.setOnOperationListener(mOnOperationListener);

        mBookRatingManager = BookRatingManager.getInstance(this);

        // The book header loads on every open, but the reply list needs a review id; without one
        // the tip and result panels keep their layout state.
        mBookRatingManager.getReadInfo(mUserId, mBookId, mGetReadInfoCallBack);

        if (!TextUtils.isEmpty(mRatingId)) {
            mBookRatingManager.getCommentDialogs(mUserId, mRatingId, getCommentDialogsCallBack);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.menu_back) {
            finish();
        } else if (id == R.id.layout_marker) {
            // The marker layout is disabled while the request runs so repeated taps cannot send a
            // second mark; the callback turns it back on whatever the result.
            if (!TextUtils.isEmpty(mRatingId) && !mIsMarker) {
                layout_marker.setEnabled(false);
                mBookRatingManager.emojiCommentOrDialog(mUserId, mRatingId, emojiCommentOrDialogCallBack);
            }
        } else if (id == R.id.btn_dialog_submit) {
            String dialogComment = txt_dialog_comment.getText().toString().trim();
            if (!TextUtils.isEmpty(dialogComment)) {
                // Blank or whitespace-only text sends nothing; otherwise the button stays disabled
                // until createDialogCallBack re-enables it.
                btn_dialog_submit.setEnabled(false);
                mBookRatingManager.createDialog(mUserId, mRatingId, mDialogUserId, mDialogId, dialogComment, createDialogCallBack);
            }
        }
    }

    private BookRatingManager.CallBack mGetReadInfoCallBack = new BookRatingManager.CallBack() {
        @Override
        public void onBack(BackResult o) {
            // Fills the book name, author and cover only on a successful result; on failure the
            // header keeps its layout text.
            if (o != null && o.state && o.object != null) {
                BookDataModel mBookDataModel = (BookDataModel) o.object;
                txt_book_name.setText(mBookDataModel.data.bookName);
                txt_book_author.setText(mBookDataModel.data.author);
                img_book_conver.setImageURL(mBookDataModel.data.coverUrl);
            }
        }
    };

    /**
     * Three outcomes: a non-empty list fills the adapter and shows the result panel; a successful
     * but empty or incomplete model shows the empty tip; a failed result shows the failure tip. A
     * success with a null object changes nothing.
     */
    private BookRatingManager.CallBack getCommentDialogsCallBack  = new BookRatingManager.CallBack() {
        @Override
        public void onBack(BackResult o) {
            if (o != null && o.state) {
                if (o.object != null) {
                    RatingDialogDataModel mRatingDialogDataModel = (RatingDialogDataModel) o.object;
                    if (mRatingDialogDataModel != null && mRatingDialogDataModel.data != null && mRatingDialogDataModel.data.list != null) {
                        if (mRatingDialogDataModel.data.list.size() > 0) {
                            mBookRatingDialogAdapter.setDataSource(mRatingDialogDataModel.data.list);
                            // The adapter is set again on every reload so the ListView rebuilds
                            // its rows from the new data source.
                            lst_rating_dialog.setAdapter(mBookRatingDialogAdapter);
                            layout_tips.setVisibility(View.GONE);
                            layout_result.setVisibility(View.VISIBLE);
                            return;
                        }
                    }
                    layout_tips.setVisibility(View.VISIBLE);
                    layout_result.setVisibility(View.GONE);
                    txt_rating_tips.setText(R.string.book_rating_get_dialog_empty);
                }
            } else {
                layout_tips.setVisibility(View.VISIBLE);
                layout_result.setVisibility(View.GONE);
                txt_rating_tips.setText(R.string.book_rating_get_dialog_failed);
            }
        }
    };

    private BookRatingManager.CallBack emojiCommentOrDialogCallBack = new BookRatingManager.CallBack() {
        @Override
        public void onBack(BackResult o) {
            // Only the shown number changes: with a count of 4 from the Intent the label becomes 5
            // while mMarkerCount stays 4, which holds because mIsMarker now blocks any second
            // mark.
            if (o != null && o.state) {
                mIsMarker = true;
                img_marker.setImageResource(R.drawable.ic_marker_on);
                txt_marker.setText(String.valueOf(mMarkerCount + 1));
            } else {
                Toast.makeText(BookRatingDialogListActivity.this, R.string.book_rating_marker_failed, Toast.LENGTH_SHORT).show();
            }
            layout_marker.setEnabled(true);
        }
    };

    private BookRatingManager.CallBack createDialogCallBack = new BookRatingManager.CallBack() {
        @Override
        public void onBack(BackResult o) {
            if (o != null && o.state) {
                Log.d("test", "createDialogCallBack   0");
                // A String object is read as a BaseResponse JSON body, and a non-empty message
                // from the server is shown as a toast before the form is reset.
                if(o.object instanceof String) {
                    Log.d("test", "createDialogCallBack   1");
                    BookRatingPublishActivity.BaseResponse baseResponse = GsonUtils.toObject((String) o.object, BookRatingPublishActivity.BaseResponse.class);
                    if (baseResponse != null && baseResponse.message != null && !"".equals(baseResponse.message)) {
                        Log.d("test", "createDialogCallBack   2");
                        UICToast.instance().showNormalToast(baseResponse.message);
                    }
                }
                Log.d("test", "createDialogCallBack   3");
                // After a successful post the reply target, text and hint go back to a reply on
                // the review itself, the keyboard closes and the list is fetched again so the new
                // entry appears.
                mDialogId = "";
                mDialogUserId = "";
                txt_dialog_comment.setText("");
                txt_dialog_comment.setHint(R.string.book_rating_txt11);
                mIMM.hideSoftInputFromWindow(txt_dialog_comment.getWindowToken(), 0);
                mBookRatingManager.getCommentDialogs(mUserId, mRatingId, getCommentDialogsCallBack);
            } else {
                Toast.makeText(BookRatingDialogListActivity.this, R.string.book_rating_dialog_failed, Toast.LENGTH_SHORT).show();
            }
            // Re-enabled on success and on failure, so a failed post can be sent again with the
            // text still in the box.
            btn_dialog_submit.setEnabled(true);
        }
    };

    private BookRatingManager.CallBack deleteDialogCallBack = new BookRatingManager.CallBack() {
        @Override
        public void onBack(BackResult o) {
            if (o != null && o.state) {
                mBookRatingManager.getCommentDialogs(mUserId, mRatingId, getCommentDialogsCallBack);
            } else {
                Toast.makeText(BookRatingDialogListActivity.this, R.string.book_rating_dialog_del_failed, Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        FBLog.d(TAG, "onResume");
        // The listener detects that the soft keyboard has closed: with no keyboard the visible
        // frame reaches the bottom of the decor view, so bottom minus mRect.bottom is zero or
        // less. The zero checks skip layouts where the window has no height yet, and closing the
        // keyboard drops the pending reply target and draft text.
        getWindow().getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                Rect mRect = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(mRect);
                if (bottom - mRect.bottom <= 0 && bottom != 0 && oldBottom != 0) {
                    //没有键盘
                    mDialogId = "";
                    mDialogUserId = "";
                    txt_dialog_comment.setText("");
                    txt_dialog_comment.setHint(R.string.book_rating_txt11);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.e("test","Activity:"+keyCode+",event:"+event.getAction());
        // Left and right D-pad presses also cancel a pending reply and close the keyboard; the key
        // is still passed to the default handling.
        if(event.getAction()==KeyEvent.ACTION_DOWN && (keyCode==KeyEvent.KEYCODE_DPAD_LEFT || keyCode==KeyEvent.KEYCODE_DPAD_RIGHT)){
            mDialogId = "";
            mDialogUserId = "";
            txt_dialog_comment.setText("");
            txt_dialog_comment.setHint(R.string.book_rating_txt11);
            mIMM.hideSoftInputFromWindow(txt_dialog_comment.getWindowToken(), 0);
        }

        return super.onKeyDown(keyCode,event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // getResources is called only for its side effect of resetting the font scale before the
        // framework applies the new configuration.
        if (newConfig.fontScale != 1)
            getResources();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // Any font scale other than 1 is replaced by a default Configuration, so this screen is
        // laid out at the standard text size whatever the system setting.
        if (res.getConfiguration().fontScale != 1) {
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }
}
