/*
 * Hosts a full-screen reader for one PDF. A static openBook call stores the open parameters and
 * starts the activity with a file Uri. onCreate builds the bars and status controllers, and
 * openPDF loads the document on an AsyncTask behind a progress dialog; a runnable then shows a
 * password prompt, the pages or an error dialog. displayPdfDoc hands the MuPDFCore and a
 * ReaderView to PDFReaderApp and maps taps to page turns, bar toggling and search steps. Each page
 * move counts down the e-ink refresh setting and updates the footer and the caller's progress
 * listener, and onDestroy reports final progress and frees receivers, bitmaps and the core.
 */
package com.artifex.mupdf.viewer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.artifex.mupdf.db.AppShareData;
import com.artifex.mupdf.viewer.adapter.PageAdapter;
import com.artifex.mupdf.viewer.core.MuPDFCore;
import com.artifex.mupdf.viewer.receiver.BatteryController;
import com.artifex.mupdf.viewer.receiver.BluetoothController;
import com.artifex.mupdf.viewer.receiver.ClockController;
import com.artifex.mupdf.viewer.receiver.HeadsetController;
import com.artifex.mupdf.viewer.receiver.NetworkController;
import com.artifex.mupdf.viewer.utils.OutlineItem;
import com.artifex.mupdf.viewer.utils.PDFLog;
import com.artifex.mupdf.viewer.view.LightDialog;
import com.artifex.mupdf.viewer.view.NavigationDialog;
import com.artifex.mupdf.viewer.view.OptionsDialog;
import com.artifex.mupdf.viewer.view.PageView;
import com.artifex.mupdf.viewer.view.PasswordDialog;
import com.artifex.mupdf.viewer.view.RefreshFrequencyDialog;
import com.artifex.mupdf.viewer.view.TextAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.text.NumberFormat;

/**
 * MuPDF APP阅读主Activity
 */
@SuppressWarnings("unused")
public class PDFReader extends Activity implements View.OnClickListener {
    private static final String TAG = "PDFReader";

    /**
     * Request code for BookSearchActivity; onActivityResult acts only on results that carry this
     * code and RESULT_OK.
     */
    private static final int ACTIVITY_REQUEST_CODE_BOOK_SEARCH = 0x100;

    // 阅读View容器
    private LinearLayout mainView;
    // 阅读View
    private ReaderView mReaderView;
    // 全局数据存储
    private PDFReaderApp mPDFReaderApp;

    /**
     * Holds the e-ink refresh countdown that refreshFrequencyProcess decrements and resets on page
     * moves.
     */
    private AppShareData mAppShareData;

    // 顶部搜索栏
    private RelativeLayout searchBar;
    private ImageView search_close;
    private TextView search_key;
    // 顶部菜单栏
    private RelativeLayout menuBar;
    private TextView menu_title;
    private TextView menu_time;
    private TextView menu_battery_percent;
    private ImageView menu_headset;
    private ImageView menu_bt;
    private ImageView menu_wifi;
    private ImageView menu_battery;
    private ImageView menu_home;
    private ImageView menu_back;
    private ImageView menu_light;
    private ImageView menu_tts;
    private ImageView menu_dic;
    private ImageView menu_search;
    private TextView menu_catalog;
    private TextView menu_page;
    private TextView menu_options;
    private TextView menu_refresh;
    private TextView menu_reset;
    // 底部进度栏
    private RelativeLayout floorBar;
    private TextView floor_title;
    private TextView floor_progress;

    /**
     * Set by openFile or openBuffer on the loader's worker thread and read on the UI thread in the
     * load runnable. It stays null if opening failed, and it is nulled again in onDestroy.
     */
    private MuPDFCore mMuPDFCore;
    // 打开的电子书名称
    private String mFileName;
    // 搜索任务
    private SearchTask mSearchTask;

    // 耳机广播接收器
    public HeadsetController mHeadsetController;
    // 蓝牙广播接收器
    public BluetoothController mBluetoothController;
    // Wifi广播接收器
    public NetworkController mNetworkController;
    // 时钟广播接收器
    public ClockController mClockController;
    // 电池广播接收器
    public BatteryController mBatteryController;

    /**
     * Static, so the parameters given to openBook are still there when the new activity's onCreate
     * and onDestroy run. It supplies the start page and the optional progress listener.
     */
    private static PDFOpenParameters mBookOpenParameters;

