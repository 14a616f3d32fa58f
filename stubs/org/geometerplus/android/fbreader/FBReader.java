/*
 * Plain stand-in for FBReader's activity/app layer (org.geometerplus.android.fbreader.FBReader,
 * the reader activity of the customised FBReader), which no package registry serves; written
 * from the tree's calls. The page is shown as plain text in a TextView.
 */
package org.geometerplus.android.fbreader;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zallenex.record.LogWriter;

import java.io.IOException;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.geometerplus.android.fbreader.libraryService.BookCollectionShadow;
import org.geometerplus.fbreader.book.BookAnnotation;
import org.geometerplus.fbreader.book.Book;
import org.geometerplus.fbreader.book.BookExamine;
import org.geometerplus.fbreader.book.BookOpenParameters;
import org.geometerplus.fbreader.book.BookSyncData;
import org.geometerplus.fbreader.book.BookSyncDataQuery;
import org.geometerplus.fbreader.book.BookSyncTask;
import org.geometerplus.fbreader.book.BookSyncToFBReaderListener;
import org.geometerplus.fbreader.book.BookSyncUSNListener;
import org.geometerplus.fbreader.book.BookSyncUSNTask;
import org.geometerplus.fbreader.book.Bookdigest;
import org.geometerplus.fbreader.book.Bookmark;
import org.geometerplus.fbreader.book.Booknote;
import org.geometerplus.fbreader.book.ReadDetailChapterData;
import org.geometerplus.fbreader.book.ReadDetailData;
import org.geometerplus.fbreader.book.SyncBook;
import org.geometerplus.fbreader.book.SyncBookUSN;
import org.geometerplus.fbreader.fbreader.BookExamineHighlighting;
import org.geometerplus.fbreader.fbreader.BooknoteHighlighting;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.util.ZLColor;
import org.geometerplus.zlibrary.core.view.ZLViewEnums;
import org.geometerplus.zlibrary.core.view.ZLViewWidget;
import org.geometerplus.zlibrary.text.view.ZLTextFixedPosition;
import org.geometerplus.zlibrary.text.view.ZLTextSimpleHighlighting;
import org.geometerplus.zlibrary.text.view.ZLTextView;
import org.geometerplus.zlibrary.text.view.style.ZLTextBaseStyle;

/**
 * The reader: opens the book of mBookOpenParameters through FBReaderApp and shows its current
 * page. A tap on the left or right third turns the page, in the middle shows the menu (the lower
 * fifth: the progress footer), on a note or exam passage opens it; a long press selects the
 * sentence and offers note, digest and share. On leaving, the notes, digests and bookmarks
 * changed since the last sync go to the app's sync listener.
 */
public final class FBReader extends Activity {
    public static volatile BookOpenParameters mBookOpenParameters;
    public static volatile SyncBook mSyncBook;
    public static volatile ReadDetailData mReadDetailData;
    /**
     * Why the reader was left (the reading task to go to), set before "exit".
     */
    public static volatile String mIntentReason;
    /**
     * The font the font dialog picked; null for the system font.
     */
    public static volatile Typeface mFontTypeFace;
    public static final String VOICE_BOOKNOTE_PATH =
            Environment.getExternalStorageDirectory().getPath() + "/FBReader/Booknotes";

    private static final String POSITION = "fbreader.position";

    public RelativeLayout myRootView;
    private PageWidget myPage;
    private LinearLayout mySelectionPanel;
    private FBReaderApp myFBReaderApp;
    private BookCollectionShadow myCollection;
    private MenuPopup myMenuPopup;
    private ProgressPopup myProgressPopup;
    private SearchPopup mySearchPopup;
    private TTSIcoDialog myTTSIcoDialog;
    private TTSAudioDialog myTTSAudioDialog;
    private float myTouchX, myTouchY;

