/*
 * Robolectric tests that log in and drive the home screen: tab switching, message badges, the
 * audio button, back-to-exit, push and shelf routing, the home tab's targets, offline retry, the
 * bookshelf and the mine tab. Expected values are mostly read from the backend with the current
 * user's token (server() copies it into StubClient), so badge, coin and reading-time checks follow
 * the server's own data. opened() taps a view and reduces the started intent to a short class name
 * plus its url (query removed) or bookId, so a whole run of navigations can be compared as one
 * string.
 */
package com.lornebex.ixdalio.teacher.jobs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.consts.PathConfig;
import com.lornebex.ixdalio.teacher.consts.UserConfig;
import com.lornebex.ixdalio.teacher.data.bean.BookShelfBean;
import com.lornebex.ixdalio.teacher.data.db.fbreader.DBReadDuration;
import com.lornebex.ixdalio.teacher.net.api.CommonService;
import com.lornebex.ixdalio.teacher.net.request.RequestAddBook;
import com.lornebex.ixdalio.teacher.net.request.RequestSendTaskNotices;
import com.lornebex.ixdalio.teacher.net.request.RequestUpdateBookShelf;
import com.lornebex.ixdalio.teacher.player.audio.AudioService;
import com.lornebex.ixdalio.teacher.presenter.activity.HomeActivity;
import com.lornebex.ixdalio.teacher.presenter.receiver.PopupPushActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.StubClient;