    /**
     * Stores the parameters and, when they are not null, starts this activity with a file Uri of
     * bookPath. That Uri later sends OpenPDFAsyncTask down its "file" scheme branch. A null
     * argument starts nothing but still clears the stored parameters.
     */
    public static void openBook(PDFOpenParameters bookOpenParameters) {
        mBookOpenParameters = bookOpenParameters;
        if (mBookOpenParameters != null) {
            Intent pdfReaderIntent = new Intent(mBookOpenParameters.context, PDFReader.class);
            pdfReaderIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            pdfReaderIntent.setAction(Intent.ACTION_VIEW);
            pdfReaderIntent.setDataAndType(Uri.fromFile(new File(mBookOpenParameters.bookPath)), "txt/*");
            mBookOpenParameters.context.startActivity(pdfReaderIntent);
        }
    }

    /**
     * 页面创建生命周期方法
     * @param savedInstanceState savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature must be requested before setContentView, which is why the title and
        // fullscreen flags come first.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.document_activity);

        // 全局数据存储
        mPDFReaderApp = PDFReaderApp.getInstance(this);
        mAppShareData = AppShareData.getInstance(this);

        // 打开电子书需要定位到指定页
        int pageIndex = 0;
        // Without open parameters, for example when another app sends the view intent, reading
        // starts at index 0.
        if (mBookOpenParameters != null) {
            pageIndex = mBookOpenParameters.bookPageIndex;
        }

        // 初始化UI布局
        initUI();
        // 打开PDF电子书
        openPDF(pageIndex);
    }

    /**
     * 初始化页面UI布局
     */
    private void initUI() {

        // setEinkUpdateStrategy is looked up by reflection and invoked with a null receiver, so it
        // is called as a static method of View. On devices that lack it the exception is swallowed
        // and the reader works without it.
        try {
            Class<?> view = Class.forName("android.view.View");
            Method mMethod = view.getDeclaredMethod("setEinkUpdateStrategy", int.class, int.class, int.class, int.class);
            mMethod.invoke(null, 3, 132, 132, 132);
        } catch (Exception e) {
            // 设备不支持 Eink 刷新策略时忽略
        }

        mainView = (LinearLayout) findViewById(R.id.mainView);
        searchBar = (RelativeLayout) findViewById(R.id.searchBar);
        menuBar = (RelativeLayout) findViewById(R.id.menuBar);
        floorBar = (RelativeLayout) findViewById(R.id.floorBar);

        search_key = (TextView) findViewById(R.id.search_key);
        search_close = (ImageView) findViewById(R.id.search_close);

        menu_title = (TextView) findViewById(R.id.menu_title);
        menu_time = (TextView) findViewById(R.id.menu_time);
        menu_battery_percent = (TextView) findViewById(R.id.menu_battery_percent);
        menu_headset = (ImageView) findViewById(R.id.menu_headset);
        menu_bt = (ImageView) findViewById(R.id.menu_bt);
        menu_wifi = (ImageView) findViewById(R.id.menu_wifi);
        menu_battery = (ImageView) findViewById(R.id.menu_battery);
        menu_home = (ImageView) findViewById(R.id.menu_home);
        menu_back = (ImageView) findViewById(R.id.menu_back);
        menu_light = (ImageView) findViewById(R.id.menu_light);
        menu_tts = (ImageView) findViewById(R.id.menu_tts);
        menu_dic = (ImageView) findViewById(R.id.menu_dic);
        menu_search = (ImageView) findViewById(R.id.menu_search);

        menu_reset = (TextView) findViewById(R.id.menu_reset);
        menu_catalog = (TextView) findViewById(R.id.menu_catalog);
        menu_page = (TextView) findViewById(R.id.menu_page);
        menu_options = (TextView) findViewById(R.id.menu_options);
        menu_refresh = (TextView) findViewById(R.id.menu_refresh);

        floor_title = (TextView) findViewById(R.id.floor_title);
        floor_progress = (TextView) findViewById(R.id.floor_progress);

        search_close.setOnClickListener(this);
        menu_home.setOnClickListener(this);
        menu_back.setOnClickListener(this);
        menu_light.setOnClickListener(this);
        menu_tts.setOnClickListener(this);
        menu_dic.setOnClickListener(this);
        menu_search.setOnClickListener(this);
        menu_reset.setOnClickListener(this);
        menu_catalog.setOnClickListener(this);
        menu_page.setOnClickListener(this);
        menu_options.setOnClickListener(this);
        menu_refresh.setOnClickListener(this);

        // Each controller receives the status views it keeps updated from its broadcasts. Their
        // receivers are unregistered in onDestroy.
        mHeadsetController = new HeadsetController(this, menu_headset);
        mBluetoothController = new BluetoothController(this, menu_bt);
        mNetworkController = new NetworkController(this, menu_wifi);
        mClockController = new ClockController(this, menu_time);
        mBatteryController = new BatteryController(this, menu_battery, menu_battery_percent);

        // Fills the Wi-Fi icon and the clock at once instead of waiting for the first broadcast.
        mNetworkController.refreshViews();
        mClockController.updateClock();
    }

