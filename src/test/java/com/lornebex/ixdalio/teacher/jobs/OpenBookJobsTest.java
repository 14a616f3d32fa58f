/*
 * Robolectric tests for opening books and for what the reader syncs. They open books from the
 * shelf, from a reading plan's checkpoint and from a detail page, and sync notes between the
 * reader, the local LitePal database and the stub backend. They also cover the read-log frequency
 * setting and the behaviour-log uploads. The tests share global state: LitePal rows, FBReader's
 * static open parameters and sync book, OpenBookUtil.FBReaderCanWork, the BehaviorRecord cache
 * size and StubClient.token. Tests that change one of these put it back in a finally block.
 * openShelfBook expects the shelf to show b1 already, which is why onShelfWithB1 runs first.
 * Native graphics mode gives the reader's page real text, so pressAt lands on words.
 */
package com.lornebex.ixdalio.teacher.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.consts.UserConfig;
import com.lornebex.ixdalio.teacher.data.bean.BookShelfBean;
import com.lornebex.ixdalio.teacher.data.db.fbreader.DBNoteData;
import com.lornebex.ixdalio.teacher.net.api.CommonService;
import com.lornebex.ixdalio.teacher.net.inject.modules.NetModule;
import com.lornebex.ixdalio.teacher.net.request.RequestUpdateBookShelf;
import com.lornebex.ixdalio.teacher.presenter.activity.HomeActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.homepage.CompanyReadListActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.homepage.CompanyReadPreviewActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.web.BookInfoActivity;
import com.lornebex.ixdalio.teacher.presenter.web.method.JsMethod;
import com.lornebex.ixdalio.teacher.util.openbook.OpenBookUtil;

import com.zallenex.record.BehaviorRecord;
import com.zallenex.record.LogWriter;
import com.zallenex.record.net.OkHttpManager;
import com.zallenex.record.save.imp.SaverImpl;
import com.zallenex.record.upload.UploadLogService;

import org.geometerplus.IPConfiger;
import org.geometerplus.android.fbreader.BookTocMarkNoteDigestActivity;
import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.android.fbreader.SelectionBooknoteEditActivity;
import org.geometerplus.android.fbreader.db.ReadLogRecord;
import org.geometerplus.android.fbreader.readlog.ReadLogModel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import backend.StubClient;

import static com.lornebex.ixdalio.teacher.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Books opened from the shelf and a plan, and the reader's sync: notes synced both ways. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real text layout: taps and presses land on the page's words
public class OpenBookJobsTest {