    /**
     * Opens the book in the reader, as the user of the parameters.
     */
    public static void openBook(BookOpenParameters parameters) {
        mBookOpenParameters = parameters;
        mSyncBook = new SyncBook(parameters.userId, parameters.bookId, parameters.originalBookId);
        if (parameters.syncUSN != null) {
            mSyncBook.setSyncBookUSN(parameters.syncUSN);
        }
        final ReadDetailData data = new ReadDetailData();
        data.type = ReadDetailData.TurnPage;
        data.user_id = parameters.userId;
        data.book_id = parameters.bookId;
        data.source = parameters.getBookSource();
        data.eink_version = parameters.einkVersion;
        data.version = parameters.einkVersion;
        data.begin_time = now();
        mReadDetailData = data;
        parameters.context.startActivity(new Intent(parameters.context, FBReader.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Brings the reader of the open book back at the note, digest, bookmark or exam passage given
     * (the first one not null).
     */
    public static void openBookActivity(Context context, Book book, Booknote booknote, Bookdigest bookdigest,
                                        Bookmark bookmark, BookExamine bookExamine) {
        final Intent intent = new Intent(context, FBReader.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        for (BookAnnotation place : new BookAnnotation[]{booknote, bookdigest, bookmark, bookExamine}) {
            if (place != null) {
                intent.putExtra(POSITION, new int[]{place.getParagraphIndex(), place.getElementIndex(), place.getCharIndex()});
                break;
            }
        }
        context.startActivity(intent);
    }

    /**
     * Reads the latest update numbers of the book's notes, digests and bookmarks from the reader's
     * collection and hands them to the listener.
     */
    public static void requestBookSyncUSN(Context context, SyncBook syncBook, BookSyncUSNListener listener) {
        final BookSyncUSNTask task = new BookSyncUSNTask(context, syncBook);
        task.setBookSyncUSNListener(listener);
        task.setServiceConnectedListener(new ServiceConnectedListener() {
            @Override
            public void onConnected() {
                task.execute();
            }

            @Override
            public void onDisconnected() {
            }
        });
    }

    /**
     * Writes the app's notes, digests, bookmarks and exam passages of the sync book into the
     * reader's collection, then tells the listener.
     */
    public static void setBookSyncListener(Context context, SyncBook syncBook, final BookSyncToFBReaderListener listener) {
        final BookSyncTask task = new BookSyncTask(context, syncBook);
        task.setServiceConnectedListener(new ServiceConnectedListener() {
            @Override
            public void onConnected() {
                task.execute();
            }

            @Override
            public void onDisconnected() {
                listener.onSyncBookDoneForClient();
            }
        });
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mBookOpenParameters == null) {
            finish();
            return;
        }
        myRootView = new RelativeLayout(this);
        myRootView.setBackgroundColor(Color.WHITE);
        myPage = new PageWidget(this);
        myRootView.addView(myPage, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mySelectionPanel = createSelectionPanel();
        setContentView(myRootView);

        myCollection = new BookCollectionShadow();
        myCollection.bindToService(this, null);
        myFBReaderApp = new FBReaderApp(this, myCollection);
        myFBReaderApp.setViewWidget(myPage);
        // The font family the font dialog stored (its typeface is kept only while the app runs).
        final String family = myFBReaderApp.ViewOptions.getTextStyleCollection().getBaseStyle().FontFamilyOption.getValue();
        mFontTypeFace = "simsun".equals(family) || "simhei".equals(family)
                ? Typeface.createFromAsset(getAssets(), "fonts/" + family + ".ttf") : null;
        addActions();
        myMenuPopup = new MenuPopup(myFBReaderApp);
        myMenuPopup.setPanelInfo(this, myRootView);
        myProgressPopup = new ProgressPopup(myFBReaderApp);
        myProgressPopup.setPanelInfo(this, myRootView);
        // The footer is made at once, hidden: the page dialog updates it before it is first shown.
        myProgressPopup.show_();
        myProgressPopup.hide_();
        mySearchPopup = new SearchPopup(myFBReaderApp);
        mySearchPopup.setPanelInfo(this, myRootView);
        bindService(new Intent(this, QuavaDorService.class), myTTSConnection, BIND_AUTO_CREATE);

        try {
            myFBReaderApp.openBook(mBookOpenParameters.bookPath, mBookOpenParameters.userId, mBookOpenParameters.bookId,
                    intentPosition(getIntent()));
        } catch (IOException e) {
            Toast.makeText(this, "打开书籍失败", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        myPage.repaint();
    }

    private static ZLTextFixedPosition intentPosition(Intent intent) {
        final int[] p = intent.getIntArrayExtra(POSITION);
        return p != null ? new ZLTextFixedPosition(p[0], p[1], p[2]) : null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        final ZLTextFixedPosition position = intentPosition(intent);
        if (position != null) {
            myFBReaderApp.getTextView().gotoPosition(position);
            myFBReaderApp.storePosition();
            myPage.repaint();
        }
    }

    private void addActions() {
        final FBReaderApp app = myFBReaderApp;
        app.addAction("exit", new FBAndroidAction(this, app) {
            @Override
            protected void run(Object... params) {
                BaseActivity.finish();
            }
        });
        app.addAction("toc", new FBAndroidAction(this, app) {
            @Override
            public boolean isVisible() {
                return Reader.Model != null;
            }

            @Override
            protected void run(Object... params) {
                final Intent intent = new Intent(BaseActivity, BookTocMarkNoteDigestActivity.class)
                        .putExtra("WHAT", params.length > 0 ? String.valueOf(params[0]) : "toc");
                BaseActivity.startActivity(intent);
            }
        });
        app.addAction("search", new ShowSearchAction(this, app));
        app.addAction("showFootNote", new ShowFootNoteAction(this, app));
        app.addAction("showBooknotes", new ShowBooknotesAction(this, app));
        app.addAction("showBookRating", new ShowBookRatingAction(this, app));
        app.addAction("selectionBooknote", new SelectionBooknoteAction(this, app));
        app.addAction("selectionBookdigest", new SelectionBookdigestAction(this, app));
        app.addAction("selectionBookexamine", new SelectionBookexamineAction(this, app));
        app.addAction("selectionShare", new SelectionShareAction(this, app));
        app.addAction("ttsBook", new TextToSpeechAction(this, app));
        app.addAction("ttsAlert", new TextToSpeechAlertAction(this, app));
        app.addAction("ttsAudio", new TextToSpeechAudioAction(this, app));
    }

    // popups and dialogs run by the actions

    void showFootNote() {
        myProgressPopup.runProgressDisplay();
    }

    void showSearch(String key) {
        mySearchPopup.runSearchDisplay(key);
    }

    void showTTSControlDialog() {
        new TTSDialog(this, myFBReaderApp).show();
    }

    void showTTSAudioDialog(String key) {
        if (myTTSAudioDialog == null) {
            myTTSAudioDialog = new TTSAudioDialog(this);
        }
        if (!myTTSAudioDialog.isShowing()) {
            myTTSAudioDialog.show();
        }
        myTTSAudioDialog.updateDisplay(key);
    }

    // read aloud

    private final ServiceConnection myTTSConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            if (!(binder instanceof QuavaDorService.QuavaDorBinder)) {
                return;
            }
            final QuavaDorService service = ((QuavaDorService.QuavaDorBinder) binder).getService();
            service.setTTSStatusListener(myTTSStatusListener);
            service.onInit(myFBReaderApp);
            myFBReaderApp.myQuavaDorService = service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            myFBReaderApp.myQuavaDorService = null;
        }
    };

    private final QuavaDorService.TTSStatusListener myTTSStatusListener = new QuavaDorService.TTSStatusListener() {
        @Override
        public void onInitSucceed(boolean isManual) {
            if (isManual) {
                toast("朗读已准备好");
            }
        }

        @Override
        public void onInitFailed(boolean isManual) {
            toast("朗读初始化失败");
        }

        @Override
        public void onIniting() {
            toast("朗读正在初始化，请稍后");
        }

        @Override
        public void onPlaying() {
            runOnUiThread(() -> {
                if (myTTSIcoDialog == null) {
                    myTTSIcoDialog = new TTSIcoDialog(FBReader.this, myFBReaderApp);
                }
                if (!myTTSIcoDialog.isShowing()) {
                    myTTSIcoDialog.show();
                }
            });
        }

        @Override
        public void onHeadsetDisconnect() {
            toast("请插入耳机后再朗读");
        }

        @Override
        public void onNetworkDisconnect() {
            toast("朗读授权需要连接WiFi");
        }

        @Override
        public void onAuthFailed() {
            toast("朗读未授权");
        }

        @Override
        public void onSpeakError() {
            toast("朗读出错");
        }
    };

    private void toast(final String message) {
        runOnUiThread(() -> Toast.makeText(this, message, Toast.LENGTH_SHORT).show());
    }

    /**
     * Start reads the current page aloud; without the service bound nothing happens.
     */
    void textToSpeech(QuavaDorService.TTSEngineAction action) {
        final QuavaDorService service = myFBReaderApp.myQuavaDorService;
        if (service == null) {
            toast("朗读服务未就绪");
            return;
        }
        switch (action) {
            case Init:
                service.initAILocalTTSEngine(true);
                break;
            case Start:
                service.startSpeak(myFBReaderApp.getTextView().getCurrentPageText());
                break;
            case Stop:
                service.stopSpeak();
                if (myTTSIcoDialog != null && myTTSIcoDialog.isShowing()) {
                    myTTSIcoDialog.dismiss();
                }
                break;
            case Pause:
                service.pauseSpeak();
                break;
            case Resume:
                service.resumeSpeak();
                break;
            default:
                break;
        }
    }

    private boolean ttsIsPlaying() {
        final QuavaDorService service = myFBReaderApp.myQuavaDorService;
        return service != null && service.ttsIsPlaying();
    }

    // the page

    /**
     * The page as a TextView: the page text with the highlightings (digests, notes, exam
     * passages, find results, selection) drawn as spans.
     */
    private final class PageWidget extends TextView implements ZLViewWidget {
        PageWidget(Context context) {
            super(context);
            setTextColor(Color.BLACK);
            final int pad = (int) (16 * getResources().getDisplayMetrics().density);
            setPadding(pad, pad, pad, pad);
            setOnTouchListener((v, event) -> {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    myTouchX = event.getX();
                    myTouchY = event.getY();
                }
                return false;
            });
            setOnClickListener(v -> onTap(myTouchX, myTouchY));
            setOnLongClickListener(v -> onLongPress(myTouchX, myTouchY));
        }

        /**
         * The reset here does nothing, unlike FBReader's own page widget, ZLAndroidWidget, which
         * drops its cached page bitmaps on reset so the pages are drawn anew.
         */
        @Override
        public void reset() {
        }

        /**
         * This stub rebuilds the page text and sets it at once, on the calling thread, unlike
         * FBReader's ZLAndroidWidget, whose repaint only posts an invalidate and draws the page
         * bitmap later in onDraw.
         */
        @Override
        public void repaint() {
            final ZLTextView view = myFBReaderApp.getTextView();
            final ZLTextBaseStyle style = myFBReaderApp.ViewOptions.getTextStyleCollection().getBaseStyle();
            setTypeface(mFontTypeFace != null ? mFontTypeFace : Typeface.DEFAULT);
            setTextSize(TypedValue.COMPLEX_UNIT_PX, style.FontSizeOption.getValue());
            setLineSpacing(0, style.LineSpaceOption.getValue() / 10f);
            final String text = view.getCurrentPageText();
            final SpannableString page = new SpannableString(text);
            for (ZLTextSimpleHighlighting h : view.getHighlightings()) {
                final int start = view.getPageOffset(h.getStartPosition());
                final int end = Math.min(text.length(), view.getPageOffset(h.getEndPosition()));
                if (start >= end) {
                    continue;
                }
                if (h.getBackgroundColor() != null) {
                    page.setSpan(new BackgroundColorSpan(color(h.getBackgroundColor())), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (h.getForegroundColor() != null) {
                    page.setSpan(new ForegroundColorSpan(color(h.getForegroundColor())), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (h.getUnderlineColor() != null) {
                    page.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            setText(page);
        }
    }

    private static int color(ZLColor color) {
        return Color.rgb(color.Red, color.Green, color.Blue);
    }

    private void onTap(float x, float y) {
        if (mySelectionPanel.getVisibility() == LinearLayout.VISIBLE) {
            hideSelectionPanel();
            return;
        }
        if (myMenuPopup.isVisible() || myProgressPopup.isVisible()) {
            myFBReaderApp.hideActivePopup();
            return;
        }
        final ZLTextView view = myFBReaderApp.getTextView();
        final int offset = myPage.getOffsetForPosition(x, y);
        if (offset >= 0) {
            for (ZLTextSimpleHighlighting h : view.getHighlightings()) {
                if (view.getPageOffset(h.getStartPosition()) <= offset && offset < view.getPageOffset(h.getEndPosition())) {
                    if (h instanceof BooknoteHighlighting) {
                        myFBReaderApp.runAction("selectionBooknote", ((BooknoteHighlighting) h).Booknote, (int) y);
                        return;
                    } else if (h instanceof BookExamineHighlighting) {
                        myFBReaderApp.runAction("selectionBookexamine", ((BookExamineHighlighting) h).bookExamine, (int) y);
                        return;
                    }
                }
            }
        }
        final int width = myPage.getWidth();
        if (x < width / 3f) {
            turnPage(ZLViewEnums.PageIndex.previous);
        } else if (x > width * 2 / 3f) {
            turnPage(ZLViewEnums.PageIndex.next);
        } else if (y > myPage.getHeight() * 4 / 5f) {
            myFBReaderApp.runAction("showFootNote");
        } else {
            myMenuPopup.runMenuDisplay();
        }
    }

    /**
     * Turns the page by hand and logs the page left (a BEH- read detail record).
     */
    private void turnPage(ZLViewEnums.PageIndex index) {
        final ZLTextView view = myFBReaderApp.getTextView();
        if (!view.canScroll(index)) {
            return;
        }
        myFBReaderApp.runAction(index == ZLViewEnums.PageIndex.next ? "nextPage" : "previousPage");
        logPage(ReadDetailData.TurnPage, ReadDetailData.ManualPageTurn);
        if (myProgressPopup.isVisible()) {
            myProgressPopup.updateProgressDisplay();
        }
    }

    /**
     * Writes the record of the page just left and starts the one of the page now shown.
     */
    private void logPage(String type, String pageType) {
        final ReadDetailData last = mReadDetailData;
        final BookOpenParameters parameters = mBookOpenParameters;
        if (last == null || parameters == null) {
            return;
        }
        final String endTime = now();
        final ReadDetailData record = "4".equals(parameters.bookSource)
                ? new ReadDetailChapterData(last.user_id, last.book_id, type, last.page_num, last.page_words,
                last.read_words, last.total_words, last.begin_time, endTime, pageType, parameters.getBookSource(), parameters.einkVersion)
                : new ReadDetailData(last.user_id, last.book_id, type, last.page_num, last.page_words,
                last.read_words, last.total_words, last.begin_time, endTime, pageType, parameters.getBookSource(), parameters.einkVersion);
        if (record instanceof ReadDetailChapterData) {
            ((ReadDetailChapterData) record).book_info_id = parameters.bookId;
            ((ReadDetailChapterData) record).company_read_task_id = parameters.companyReadTaskId;
        }
        LogWriter.writeLog("BEH-", new Gson().toJson(record));

        final ZLTextView view = myFBReaderApp.getTextView();
        final ZLTextView.WordPosition words = view.getWordPosition();
        last.type = type;
        last.begin_time = endTime;
        last.page_words = String.valueOf(view.getCurrentPageText().length());
        last.read_words = String.valueOf(words.Current);
        last.total_words = String.valueOf(words.Total);
        if (words.Total > 0) {
            final NumberFormat format = NumberFormat.getPercentInstance();
            format.setMinimumFractionDigits(1);
            last.page_num = format.format((double) words.Current / words.Total);
        }
    }

    // selection

    /**
     * Selects the sentence under the press and offers what can be done with it.
     */
    private boolean onLongPress(float x, float y) {
        final ZLTextBaseStyle style = myFBReaderApp.ViewOptions.getTextStyleCollection().getBaseStyle();
        final int offset = myPage.getOffsetForPosition(x, y);
        final String text = myFBReaderApp.getTextView().getCurrentPageText();
        if (!style.SelectionEnableOption.getValue() || offset < 0 || offset >= text.length()) {
            return false;
        }
        final String stops = "。！？；.!?;\n";
        int start = offset;
        while (start > 0 && stops.indexOf(text.charAt(start - 1)) < 0) {
            --start;
        }
        int end = offset;
        while (end < text.length() && stops.indexOf(text.charAt(end)) < 0) {
            ++end;
        }
        if (end < text.length() && text.charAt(end) != '\n') {
            ++end;
        }
        if (start >= end) {
            return false;
        }
        myFBReaderApp.hideActivePopup();
        myFBReaderApp.getTextView().select(start, end, (int) y);
        mySelectionPanel.setVisibility(LinearLayout.VISIBLE);
        return true;
    }

    private LinearLayout createSelectionPanel() {
        final LinearLayout panel = new LinearLayout(this);
        panel.setBackgroundColor(Color.rgb(0xEE, 0xEE, 0xEE));
        panel.setGravity(Gravity.CENTER);
        final String[][] buttons = {{"笔记", "selectionBooknote"}, {"划线", "selectionBookdigest"},
                {"分享", "selectionShare"}, {"取消", "selectionClear"}};
        for (final String[] button : buttons) {
            final TextView item = new TextView(this);
            item.setText(button[0]);
            item.setTextColor(Color.BLACK);
            final int pad = (int) (12 * getResources().getDisplayMetrics().density);
            item.setPadding(pad, pad, pad, pad);
            item.setOnClickListener(v -> {
                panel.setVisibility(LinearLayout.GONE);
                myFBReaderApp.runAction(button[1]);
            });
            panel.addView(item);
        }
        panel.setVisibility(LinearLayout.GONE);
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        myRootView.addView(panel, params);
        return panel;
    }

    private void hideSelectionPanel() {
        mySelectionPanel.setVisibility(LinearLayout.GONE);
        myFBReaderApp.runAction("selectionClear");
    }

    // keys

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        final boolean next = keyCode == KeyEvent.KEYCODE_PAGE_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT;
        final boolean previous = keyCode == KeyEvent.KEYCODE_PAGE_UP || keyCode == KeyEvent.KEYCODE_DPAD_LEFT;
        if (next || previous) {
            // While reading aloud the page keys set the volume.
            if (ttsIsPlaying()) {
                myFBReaderApp.runAction("ttsAudio", next ? "nextPage" : "previousPage");
            } else {
                turnPage(next ? ZLViewEnums.PageIndex.next : ZLViewEnums.PageIndex.previous);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // leaving

    @Override
    protected void onPause() {
        if (myFBReaderApp != null) {
            myFBReaderApp.storePosition();
            if (isFinishing()) {
                syncToApp();
            }
        }
        super.onPause();
    }

    /**
     * Hands the notes, digests and bookmarks changed after the update numbers the app last got
     * (hidden ones are deletions) to the app's sync listener, with the new numbers.
     */
    private void syncToApp() {
        final BookOpenParameters parameters = mBookOpenParameters;
        final SyncBook sync = mSyncBook;
        if (parameters == null || sync == null || parameters.syncListener == null) {
            return;
        }
        final SyncBookUSN last = parameters.syncUSN != null ? parameters.syncUSN : new SyncBookUSN();
        final SyncBookUSN usn = new SyncBookUSN();
        sync.clear();
        final List<BookSyncData> notes = changed(sync, BookSyncData.DataTypes.Note, last.getBooknoteUSN());
        final List<BookSyncData> digests = changed(sync, BookSyncData.DataTypes.Digest, last.getBookdigestUSN());
        final List<BookSyncData> marks = changed(sync, BookSyncData.DataTypes.Mark, last.getBookmarkUSN());
        usn.setBooknoteUSN(maxUsn(notes, last.getBooknoteUSN()));
        usn.setBookdigestUSN(maxUsn(digests, last.getBookdigestUSN()));
        usn.setBookmarkUSN(maxUsn(marks, last.getBookmarkUSN()));
        sync.addBooknotes(notes);
        sync.addBookdigests(digests);
        sync.addBookmarks(marks);
        sync.setSyncBookUSN(usn);
        parameters.syncUSN = usn;
        parameters.syncListener.onSyncBookStartToServer(sync, parameters.userName);
    }

    private List<BookSyncData> changed(SyncBook sync, BookSyncData.DataTypes type, int lastUsn) {
        final List<BookSyncData> all = new ArrayList<>();
        BookSyncDataQuery query = new BookSyncDataQuery(sync.getUserId(), sync.getUserBookId(), type, lastUsn, false, false, 100);
        for (List<BookSyncData> page = myCollection.booksyncdatas(query); !page.isEmpty(); page = myCollection.booksyncdatas(query)) {
            all.addAll(page);
            query = query.next();
        }
        return all;
    }

    private static int maxUsn(List<BookSyncData> datas, int usn) {
        for (BookSyncData data : datas) {
            usn = Math.max(usn, data.USN);
        }
        return usn;
    }

    @Override
    protected void onDestroy() {
        if (myFBReaderApp != null) {
            final QuavaDorService service = myFBReaderApp.myQuavaDorService;
            if (service != null) {
                service.stopSpeak();
            }
            unbindService(myTTSConnection);
            myMenuPopup.removeWindow(this);
            myProgressPopup.removeWindow(this);
            mySearchPopup.removeWindow(this);
            myCollection.unbind();
        }
        super.onDestroy();
    }
}