    /**
     * 打开PDF电子书
     */
    private void openPDF(final int pageIndex) {

        // The file name is the last path segment: "/sdcard/books/a.pdf" gives "a.pdf", and a path
        // without '/' is used whole. It is the title fallback when the document has no title.
        Intent intent = getIntent();
        if (intent != null) {
            String path = intent.getData().getPath();
            PDFLog.d(TAG, "Path to open is: " + path);
            int lastSlashPos = path.lastIndexOf('/');
            mFileName = lastSlashPos == -1 ? path : path.substring(lastSlashPos + 1);
        } else {
            showAlertDialog();
            return;
        }

        // The runnable runs on the UI thread after the background open. A password check comes
        // first because a locked document cannot be paged. Only a core with at least one page is
        // displayed; a null core or zero pages leads to the error dialog.
        new OpenPDFAsyncTask(this, intent, new Runnable() {
            public void run() {
                if (mMuPDFCore != null && mMuPDFCore.needsPassword()) {
                    showPasswordDialog(pageIndex);
                } else if (mMuPDFCore != null && mMuPDFCore.countPages() > 0) {
                    displayPdfDoc(pageIndex);
                } else {
                    showAlertDialog();
                }
            }
        }).execute();
    }

    /**
     * 打开电子书文件
     * @param path 文件路径
     * @return MuPDFCore
     */
    private MuPDFCore openFile(String path) {
        // Returns the new core, also stored in mMuPDFCore, or null when the constructor throws an
        // exception or runs out of memory. A null result makes the load runnable show the error
        // dialog.
        PDFLog.d(TAG, "Trying to open " + path);
        try {
            mMuPDFCore = new MuPDFCore(path);
        } catch (Exception e) {
            PDFLog.d(TAG, "Exception: " + e.getMessage());
            return null;
        } catch (java.lang.OutOfMemoryError e) {
            PDFLog.d(TAG, "Exception: " + e.getMessage());
            return null;
        }
        return mMuPDFCore;
    }

    /**
     * 打开电子书字节流
     * @param buffer 字节流
     * @param magic 文件类型
     * @return MuPDFCore
     */
    private MuPDFCore openBuffer(byte buffer[], String magic) {
        // Opens from bytes read out of a content Uri, passing the intent's MIME type as magic. Any
        // exception from the constructor yields null.
        PDFLog.d(TAG, "Trying to open byte buffer");
        try {
            mMuPDFCore = new MuPDFCore(buffer, magic);
        } catch (Exception e) {
            PDFLog.d(TAG, "Exception: " + e.getMessage());
            return null;
        }
        return mMuPDFCore;
    }