    @Test
    public void openShelfBookAndSyncNotesBothWays() {
        HomeActivity home = onShelfWithB1();
        ActivityController<FBReader> reader = openShelfBook(home);
        // Opening from the shelf leaves the local row unsynced (isSync 0) with status 1.
        BookShelfBean row = LitePal.where("basicBookId = ? and createUserId = ?", "b1", "u1").findFirst(BookShelfBean.class);
        assertEquals(0, row.getIsSync());
        assertEquals(1, row.getStatus());
        // assertSame shows init() returns one shared instance, and that instance is the reader's
        // sync listener.
        assertSame(OpenBookUtil.init(), FBReader.mBookOpenParameters.syncListener);
        assertEquals("u1/b1", FBReader.mSyncBook.getUserId() + "/" + FBReader.mSyncBook.getUserBookId());

        // a note on a sentence; leaving the reader hands it to the app, the shelf's refresh uploads it
        pressAt(reader.get(), 0.5f, 0.2f).performLongClick();
        find(reader.get(), "笔记").performClick();
        SelectionBooknoteEditActivity editor = follow(reader.get(), SelectionBooknoteEditActivity.class);
        type(editor, org.geometerplus.zlibrary.ui.android.R.id.booknote_text, "蝌蚪变青蛙");
        tap(editor, org.geometerplus.zlibrary.ui.android.R.id.booknote_save_btn);
        // The back press hands the note to the app, then the controller runs the reader through
        // its full teardown.
        reader.get().onBackPressed();
        reader.pause().stop().destroy();
        assertEquals(1, LitePal.where("booknoteText = ?", "蝌蚪变青蛙").find(DBNoteData.class).size());
        waitUntil("the note on the stub", () -> notesOnStub().contains("蝌蚪变青蛙"));
        waitUntil("the shelf row synced", () -> LitePal.where("basicBookId = ? and isSync = 1", "b1").find(BookShelfBean.class).size() == 1);
        // Waits for the uploads to settle before a note is added on the stub; otherwise that note
        // would never come down.
        syncsSettled();
        // The reading progress for b1 has also been uploaded, with a positive word count.
        assertTrue(StubClient.service(CommonService.class).getBookReadProgress(0, 1, 50).toBlocking().first().list.stream()
                .anyMatch(p -> "b1".equals(p.getUserBookId()) && p.totalWords > 0));

        // a note made elsewhere comes down on the next refresh and into the reader's note list
        StubClient.service(CommonService.class).setBookNotes(Collections.singletonList(new DBNoteData(0, 0, 0, "b1",
                "别处写的笔记", 0, 0, System.currentTimeMillis(), 0, 10, 2, 0, "", 0, "青蛙妈妈", 2, 1,
                "note-elsewhere", "u1", 0, "", 1, "", "", 0))).toBlocking().first();
        // Leaving the shelf tab and coming back triggers the refresh that downloads the new note.
        tap(home, R.id.rb_bottom_home_page);
        tap(home, R.id.rb_bottom_bookshelf);
        waitUntil("the note in the app", () -> LitePal.where("uid = ?", "note-elsewhere").find(DBNoteData.class).size() == 1);
        reader = openShelfBook(home);
        pressAt(reader.get(), 0.5f, 0.65f).performClick(); // the menu
        tap(reader.get(), org.geometerplus.zlibrary.ui.android.R.id.menu_options);
        // Opens the note entry of the options dialog the menu just showed.
        ShadowDialog.getLatestDialog().findViewById(org.geometerplus.zlibrary.ui.android.R.id.option_note).performClick();
        BookTocMarkNoteDigestActivity notes = follow(reader.get(), BookTocMarkNoteDigestActivity.class);
        waitUntil("both notes listed", () -> texts(notes).containsAll(List.of("蝌蚪变青蛙", "别处写的笔记")));
    }

