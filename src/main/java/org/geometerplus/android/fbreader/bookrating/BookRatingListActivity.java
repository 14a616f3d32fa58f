/*
 * Shows one book's header (name, author, cover) and a paged list of its rating comments, both
 * fetched asynchronously through BookRatingManager. The user and book ids come from the launching
 * intent, or from FBReader.mSyncBook when no book id was passed. Data is requested on each resume
 * while wifi is connected and again whenever a wifi-connected broadcast arrives. Page turns, from
 * the PageView listener or from key presses, move mCurrentPage within 1..mPageCount and request
 * that page. The comments callback then updates mPageCount and switches between the result list
 * and a tips panel.
 */
package org.geometerplus.android.fbreader.bookrating;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import org.zenvovel.util.FBLog;
import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.android.util.NetImageView;
import org.geometerplus.android.util.PageView;
import org.geometerplus.zlibrary.ui.android.R;

public class BookRatingListActivity extends Activity implements View.OnClickListener {

    private static final String TAG = "BookRatingListActivity";

    private LinearLayout menu_back;
    private NetImageView img_book_conver;
    private TextView txt_book_name, txt_book_author;
    private Button btn_writ_rating;
    private LinearLayout layout_tips, layout_result;
    private TextView txt_rating_tips;
    private TextView txt_rating_count;

    private BookRatingManager mBookRatingManager;

    private PageView page_view;
    private BookRatingPageAdapter mBookRatingPageAdapter;

    private String userId;
    private String bookId;
    /**
     * Page size passed to getComments, so each request asks for three comments.
     */
    private final int LIMIT = 3;
    /**
     * One-based index of the page being shown or requested; the turning listener keeps it within
     * 1..mPageCount.
     */
    private int mCurrentPage = 1;
    /**
     * Starts at 1, so turning forward does nothing until a comments response supplies the real
     * count.
     */
    private int mPageCount = 1;