    /**
     * 显示 Pdf 文档内容
     */
    private void displayPdfDoc(int pageIndex) {
        // Must run only after the core is open and, if needed, unlocked. The core is registered
        // with PDFReaderApp first so other screens using the app object see the same document.
        PDFLog.d(TAG, "displayPdfDoc");
        mPDFReaderApp.setMuPDFCore(mMuPDFCore);

        mReaderView = new ReaderView(this) {
            // 重写内容View跳转事件填充进度数据
            protected void onMoveToChild(int displayedViewIndex) {
                // Runs on every page change. The refresh countdown and the footer update happen
                // before the base class handles the move.
                PDFLog.d(TAG, "onMoveToChild index: " + displayedViewIndex);
                refreshFrequencyProcess();
                displayFloorProgress();
                super.onMoveToChild(displayedViewIndex);
            }

            // 点击PDF页左半屏
            @Override
            protected void onTapPreviousPageArea() {
                PDFLog.d(TAG, "onTapPreviousPageArea");

                // When either bar is showing, a side tap only hides both bars and does not turn
                // the page. With the search bar open, it steps to the previous hit instead of the
                // previous page.
                if (menuBar.getVisibility() == RelativeLayout.VISIBLE || floorBar.getVisibility() == RelativeLayout.VISIBLE) {
                    menuBar.setVisibility(TextView.GONE);
                    floorBar.setVisibility(TextView.GONE);
                } else {
                    if (searchBar.getVisibility() == RelativeLayout.VISIBLE) {
                        searchBook(-1);
                    } else {
                        super.smartMoveBackwards();
                    }
                }
            }

            // 点击PDF页右半屏
            @Override
            protected void onTapNextPageArea() {
                PDFLog.d(TAG, "onTapNextPageArea");

                // Mirrors the left-side tap: hide the bars if either is visible, step to the next
                // hit while searching, otherwise move forward.
                if (menuBar.getVisibility() == RelativeLayout.VISIBLE || floorBar.getVisibility() == RelativeLayout.VISIBLE) {
                    menuBar.setVisibility(TextView.GONE);
                    floorBar.setVisibility(TextView.GONE);
                } else {
                    if (searchBar.getVisibility() == RelativeLayout.VISIBLE) {
                        searchBook(1);
                    } else {
                        super.smartMoveForwards();
                    }
                }
            }

            // 点击PDF页中间
            @Override
            protected void onTapMenuArea() {
                PDFLog.d(TAG, "onTapMenuArea");
                // While searching, the middle tap is ignored so the menu cannot cover the search
                // bar. Otherwise each bar is toggled on its own; the other handlers always show or
                // hide them together, so they stay in step.
                if (searchBar.getVisibility() == RelativeLayout.VISIBLE) {
                    return;
                }
                menuBar.setVisibility(menuBar.getVisibility() == RelativeLayout.GONE ? RelativeLayout.VISIBLE : RelativeLayout.GONE);
                floorBar.setVisibility(floorBar.getVisibility() == RelativeLayout.GONE ? RelativeLayout.VISIBLE : RelativeLayout.GONE);
            }
        };
        // The search task is bound to this core and reader. Each hit is also stored in
        // SearchTaskResult, where searchBook reads its page as the start point for the next step.
        mSearchTask = new SearchTask(this, mMuPDFCore) {
            @Override
            protected void onTextFound(SearchTaskResult result) {
                SearchTaskResult.set(result);
                // Ask the ReaderView to move to the resulting page
                mReaderView.setDisplayedViewIndex(result.pageNumber);
                // Make the ReaderView act on the new search result
                mReaderView.resetupChildren();
                // Only logs the hit rectangles; highlighting comes from the stored result that the
                // page views read when rebuilt.
                for (RectF searchBox : result.searchBoxes) {
                    PDFLog.d(TAG, "Search result rect: left:" + searchBox.left + ", top:" + searchBox.top + ", right:" + searchBox.right + ", bottom:" + searchBox.bottom);
                }

            }
        };

        mPDFReaderApp.setReaderView(mReaderView);
        // The page count is known only once the adapter is set, so clamping comes after this. With
        // 10 pages, 15 becomes 9 and -3 becomes 0.
        mReaderView.setAdapter(new PageAdapter(PDFReader.this, mMuPDFCore));

        if (pageIndex < 0) {
            pageIndex = 0;
        } else if (pageIndex >= mReaderView.getDisplayViewCount() - 1) {
            pageIndex = mReaderView.getDisplayViewCount() - 1;
        }
        // The title is set before the first page is shown, since the footer repeats it.
        String title = mMuPDFCore.getTitle();
        menu_title.setText(title == null ? mFileName : title);
        mReaderView.setDisplayedViewIndex(pageIndex);
        mainView.addView(mReaderView);
    }