import static com.lornebex.ixdalio.teacher.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home screen and its tabs: tabs, badges, back, the home tab's sections and
 * targets, the bookshelf (list, reading time, download and open, delete, sync) and the mine tab.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    private static CommonService server() {
        // The token comes from the logged-in user on each call, so server() only works after
        // logIn().
        StubClient.token = UserConfig.getCurrentUser().token;
        return StubClient.service(CommonService.class);
    }

    /** Has the server send the teacher a new (unread) message, as a student's submission does; returns the teacher's id. */
    private static String newMessage() {
        String user = UserConfig.getCurrentUser().userId;
        // Sends a Task_Teacher_Submit notice addressed to the teacher; the response is read once
        // and closed.
        server().sendTaskNotices(new RequestSendTaskNotices("Task_Teacher_Submit", "交了作业", "", "tw1",
                Collections.singletonList(user), "st1", "新作业")).toBlocking().first().close();
        return user;
    }

    /** Taps the view and returns the class and url/bookId of the screen it started. */
    private static String opened(Activity from, View view) {
        // The main looper is advanced 1.1 s before and after the click, so taps are more than a
        // second apart and the work the click posts has run.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
        view.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        // The regex drops everything from the first "?", so ".../allBooks.html?x=1" becomes
        // ".../allBooks.html"; without a url the bookId is used.
        String url = next.getStringExtra("url") != null ? next.getStringExtra("url").replaceAll("\\?.*", "")
                : next.getStringExtra("bookId");
        // Keeps only the text after the last dot, for example ".presenter.activity.SearchActivity"
        // becomes "SearchActivity".
        return next.getComponent().getShortClassName().replaceAll(".*\\.", "") + (url == null ? "" : " " + url);
    }

    private static View item(Activity a, int layout, String text) {
        View row = a.findViewById(layout);
        // The id names either the list itself or a row layout that holds its list as rv_thrv_list.
        RecyclerView list = row instanceof RecyclerView ? (RecyclerView) row : row.findViewById(R.id.rv_thrv_list);
        // each row has its own answer, which may come after the others
        waitUntil(text, () -> itemWith(list, text) != null);
        return itemWith(list, text);
    }

    @Test
    public void homeScreenTabsBadgesAudioButtonAndBack() {
        HomeActivity home = logIn();
        waitUntil("the home tab", () -> texts(home).contains("热门图书"));
        int[] tabs = {R.id.rb_bottom_bookshelf, R.id.rb_bottom_task, R.id.rb_bottom_community, R.id.rb_bottom_mine, R.id.rb_bottom_home_page};
        for (int tab : tabs) {
            tap(home, tab);
            for (int other : tabs) {
                // After each tap exactly the tapped radio button is checked and every other one is
                // not.
                assertEquals(other == tab, ((android.widget.RadioButton) home.findViewById(other)).isChecked());
            }
        }
        String[] fragments = {"HomePageFragment", "BookShelfFragment", "TaskFragment", "CommunityFragment", "MineInfoFragment"};
        List<String> shown = new ArrayList<>();
        for (androidx.fragment.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
            // Only the app's own fragments are kept, and "*" marks a shown one; after the last tap
            // (home page) only HomePageFragment is shown.
            if (f.getClass().getName().startsWith("com.lornebex")) shown.add(f.getClass().getSimpleName() + (f.isHidden() ? "" : "*"));
        }
        Collections.sort(shown);
        assertEquals("[BookShelfFragment, CommunityFragment, HomePageFragment*, MineInfoFragment, TaskFragment]", shown.toString());

        // a new message on the server (its push broadcast) updates the badges to the server's unread counts
        String user = newMessage();
        com.lornebex.ixdalio.teacher.net.response.MessageCountResponse.MessageCountEntity count =
                server().getMessageNum(user).toBlocking().first().data;
        home.sendBroadcast(new Intent(com.lornebex.ixdalio.teacher.presenter.receiver.message.MessageReceiver.ACTION_RECEIVER_MESSAGE));
        waitUntil("the badge", () -> String.valueOf(count.totalMsgNum).equals(text(home, R.id.tv_total_message_count)));
        assertEquals(String.valueOf(count.totalMsgNum), text(home, R.id.tv_message_number));
        // The task badge is visible exactly when the server reports unopened tasks.
        assertEquals(count.unOpenTaskNum > 0, home.findViewById(R.id.tv_task_message_count).getVisibility() == View.VISIBLE);

        // the floating audio button shows while the audio service plays and opens the player
        assertEquals(View.GONE, home.findViewById(R.id.iv_audio_play).getVisibility());
        // The service is built directly and its playback callbacks are called by hand to toggle
        // the floating button.
        AudioService audio = Robolectric.buildService(AudioService.class).create().get();
        audio.onPlaybackStart();
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_audio_play).getVisibility());
        assertEquals("AudioPlayActivity", opened(home, home.findViewById(R.id.iv_audio_play)));
        audio.onPlaybackStop();
        assertEquals(View.GONE, home.findViewById(R.id.iv_audio_play).getVisibility());

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        home.dispatchKeyEvent(back);
        // The first back press only toasts; the second, sent right after, finishes the screen.
        assertEquals("再按一次退出应用", lastToast());
        assertFalse(home.isFinishing());
        home.dispatchKeyEvent(back);
        assertTrue(home.isFinishing());
    }

    @Test
    public void pushAndShelfExtrasRouteTheHomeScreen() {
        HomeActivity home = logIn();
        // a tapped offline notification of a platform message opens the message center over a new home screen
        Intent push = new Intent(RuntimeEnvironment.getApplication(), PopupPushActivity.class)
                .putExtra("extraMap", "{\"targetAction\":\"System_Account\"}");
        HomeActivity pushed = follow(start(PopupPushActivity.class, push), HomeActivity.class);
        // The push extras name System_Account as the target, which opens the message center over
        // the new home screen.
        assertEquals("MessageCenterActivity", shadowOf(pushed).getNextStartedActivity().getComponent().getShortClassName().replaceAll(".*\\.", ""));

        // "to_bookshelf" (HomeActivity.openBookShelf) turns the running home screen to the shelf and closes the others
        HomeActivity.openBookShelf(pushed);
        Intent intent = shadowOf(pushed).getNextStartedActivity();
        // onNewIntent is called through reflection because Robolectric does not deliver the
        // started intent to the running activity.
        ReflectionHelpers.callInstanceMethod(pushed, "onNewIntent", ReflectionHelpers.ClassParameter.from(Intent.class, intent));
        assertTrue(((android.widget.RadioButton) pushed.findViewById(R.id.rb_bottom_bookshelf)).isChecked());
        // The older home screen finishes while the one that handled the intent stays.
        assertTrue(home.isFinishing());
        assertFalse(pushed.isFinishing());
    }

    @Test
    public void homeTabShowsTheServersSectionsAndOpensEachTarget() throws InterruptedException {
        HomeActivity home = logIn();
        waitUntil("the sections", () -> texts(home).contains("名家散文书单") && texts(home).contains("我读《小蝌蚪找妈妈》"));
        RecyclerView videos = home.findViewById(R.id.course_video_layout).findViewById(R.id.rv_thrv_list);
        // The course-video row holds two items.
        assertEquals(2, videos.getAdapter().getItemCount());
        List<String> targets = new ArrayList<>();
        for (int id : new int[]{R.id.iv_homepage_message, R.id.tv_search_layout, R.id.rl_good_work_content, R.id.tv_good_work_more}) {
            targets.add(opened(home, home.findViewById(id)));
        }
        RecyclerView functions = home.findViewById(R.id.recycler_view_functions);
        for (String f : new String[]{"测评图书", "伴读计划", "阅读分析", "班级管理"}) {
            targets.add(opened(home, itemWith(functions, f)));
        }
        targets.add(opened(home, item(home, R.id.hot_book_layout, "稻草人")));
        targets.add(opened(home, item(home, R.id.audio_book_layout, "小蝌蚪找妈妈（听书）")));
        targets.add(opened(home, item(home, R.id.good_book_layout, "名家散文书单")));
        targets.add(opened(home, item(home, R.id.all_book_layout, "寄小读者")));
        videos.scrollToPosition(0);
        // Scrolling to 0 makes sure the first video has a view holder to tap.
        targets.add(opened(home, videos.findViewHolderForAdapterPosition(0).itemView));
        for (int row : new int[]{R.id.audio_book_layout, R.id.good_book_layout, R.id.all_book_layout, R.id.course_video_layout}) {
            targets.add(opened(home, home.findViewById(row).findViewById(R.id.tv_thrv_more)));
        }
        // the banner's pages: a book (type 1) and an outside page (type 2); a banner ignores taps within a second
        ViewPager banner = home.findViewById(R.id.view_pager);
        java.util.TreeSet<String> pages = new java.util.TreeSet<>();
        for (int i = 0; i < banner.getChildCount(); i++) {
            // A real second passes between banner taps, in addition to the looper time advanced
            // inside opened().
            Thread.sleep(1000);
            pages.add(opened(home, banner.getChildAt(i).findViewById(R.id.iv_banner_image)));
        }
        // The TreeSet sorts the banner results, so the order of the pager's children does not
        // change the expected string.
        targets.addAll(pages);
        String base = "file:android_asset/webApp/webapp_hybrid/views/";
        // The expected targets are in tap order, with the two banner pages in sorted order at the
        // end.
        assertEquals(("MessageCenterActivity, SearchActivity, EasyWebActivity " + base + "homepage/worksOfExcellenceLDetail.html, "
                + "EasyWebActivity " + base + "homepage/worksOfExcellenceList.html, TestBooksActivity, CompanyReadListActivity, "
                + "EasyWebActivity " + base + "readAnalysis/analysisIndex.html, EasyWebActivity " + base + "homepage/classManagement.html, "
                + "BookInfoActivity b2, BookInfoActivity a1, EasyWebActivity " + base + "homepage/bookList_detail.html, BookInfoActivity b3, "
                + "CourseVideoInfoActivity, EasyWebActivity " + base + "homepage/audiobook_list.html, "
                + "EasyWebActivity " + base + "homepage/bookList_tabulation.html, EasyWebActivity " + base + "homepage/allBooks.html, "
                + "CourseVideoListActivity, BookInfoActivity b1, SingleWebActivity " + StubClient.URL + "/pages/reading-month"),
                String.join(", ", targets));
    }

    @Test
    public void offlineTabsShowTheNetworkErrorAndRetry() {
        HomeActivity home = logIn();
        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network the app sees itself offline, so the bookshelf tab toasts and
        // shows the error state.
        shadowOf(cm).setActiveNetworkInfo(null);
        tap(home, R.id.rb_bottom_bookshelf);
        assertEquals("网络异常，请检查网络", lastToast());
        assertTrue(texts(home).contains(home.getString(R.string.base_state_net_error)));
        tap(home, R.id.rb_bottom_home_page);
        ((com.scwang.smart.refresh.layout.SmartRefreshLayout) home.findViewById(R.id.refresh_layout)).autoRefresh();
        waitUntil("the home tab's error", () -> texts(home).contains(home.getString(R.string.base_state_net_error)));

        shadowOf(cm).setActiveNetworkInfo(online);
        // The network is restored first, so the retry loads and neither the error nor the loading
        // text remains.
        tap(home, R.id.tv_state_retry);
        waitUntil("the home tab", () -> !texts(home).contains(home.getString(R.string.base_state_net_error))
                && !texts(home).contains(home.getString(R.string.base_state_loading)));
    }

    @Test
    public void bookshelfListsReadingTimeOpensAudioDownloadsAndOpensBooks() {
        HomeActivity home = logIn();
        CommonService server = server();
        server.addBookToShelf(new RequestAddBook("b1", 1, "")).toBlocking().first();
        server.addBookToShelf(new RequestAddBook("a1", 2, "")).toBlocking().first();
        long now = System.currentTimeMillis();
        // The record runs from 125 to 2 minutes ago, 123 minutes in all, so the server total is at
        // least 7,380 s.
        server.setReadDuration(Collections.singletonList(new DBReadDuration(UserConfig.getCurrentUser().userId, "b1",
                String.valueOf(now - 125 * 60000), String.valueOf(now - 2 * 60000), "", ""))).toBlocking().first();
        long seconds = server.getReadingTime().toBlocking().first().data.times;

        tap(home, R.id.rb_bottom_bookshelf);
        waitUntil("the shelf", () -> texts(home).contains("小蝌蚪找妈妈") && texts(home).contains("小蝌蚪找妈妈（听书）"));
        // For 7,380 s the screen shows hours 7380 / 3600 = 2 and minutes 7380 / 60 % 60 = 123 % 60
        // = 3.
        waitUntil("the reading time", () -> text(home, R.id.tv_read_time_hour).equals(String.valueOf(seconds / 3600)));
        assertEquals(String.valueOf(seconds / 60 % 60), text(home, R.id.tv_read_time_minute));
        assertTrue(seconds >= 123 * 60);
        // the server's shelf is kept in the app's database
        assertEquals(1, LitePal.where("createUserId = ? and basicBookId = ? and status = 1",
                UserConfig.getCurrentUser().userId, "a1").find(BookShelfBean.class).size());

        assertEquals("AudioPlayActivity", opened(home, item(home, R.id.swipe_target, "小蝌蚪找妈妈（听书）")));

        File book = new File(PathConfig.DOWNLOAD_PATH + "小蝌蚪找妈妈.epub");
        assertFalse(book.exists());
        View b1 = item(home, R.id.swipe_target, "小蝌蚪找妈妈");
        b1.performClick();
        // The first tap only downloads the file and hides the row's download icon, with no screen
        // started; the next tap opens the reader.
        waitUntil("the download", () -> book.length() > 0 && b1.findViewById(R.id.iv_bookshelf_download).getVisibility() == View.GONE);
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals("FBReader", opened(home, b1));
    }

    @Test
    public void bookshelfBookWithoutAFileShowsTheServersAnswer() {
        HomeActivity home = logIn();
        // A shelf entry named local1 that has no file, so tapping it only shows the server's
        // answer.
        server().updateBookShelfList(Collections.singletonList(new RequestUpdateBookShelf("local1", "", 1))).toBlocking().first();
        tap(home, R.id.rb_bottom_bookshelf);
        waitUntil("the shelf", () -> texts(home).contains("local1"));
        item(home, R.id.swipe_target, "local1").performClick();
        waitUntil("the answer", () -> "该书暂无电子书资源".equals(lastToast()));
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void bookshelfDeletesSelectedBooksAfterConfirming() {
        HomeActivity home = logIn();
        CommonService server = server();
        server.addBookToShelf(new RequestAddBook("b3", 1, "")).toBlocking().first();
        server.addBookToShelf(new RequestAddBook("b2", 1, "")).toBlocking().first();
        tap(home, R.id.rb_bottom_bookshelf);
        waitUntil("the shelf", () -> texts(home).contains("寄小读者") && texts(home).contains("稻草人"));
        View b3 = item(home, R.id.swipe_target, "寄小读者");
        b3.performClick();
        File book = new File(PathConfig.DOWNLOAD_PATH + "寄小读者.epub");
        waitUntil("the download", () -> book.length() > 0);

        // A long click enters edit mode with the select-all, delete and done actions.
        b3.performLongClick();
        assertTrue(texts(home).containsAll(java.util.Arrays.asList("全选", "删除", "完成")));
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        tap(home, R.id.ll_bookshelf_delete);
        // The same dialog object before and after means delete with nothing selected opens no
        // dialog.
        assertSame("nothing selected, nothing to confirm", before, ShadowDialog.getLatestDialog());
        b3.performClick();
        tap(home, R.id.ll_bookshelf_delete);
        android.app.Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("是否删除选中图书？"));
        confirm.findViewById(R.id.dialog_cancel).performClick();
        // After the dialog the book leaves the screen while the other book and the tab bar stay;
        // the checks below cover the epub file, the local rows and the server's shelf.
        waitUntil("the book gone", () -> !texts(home).contains("寄小读者"));
        assertTrue(texts(home).contains("稻草人"));
        assertTrue(texts(home).contains("首页"));
        assertFalse(book.exists());
        assertEquals(0, LitePal.where("basicBookId = ?", "b3").find(BookShelfBean.class).size());
        for (BookShelfBean b : server.getBookShelf(0, 1).toBlocking().first().data.event.bookShelfAppEventList) {
            assertNotEquals("b3", b.getBasicBookId());
        }
    }

    @Test
    public void bookshelfSyncUploadsTheReadingLogsAndRefreshes() {
        HomeActivity home = logIn();
        server().addBookToShelf(new RequestAddBook("b2", 1, "")).toBlocking().first();
        tap(home, R.id.rb_bottom_bookshelf);
        waitUntil("the shelf", () -> texts(home).contains("稻草人"));
        // The behaviour log folder must already hold logs, otherwise the sync below would prove
        // nothing.
        File logs = new File(com.zallenex.record.BehaviorRecord.getInstance().getROOT());
        assertTrue(com.zallenex.record.util.FileUtil.getLogInfoList(logs).size() > 0);

        tap(home, R.id.iv_sync);
        waitUntil("the upload", () -> "阅读数据同步成功！".equals(lastToast()));
        // After the sync neither the AlreadyUploadLog file nor any log remains.
        assertFalse(new File(logs, "AlreadyUploadLog").exists());
        assertTrue(com.zallenex.record.util.FileUtil.getLogInfoList(logs).isEmpty());
        waitUntil("the shelf again", () -> texts(home).contains("稻草人"));
    }

    @Test
    public void mineTabShowsTheUserAndOpensEachRow() {
        HomeActivity home = logIn();
        CommonService server = server();
        int coins = server.getUserAward().toBlocking().first().data.scion;
        // newMessage() adds one unread message first, so the count is read after it and the mine
        // tab must show that number.
        int unread = server.getMessageNum(newMessage()).toBlocking().first().data.totalMsgNum;
        tap(home, R.id.rb_bottom_mine);
        waitUntil("the user", () -> texts(home).contains("王老师"));
        assertTrue(texts(home).contains("杭州市西湖第一小学"));
        assertEquals(String.valueOf(unread), ((TextView) home.findViewById(R.id.fl_homepage_message_mine)
                .findViewById(R.id.tv_message_number)).getText().toString());
        // The coin label has two spaces before the number read from the server.
        waitUntil("the star coins", () -> texts(home).contains("我的星币  " + coins));

        List<String> targets = new ArrayList<>();
        for (int id : new int[]{R.id.fl_homepage_message_mine, R.id.ll_mine_info, R.id.ll_mine_bought, R.id.ll_mine_collection,
                R.id.ll_mine_read_analysis, R.id.ll_mine_evaluate_report, R.id.ll_mine_set, R.id.ll_mine_star_info,
                R.id.ll_mine_shopping_mall, R.id.ll_mine_order}) {
            // The rows are tapped in array order, which is the order of the expected string.
            targets.add(opened(home, home.findViewById(id)));
        }
        String base = "file:android_asset/webApp/webapp_hybrid/views/";
        assertEquals("MessageCenterActivity, ProfileActivity, OrderListActivity, EasyWebActivity " + base + "personal/collect.html, "
                + "EasyWebActivity " + base + "readAnalysis/analysisIndex.html, EvaluateReportListActivity, "
                + "EasyWebActivity " + base + "personal/install.html, StarCoinInfoActivity, StarCoinStoreActivity, "
                + "StarCoinOrderListActivity", String.join(", ", targets));
    }
}