    @Test
    public void openCheckpointBookOfAPlan() {
        HomeActivity home = logIn();
        RecyclerView functions = home.findViewById(R.id.recycler_view_functions);
        waitUntil("the function row", () -> functions.getChildCount() > 1);
        // The second entry of the home screen's function row opens the plan list.
        functions.getChildAt(1).performClick();
        CompanyReadListActivity plans = follow(home, CompanyReadListActivity.class);
        RecyclerView list = plans.findViewById(R.id.recycler_view);
        waitUntil("the plans", () -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        CompanyReadPreviewActivity preview = follow(plans, CompanyReadPreviewActivity.class);
        waitUntil("the checkpoint's guide", () -> texts(preview).stream().anyMatch(t -> t.startsWith("暖和的春天来了")));
        find(preview, "阅读关联章节").performClick();
        // The reader is started from the application context, so its intent is read from the
        // application's shadow.
        waitUntil("the reader", () -> shadowOf(home.getApplication()).peekNextStartedActivity() != null);
        FBReader reader = Robolectric.buildActivity(FBReader.class, shadowOf(home.getApplication()).getNextStartedActivity()).setup().get();
        // A plan opening records book source 4, plan task p1 and big book b1.
        assertEquals("4/p1/b1", FBReader.mBookOpenParameters.getBookSource() + "/"
                + FBReader.mBookOpenParameters.companyReadTaskId + "/" + FBReader.mBookOpenParameters.bigBookId);
        assertTrue(texts(reader).get(0).startsWith("第一章 池塘里的小蝌蚪"));
        // opened for the plan only: a synced row that the shelf does not show
        assertEquals(3, LitePal.where("basicBookId = ? and createUserId = ?", "b1", "u1").findFirst(BookShelfBean.class).getStatus());
    }

    @Test
    public void readABookFromItsDetailPage() {
        HomeActivity home = logIn();
        // The first RecyclerView found depth-first inside the hot-book section.
        RecyclerView hot = find(home.findViewById(R.id.hot_book_layout), RecyclerView.class);
        waitUntil("the hot books", () -> hot.getChildCount() > 0);
        tapView(hot.getChildAt(0));
        BookInfoActivity info = follow(home, BookInfoActivity.class);
        String bookId = info.getIntent().getStringExtra("bookId");
        // what the page's 阅读 button calls (JS does not run under Robolectric)
        JsMethod page = (JsMethod) shadowOf(find(info.getWindow().getDecorView(), WebView.class)).getJavascriptInterface("android");
        page.openBook(bookId);
        waitUntil("the reader", () -> shadowOf(home.getApplication()).peekNextStartedActivity() != null);
        FBReader reader = Robolectric.buildActivity(FBReader.class, shadowOf(home.getApplication()).getNextStartedActivity()).setup().get();
        assertEquals(bookId, FBReader.mBookOpenParameters.bookId);
        BookShelfBean row = LitePal.where("basicBookId = ? and createUserId = ?", bookId, "u1").findFirst(BookShelfBean.class);
        // Opening from the detail page adds the same unsynced status-1 row as opening from the
        // shelf.
        assertEquals(1, row.getStatus());
        assertEquals(0, row.getIsSync());
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return (T) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void chooseReadLogFrequencyInTheReader() {
        HomeActivity home = onShelfWithB1();
        FBReader reader = openShelfBook(home).get();
        pressAt(reader, 0.5f, 0.65f).performClick(); // the menu
        tap(reader, org.geometerplus.zlibrary.ui.android.R.id.menu_options);
        ShadowDialog.getLatestDialog().findViewById(org.geometerplus.zlibrary.ui.android.R.id.option_read_frequency).performClick();
        waitUntil("the frequency dialog", () -> ShadowDialog.getLatestDialog().findViewById(org.geometerplus.zlibrary.ui.android.R.id.ll_high) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ImageView low = dialog.findViewById(org.geometerplus.zlibrary.ui.android.R.id.iv_check_box_low);
        ImageView high = dialog.findViewById(org.geometerplus.zlibrary.ui.android.R.id.iv_check_box_high);
        // Low is checked once the stub's config has arrived.
        waitUntil("the stub's config, low by default", () -> checked(low));
        dialog.findViewById(org.geometerplus.zlibrary.ui.android.R.id.ll_high).performClick();
        waitUntil("high checked", () -> checked(high) && !checked(low));
        // Choosing high is stored as the user's ReadLogRecord code and sets the log cache to 16
        // KB.
        assertEquals("high", LitePal.where("userId = ?", "u1").findFirst(ReadLogRecord.class).code);
        assertEquals(16 * 1024, BehaviorRecord.getInstance().getCacheSize());
    }

    @Test
    public void closeReadLogFrequencyBeforeTheConfigAnswers() {
        HomeActivity home = onShelfWithB1();
        FBReader reader = openShelfBook(home).get();
        // Until this future completes, the interceptor below holds the config request, so the
        // dialog can close while that request is still pending.
        CompletableFuture<Void> answer = new CompletableFuture<>();
        List<Throwable> crashes = Collections.synchronizedList(new ArrayList<>());
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Exceptions on OkHttp's threads would not fail the test by themselves, so they are
        // collected and checked at the end.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e)); // the answer comes on OkHttp's thread
        // newBuilder keeps the original client's dispatcher, so runningCallsCount on NetModule's
        // client also counts calls made through this wrapped client.
        OkHttpManager.getInstance().setOkHttpClient(NetModule.getOkHttpClient().newBuilder().addInterceptor(chain -> {
            answer.join();
            return chain.proceed(chain.request());
        }).build());
        try {
            pressAt(reader, 0.5f, 0.65f).performClick(); // the menu
            tap(reader, org.geometerplus.zlibrary.ui.android.R.id.menu_options);
            ShadowDialog.getLatestDialog().findViewById(org.geometerplus.zlibrary.ui.android.R.id.option_read_frequency).performClick();
            shadowOf(Looper.getMainLooper()).idle(); // the dialog shows and asks for the config
            ShadowDialog.getLatestDialog().onBackPressed(); // and is closed at once
            shadowOf(Looper.getMainLooper()).idle();
            answer.complete(null);
            // Zero running calls means the held answer has been delivered and handled after the
            // dialog closed.
            waitUntil("the answer handled", () -> NetModule.getOkHttpClient().dispatcher().runningCallsCount() == 0);
            pressAt(reader, 0.5f, 0.65f).performClick(); // the reader still works
            tap(reader, org.geometerplus.zlibrary.ui.android.R.id.menu_options);
            assertNotNull(ShadowDialog.getLatestDialog().findViewById(org.geometerplus.zlibrary.ui.android.R.id.option_read_frequency));
            // A late answer to a closed dialog must not throw on any thread.
            assertEquals(Collections.emptyList(), crashes);
        } finally {
            // Restores the shared client and the default handler, since later tests use both.
            OkHttpManager.getInstance().setOkHttpClient(NetModule.getOkHttpClient());
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
    }

    @Test
    public void readLogFrequencyFallsBackToTheStoredConfigOffline() {
        logIn();
        // After login the config is cached in the default shared preferences, which is the
        // fallback this test exercises.
        waitUntil("the config cached", () -> PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .contains("read_log_config"));
        // Deletes the user's stored choice and sets the cache to 1 KB, so only the fallback can
        // move it to 512 KB.
        LitePal.deleteAll(ReadLogRecord.class, "userId = ?", "u1");
        BehaviorRecord.getInstance().setCacheSizeByKB(1);
        String host = IPConfiger.HOST_App;
        // Port 1 on the loopback address refuses the request, which forces the stored config to be
        // used.
        IPConfiger.HOST_App = "http://127.0.0.1:1";
        try {
            ReadLogModel.initReadLogLimitConfig(UserConfig.getCurrentUser().token, "u1");
            waitUntil("low (512 KB) from the stored config", () -> BehaviorRecord.getInstance().getCacheSize() == 512 * 1024);
        } finally {
            IPConfiger.HOST_App = host;
        }
    }

    @Test
    public void syncIconUploadsTheBehaviourLogs() throws Exception {
        // Runs before logIn so the login screen's logs go to this test's folder.
        resetLogWriter();
        HomeActivity home = logIn();
        File root = new File(BehaviorRecord.getInstance().getROOT());
        assertTrue("the login screen's logs", new File(root, "FUN-android").length() > 0);
        tap(home, R.id.rb_bottom_bookshelf);
        View loading = home.findViewById(R.id.state_layout_loading);
        waitUntil("the shelf", () -> !loading.isShown());
        // The sync icon uploads the logs; after the success toast both the live log file and the
        // uploaded one are gone.
        tap(home, R.id.iv_sync);
        waitUntil("the upload", () -> "阅读数据同步成功！".equals(lastToast()));
        assertFalse(new File(root, "FUN-android").exists());
        assertFalse(new File(root, "AlreadyUploadLog").exists());
        // Waits for the shelf to reload and the reader to be free, so the next test starts from
        // rest.
        waitUntil("the shelf reloaded", () -> !loading.isShown() && OpenBookUtil.FBReaderCanWork);
    }

    @Test
    public void behaviourLogsUploadThemselvesAtTheCacheSize() throws Exception {
        logIn();
        // Reset after login, so the writer starts fresh for this test's lines.
        resetLogWriter();
        // With a 1 KB cache, two 600-character lines (1200 bytes) pass 1024 bytes, and the writer
        // then asks for UploadLogService.
        BehaviorRecord.getInstance().setCacheSizeByKB(1);
        char[] line = new char[600];
        Arrays.fill(line, 'x');
        LogWriter.writeLog("FUN-", new String(line));
        LogWriter.writeLog("FUN-", new String(line));
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Robolectric only records the started service, so it is built and given one start command
        // by hand.
        Robolectric.buildService(UploadLogService.class, upload).create().startCommand(0, 1);
        File root = new File(BehaviorRecord.getInstance().getROOT());
        waitUntil("the zipped log sent and removed", () -> !new File(root, "FUN-android").exists()
                && !new File(root, "AlreadyUploadLog").exists());
        // Puts back a larger cache so later writes in the same process do not start uploads.
        BehaviorRecord.getInstance().setCacheSizeByKB(100);
    }

    @Test
    public void busyReaderRefusesToOpenABook() {
        // While the flag is false, openBook shows the retry toast, and openBookOnly neither adds a
        // shelf row nor starts a screen.
        OpenBookUtil.FBReaderCanWork = false;
        try {
            BookShelfBean book = new BookShelfBean();
            book.setBasicBookId("b2");
            book.setCreateUserId("u1");
            OpenBookUtil.init().openBook(book, "/none.epub");
            assertEquals("出了点小状况，请稍后重试。", lastToast());
            OpenBookUtil.init().openBookOnly(book, "/none.epub");
            assertEquals(0, LitePal.where("basicBookId = ?", "b2").find(BookShelfBean.class).size());
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        } finally {
            OpenBookUtil.FBReaderCanWork = true;
        }
    }

    /** The log writer keeps the first app's folder; each test's app starts it afresh. */
    private static void resetLogWriter() throws Exception {
        // Clears the saver's static singleton by reflection, so its next use builds a new one for
        // this test's app.
        Field instance = SaverImpl.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static boolean checked(ImageView icon) {
        // The box counts as checked when its drawable was made from font_style_check.
        return shadowOf(icon.getDrawable()).getCreatedFromResId() == org.geometerplus.zlibrary.ui.android.R.drawable.font_style_check;
    }

    /** Logs the teacher in with b1 put on the stub's shelf (as the store's web pages do) and shows the shelf tab. */
    private static HomeActivity onShelfWithB1() {
        HomeActivity home = logIn();
        // The stub calls below act as the teacher who is logged into the app.
        StubClient.token = UserConfig.getCurrentUser().token;
        StubClient.service(CommonService.class).updateBookShelf(new RequestUpdateBookShelf("b1", "", 1)).toBlocking().first();
        tap(home, R.id.rb_bottom_bookshelf);
        waitUntil("the shelf", () -> texts(home).contains("小蝌蚪找妈妈"));
        return home;
    }

    /** Taps the shelf's book b1, the first time downloading it first, until the reader starts. */
    private static ActivityController<FBReader> openShelfBook(HomeActivity home) {
        RecyclerView shelf = home.findViewById(R.id.swipe_target);
        View download = itemWith(shelf, "小蝌蚪找妈妈").findViewById(R.id.iv_bookshelf_download);
        // The first open downloads the book; after that the download icon is hidden and one tap
        // opens it.
        if (download.isShown()) {
            tapView(itemWith(shelf, "小蝌蚪找妈妈"));
            waitUntil("the download", () -> !download.isShown());
        }
        // The flag is false while the app is taking the server's notes, and a tap then would not
        // open the reader.
        waitUntil("the reader free (not taking the server's notes)", () -> OpenBookUtil.FBReaderCanWork);
        try {
            Thread.sleep(1000); // the shelf opens a local book once per second of real time
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        tapView(itemWith(shelf, "小蝌蚪找妈妈"));
        // Read at once, with no wait: the tap starts the reader without delay.
        Intent next = shadowOf(home.getApplication()).getNextStartedActivity();
        assertEquals(FBReader.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(FBReader.class, next).setup();
    }

    /** Puts a finger on the reader's page at the given share of its width and height. */
    private static View pressAt(FBReader reader, float x, float y) {
        // The page is the root view's first child. The fractions scale its size; on a 1000 by 2000
        // page, 0.5 and 0.2 give 500 and 400. Only ACTION_DOWN is sent.
        TextView page = (TextView) reader.myRootView.getChildAt(0);
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, page.getWidth() * x, page.getHeight() * y, 0));
        return page;
    }

    private static View find(Activity activity, String text) {
        ArrayList<View> out = new ArrayList<>();
        // Android's text search matches views whose text contains the string, ignoring case. The
        // first one is returned, and the call fails with the text as its message when there is
        // none.
        activity.getWindow().getDecorView().findViewsWithText(out, text, View.FIND_VIEWS_WITH_TEXT);
        assertFalse(text, out.isEmpty());
        return out.get(0);
    }

    /**
     * Waits until the shelf refreshes that leaving the reader starts (one per sync) have all uploaded: the app's
     * note usn is the stub's and stays so for a second. A note made elsewhere while one is uploading gets a usn
     * the app counts as its own, and never comes down.
     */
    private static void syncsSettled() {
        // since[0] holds the time the usns were first seen equal and drops to 0 on any mismatch.
        // If they are equal at t, t+400 ms and t+1100 ms, only the check at t+1100 passes; any
        // mismatch restarts the second.
        long[] since = {0};
        waitUntil("the syncs done", () -> {
            boolean same = UserConfig.getMaxUsn().getBookNoteUsn()
                    == StubClient.service(CommonService.class).getBookNotes(0, 1, 50).toBlocking().first().userUsn.usn;
            since[0] = !same ? 0 : since[0] == 0 ? System.currentTimeMillis() : since[0];
            return same && System.currentTimeMillis() - since[0] >= 1000;
        });
    }

    private static List<String> notesOnStub() {
        List<String> out = new ArrayList<>();
        // Only the first page of up to 50 notes is read, which covers the few notes these tests
        // make.
        for (DBNoteData note : StubClient.service(CommonService.class).getBookNotes(0, 1, 50).toBlocking().first().list) {
            out.add(note.booknoteText);
        }
        return out;
    }
}