    /**
     * 处理 Eink 刷新频率
     */
    private void refreshFrequencyProcess() {
        // The countdown is decremented on every page move. When it reaches zero or below, it is
        // reset and the method is called with the alternate arguments. A Handler on the calling
        // thread then restores the usual arguments 600 ms later. Any other move reapplies the
        // usual arguments directly.
        try {
            mAppShareData.countDownRefreshFrequency();
            int countDown = mAppShareData.getCountDownRefreshFrequency();
            PDFLog.d(TAG, "countDown: " + countDown);
            Class<?> view = Class.forName("android.view.View");
            final Method mMethod = view.getDeclaredMethod("setEinkUpdateStrategy", int.class, int.class, int.class, int.class);
            if (countDown <= 0) {
                mAppShareData.resetRefreshFrequency();
                // 计数归零时做一次全刷, 600ms 后恢复快速刷新
                mMethod.invoke(null, 3, 4, 132, 4);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            mMethod.invoke(null, 3, 132, 132, 132);
                        } catch (Exception e) {
                        }
                    }
                }, 600);
            } else {
                mMethod.invoke(null, 3, 132, 132, 132);
            }
        } catch (Exception e) {
            // 设备不支持 Eink 刷新策略时忽略
        }
    }

    /**
     * 显示 Floor 进度条响应数据
     */
    private void displayFloorProgress() {
        // The listener receives the zero-based index and the last index, so page 5 of 200 reports
        // (4, 199).
        if (mBookOpenParameters != null && mBookOpenParameters.bookActionListener != null) {
            mBookOpenParameters.bookActionListener.onProgressChanged(mReaderView.getDisplayedViewIndex(), mReaderView.getDisplayViewCount() - 1);
        }
        // The footer uses one-based numbers. With index 4 of 200 pages, 5/200 = 0.025, which the
        // percent format with at least one fraction digit shows as 2.5% (locale formatting
        // applies).
        int pageNumber = mReaderView.getDisplayedViewIndex() + 1;
        int pageTotal = mReaderView.getDisplayViewCount();
        NumberFormat percent = NumberFormat.getPercentInstance();
        percent.setMinimumFractionDigits(1);
        String process = percent.format((double) pageNumber / (double) pageTotal);

        StringBuilder progressBuilder = new StringBuilder();
        progressBuilder.append(getString(R.string.footer_read_page)).append(" ").append(pageNumber).append("/").append(pageTotal);
        progressBuilder.append("  |  ");
        progressBuilder.append(getString(R.string.footer_read)).append(" ").append(process);
        floor_progress.setText(progressBuilder);

        // The footer title is the outline entry for the one-based page when there is one;
        // otherwise it repeats the menu title.
        String title = menu_title.getText().toString();
        OutlineItem outline = mPDFReaderApp.getOutline(pageNumber);
        if (outline != null) {
            title = outline.text;
        }
        floor_title.setText(title);
    }

    /**
     * 显示打开 Pdf 密码
     */
    private void showPasswordDialog(final int pageIndex) {
        // A wrong password only changes the message and leaves the dialog open for another try.
        // Cancel closes the reader, and the dialog cannot be dismissed any other way.
        final PasswordDialog.Builder builder = new PasswordDialog.Builder(this);
        builder.setPositiveButton(new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                if (mMuPDFCore.authenticatePassword(builder.getPassword())) {
                    dialog.dismiss();
                    displayPdfDoc(pageIndex);
                } else {
                    builder.setMessage(R.string.pdf_password_error);
                }
            }
        });
        builder.setNegativeButton(new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                PDFReader.this.finish();
            }
        });
        builder.setCancelable(false);
        builder.create().show();
    }

    /**
     * 显示打开 Pdf 弹窗
     */
    private void showAlertDialog() {
        // Shown when the intent is missing or the document cannot be opened; the only way out
        // closes the activity.
        TextAlertDialog.Builder builder = new TextAlertDialog.Builder(this);
        builder.setTitle(R.string.open_book_error_alert_title);
        builder.setMessage(R.string.open_book_error_alert_message);
        builder.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                PDFReader.this.finish();
            }
        });
        builder.setCancelable(false);
        builder.create().show();
    }

    /**
     * Passes the key, the direction (1 forward, -1 back), the shown page and the last hit's page
     * to the task. The hit page is -1 when there is no stored result yet.
     */
    private void searchBook(int direction) {
        int displayPage = mReaderView.getDisplayedViewIndex();
        SearchTaskResult result = SearchTaskResult.get();
        int searchPage = result != null ? result.pageNumber : -1;
        mSearchTask.start(search_key.getText().toString(), direction, displayPage, searchPage);
    }

    /**
     * A non-empty key fills the search bar, shows it and starts the first forward search from the
     * current page.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == ACTIVITY_REQUEST_CODE_BOOK_SEARCH && resultCode == RESULT_OK) {
            // Only a search carries the key (closing the search screen returns no intent); an
            // empty key leaves the search bar hidden.
            String searchKey = intent.getExtras().getString("SEARCH_KEY");
            if (!TextUtils.isEmpty(searchKey)) {
                search_key.setText(searchKey);
                searchBar.setVisibility(RelativeLayout.VISIBLE);
                searchBook(1);
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    public void onClick(View v) {
        int id = v.getId();
        // Closing search stops the task and clears the stored result before rebuilding the page
        // views, so no old highlights are drawn.
        if (id == R.id.search_close) {
            search_key.setText("");
            searchBar.setVisibility(RelativeLayout.GONE);
            mSearchTask.stop();
            SearchTaskResult.set(null);
            mReaderView.resetupChildren();
        } else if (id == R.id.menu_home) {
            finish();
        } else if (id == R.id.menu_back) {
            menuBar.setVisibility(TextView.GONE);
            floorBar.setVisibility(TextView.GONE);
            // mReaderView is null until a document has been displayed, which is why this branch
            // checks it.
            if (mReaderView != null) {
                mReaderView.popHistory();
            }
        } else if (id == R.id.menu_light) {
            new LightDialog(this).show();
        } else if (id == R.id.menu_tts || id == R.id.menu_dic) {
            // 不做处理
        } else if (id == R.id.menu_search) {
            menuBar.setVisibility(TextView.GONE);
            floorBar.setVisibility(TextView.GONE);
            // The result returns through onActivityResult under ACTIVITY_REQUEST_CODE_BOOK_SEARCH.
            startActivityForResult(new Intent(this, BookSearchActivity.class), ACTIVITY_REQUEST_CODE_BOOK_SEARCH);
        } else if (id == R.id.menu_reset) {
            menuBar.setVisibility(TextView.GONE);
            floorBar.setVisibility(TextView.GONE);
            mReaderView.refresh();
        } else if (id == R.id.menu_catalog) {
            menuBar.setVisibility(TextView.GONE);
            floorBar.setVisibility(TextView.GONE);
            Intent intent = new Intent(this, TabActivity.class);
            // TabActivity reads the tab to open from the "TAB_TYPE" string extra.
            intent.putExtra("TAB_TYPE", TabActivity.TabType.Outline.toString());
            startActivity(intent);
        } else if (id == R.id.menu_page) {
            new NavigationDialog(this).show();
        } else if (id == R.id.menu_options) {
            // Places the dialog just under the options button, 2 px wider on each side. A button
            // at x=100, y=50 with width 80 and height 40 gives a dialog at x=98, y=91, width 84.
            // The attributes are applied after show(), once the window exists.
            int[] viewLocation = new int[2];
            menu_options.getLocationInWindow(viewLocation);
            OptionsDialog optionsDialog = new OptionsDialog(this);
            optionsDialog.setOnOptionChangeListener(new OptionsDialog.OnOptionChangeListener() {
                @Override
                public void onChangeListener(TabActivity.TabType tabType) {
                    menuBar.setVisibility(TextView.GONE);
                    floorBar.setVisibility(TextView.GONE);
                    Intent intent = new Intent(PDFReader.this, TabActivity.class);
                    intent.putExtra("TAB_TYPE", tabType.toString());
                    PDFReader.this.startActivity(intent);
                }
            });
            optionsDialog.show();
            Window dialogWindow = optionsDialog.getWindow();
            android.view.WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.TOP | Gravity.LEFT;
            lp.width = menu_options.getWidth() + 4;
            lp.x = viewLocation[0] - 2;
            lp.y = viewLocation[1] + menu_options.getHeight() + 1;
            dialogWindow.setAttributes(lp);
        } else if (id == R.id.menu_refresh) {
            new RefreshFrequencyDialog(this).show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The search task exists only after displayPdfDoc, hence the null check.
        if (mSearchTask != null) {
            mSearchTask.stop();
        }
    }

    /**
     * Receivers are unregistered first, then final progress goes to the listener before onExit.
     * Page bitmaps are released before the core is destroyed. mReaderView is null when the
     * document was never displayed, for example after a password cancel or an open error, and then
     * only onExit is sent.
     */
    @Override
    protected void onDestroy() {
        // 关闭耳机广播接收器
        mHeadsetController.unregisterReceiver();
        // 关闭蓝牙广播接收器
        mBluetoothController.unregisterReceiver();
        // 关闭Wifi广播接收器
        mNetworkController.unregisterReceiver();
        // 关闭时钟广播接收器
        mClockController.unregisterReceiver();
        // 关闭电池广播接收器
        mBatteryController.unregisterReceiver();

        // 通知阅读进度并释放资源
        if (mBookOpenParameters != null && mBookOpenParameters.bookActionListener != null) {
            if (mReaderView != null) {
                mBookOpenParameters.bookActionListener.onProgressChanged(mReaderView.getDisplayedViewIndex(), mReaderView.getDisplayViewCount() - 1);
            }
            mBookOpenParameters.bookActionListener.onExit();
        }
        if (mReaderView != null) {
            mReaderView.applyToChildren(new ReaderView.ViewMapper() {
                void applyToView(View view) {
                    ((PageView) view).releaseBitmaps();
                }
            });
        }
        if (mMuPDFCore != null) {
            mMuPDFCore.onDestroy();
        }
        mMuPDFCore = null;
        super.onDestroy();
    }

    /**
     * Loads the document off the UI thread. onPreExecute shows a modal progress dialog,
     * doInBackground fills mMuPDFCore, and onPostExecute runs the caller's runnable and then
     * closes the dialog.
     */
    private class OpenPDFAsyncTask extends AsyncTask<Void, Void, Void> {
        private Context mContext;
        private Intent mIntent;
        private Runnable mRunnable;
        private ProgressDialog mProgress;

        public OpenPDFAsyncTask(Context context, Intent intent, Runnable runnable) {
            mContext = context;
            mIntent = intent;
            mRunnable = runnable;
        }

        @Override
        protected void onPreExecute() {
            PDFLog.d(TAG, "[OpenPDFAsyncTask->onPreExecute]");
            RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            progressParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            View progressView = LayoutInflater.from(mContext).inflate(R.layout.progress_dialog, null);
            // The dialog is shown before setContentView, so the custom layout replaces the content
            // of a window that already exists.
            mProgress = new ProgressDialog(mContext, R.style.dialog);
            mProgress.setCanceledOnTouchOutside(false);
            mProgress.setCancelable(false);
            mProgress.show();
            mProgress.setContentView(progressView, progressParams);
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            PDFLog.d(TAG, "[OpenPDFAsyncTask->doInBackground]");
            try {
                // Waits 500 ms first, so the progress dialog stays up at least that long; an
                // interrupt just ends the wait.
                Thread.sleep(500);
            } catch (Exception e) {
            }
            Uri uri = mIntent.getData();
            // File Uris are opened by path; any other scheme is read fully into memory through the
            // content resolver.
            if (uri.getScheme().equals("file")) {
                mMuPDFCore = openFile(uri.getPath());
            } else {
                byte buffer[] = null;
                try {
                    InputStream is = getContentResolver().openInputStream(uri);
                    int len;
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    byte[] data = new byte[16 * 1024];

                    // Copies up to 16 KB per read until end of stream; a 40 KB stream usually
                    // takes three reads.
                    while ((len = is.read(data, 0, data.length)) != -1) {
                        baos.write(data, 0, len);
                    }

                    baos.flush();
                    buffer = baos.toByteArray();
                    is.close();
                } catch (IOException e) {
                    PDFLog.d(TAG, "Exception: " + e.getMessage());
                }
                // If reading failed, buffer is still null but is passed on. If the constructor
                // then throws, openBuffer returns null and the error dialog follows.
                mMuPDFCore = openBuffer(buffer, mIntent.getType());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            PDFLog.d(TAG, "[OpenPDFAsyncTask->onPostExecute]");
            // The runnable runs before the dismissal, so the password or error dialog appears
            // while the progress dialog is still up.
            mRunnable.run();
            mProgress.dismiss();
            mProgress = null;
            super.onPostExecute(result);
        }
    }
}