    /**
     * The extras use the keys "userId" and "bookId", which onCreate reads back.
     */
    public static void newInstance(Context context, String userId, String bookId) {
        Intent intent = new Intent(context, BookRatingListActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("bookId", bookId);
        context.startActivity(intent);
    }

    /**
     * No extras are set, so onCreate takes both ids from FBReader.mSyncBook.
     */
    public static void newInstance(Context context) {
        Intent intent = new Intent(context, BookRatingListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityMananger.getInstance().addActivity(this);
        setContentView(R.layout.book_rating_list_activity);

        Intent intent = getIntent();
        if (intent != null) {
            userId = intent.getStringExtra("userId");
            bookId = intent.getStringExtra("bookId");
        }
        // Only an empty or missing book id triggers the fallback, and then both ids are replaced,
        // even a userId that came as an extra; with no mSyncBook both ids stay as they were.
        if (TextUtils.isEmpty(bookId)) {
            if (FBReader.mSyncBook != null) {
                userId = FBReader.mSyncBook.getUserId();
                bookId = FBReader.mSyncBook.getOriginalBookId();
            }
        }

        menu_back = findViewById(R.id.menu_back);
        img_book_conver = findViewById(R.id.img_book_conver);
        txt_book_name = findViewById(R.id.txt_book_name);
        txt_book_author = findViewById(R.id.txt_book_author);
        btn_writ_rating = findViewById(R.id.btn_writ_rating);

        layout_tips = findViewById(R.id.layout_tips);
        layout_result = findViewById(R.id.layout_result);

        txt_rating_count = findViewById(R.id.txt_rating_count);
        txt_rating_tips = findViewById(R.id.txt_rating_tips);
        page_view = findViewById(R.id.page_view);
        // The adapter receives the ids at construction, so they must be resolved above this line.
        mBookRatingPageAdapter = new BookRatingPageAdapter(this, userId, bookId);
        page_view.setLayoutManager(new LinearLayoutManager(this));
        page_view.setAdapter(mBookRatingPageAdapter);

        page_view.setOnPageTurningListener(pageTurningListener);

        menu_back.setOnClickListener(this);
        btn_writ_rating.setOnClickListener(this);
        img_book_conver.setOnClickListener(this);

        mBookRatingManager = BookRatingManager.getInstance(this);

        // Only wifi actions are registered, so changes on other networks never trigger a reload.
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        this.registerReceiver(mNetworkReceiver, filter);
    }

    private void currentPage() {
        // Asks for page mCurrentPage; the response goes to mGetCommentsCallBack, which reads
        // mCurrentPage again when it arrives to update the page indicator.
        mBookRatingManager.getComments(userId, bookId, mCurrentPage, LIMIT, mGetCommentsCallBack);
    }

    private BroadcastReceiver mNetworkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            FBLog.d(TAG, "[mNetworkReceiver] action: " + action);
            // Only a CONNECTED state reloads. Unlike onResume, it keeps the current page instead
            // of going back to page 1.
            if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (networkInfo.getState().equals(NetworkInfo.State.DISCONNECTED)) {
                    FBLog.d(TAG, "[mNetworkReceiver] wifi disconnected");
                } else if (networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                    FBLog.d(TAG, "[mNetworkReceiver] wifi connected");

                    mBookRatingManager.getReadInfo(userId, bookId, mGetReadInfoCallBack);
                    currentPage();
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();

        this.unregisterReceiver(mNetworkReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume reloads the header and restarts at page 1, so returning from
        // BookRatingPublishActivity refreshes the list; without wifi nothing is requested.
        if (isWifiConnected()) {
            mBookRatingManager.getReadInfo(userId, bookId, mGetReadInfoCallBack);
            mCurrentPage = 1;
            currentPage();
        }
    }

    /**
     * A null result for the wifi network type counts as not connected.
     */
    private boolean isWifiConnected() {
        ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return info != null && info.isConnected();
    }

    @Override
    public void onClick(View v) {
        // The back menu closes the screen, and the write button opens the publish screen with the
        // same ids.
        int id = v.getId();
        if (id == R.id.menu_back) {
            finish();
        } else if (id == R.id.btn_writ_rating) {
            BookRatingPublishActivity.newInstance(this, userId, bookId);
        }
    }

    PageView.OnPageTurningListener pageTurningListener = new PageView.OnPageTurningListener() {
        @Override
        public void onFirstPage() {
            // Requests the first page only when another page is showing, avoiding a duplicate
            // load.
            if (mCurrentPage != 1) {
                mCurrentPage = 1;
                currentPage();
            }
        }

        @Override
        public void onPrePage() {
            // For example, on page 1 the index drops to 0, is clamped back to 1, and no request is
            // sent.
            mCurrentPage--;
            if (mCurrentPage < 1) {
                mCurrentPage = 1;
            } else {
                currentPage();
            }
        }

        @Override
        public void onNextPage() {
            // For example, on page 3 of 3 the index rises to 4, is clamped back to 3, and nothing
            // is requested.
            mCurrentPage++;
            if (mCurrentPage > mPageCount) {
                mCurrentPage = mPageCount;
            } else {
                currentPage();
            }
        }

        @Override
        public void onLastPage() {
            // Jumps to mPageCount, the count taken from the last comments response.
            if (mCurrentPage != mPageCount) {
                mCurrentPage = mPageCount;
                currentPage();
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.e("test", "Activity:" + keyCode + ",event:" + event.getAction());
        // Only key-down events turn pages: the first pair of codes moves page_view back and the
        // second moves it forward. The event is still passed to super, so default key handling
        // continues.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case 21:
                case 92:
                    page_view.prePage();
                    break;
                case 22:
                case 93:
                    page_view.nextPage();
                    break;
                default:
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Fills the header from a BookDataModel. A failed or empty result is ignored and the previous
     * text and cover stay.
     */
    private BookRatingManager.CallBack mGetReadInfoCallBack = new BookRatingManager.CallBack() {
        @Override
        public void onBack(BackResult result) {
            if (result != null && result.state) {
                if (result.object != null) {
                    BookDataModel bookData = (BookDataModel) result.object;
                    txt_book_name.setText(bookData.data.bookName);
                    txt_book_author.setText(bookData.data.author);
                    img_book_conver.setImageURL(bookData.data.coverUrl);
                }
            }
        }
    };

    private BookRatingManager.CallBack mGetCommentsCallBack = new BookRatingManager.CallBack() {
        @Override
        public void onBack(BackResult result) {
            if (result != null && result.state) {
                if (result.object != null) {
                    RatingDataModel ratingData = (RatingDataModel) result.object;
                    // The page count is the size of pageNums; for example, four entries give
                    // mPageCount 4 and the indicator shows mCurrentPage of 4. Missing or empty
                    // paging shows the empty-comments tip instead.
                    if (ratingData.data.paging != null && ratingData.data.paging.pageNums != null && ratingData.data.paging.pageNums.size() > 0) {
                        mPageCount = ratingData.data.paging.pageNums.size();
                        page_view.setPageNumber(mCurrentPage, mPageCount);
                        layout_tips.setVisibility(View.GONE);
                        layout_result.setVisibility(View.VISIBLE);

                        // The string resource is formatted with the total number of comments from
                        // the paging data.
                        txt_rating_count.setText(String.format(getString(R.string.book_rating_txt7), ratingData.data.paging.total));
                        mBookRatingPageAdapter.setData(ratingData.data.list);
                    } else {
                        layout_tips.setVisibility(View.VISIBLE);
                        layout_result.setVisibility(View.GONE);
                        txt_rating_tips.setText(R.string.book_rating_get_comments_empty);
                    }
                }
            } else {
                // A null or failed result hides the list and shows the load-failure tip.
                layout_tips.setVisibility(View.VISIBLE);
                layout_result.setVisibility(View.GONE);
                txt_rating_tips.setText(R.string.book_rating_get_comments_failed);
            }
        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // A non-default font scale is reset through getResources before the superclass handles the
        // change.
        if (newConfig.fontScale != 1)
            getResources();
        super.onConfigurationChanged(newConfig);
    }

    // Keeps the layout independent of the system font scale
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // When the scale is not 1, a default Configuration replaces the current one in these
        // Resources, so later lookups use scale 1 and this branch is skipped next time.
        if (res.getConfiguration().fontScale != 1) {
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }
}
