/*
 * Robolectric tests that drive the app's web screens from a logged-in home screen. Each test
 * reaches a screen by tapping views and following the activity that was started. It then calls the
 * page's bridge object directly, the way page scripts would, and checks the WebView shadow: the
 * last loaded URL, the last evaluated JavaScript, and the reload and go-back counts. It also
 * checks the intents of any screens that were started. Bridge calls often post their work, so
 * idle() must run before each assertion. Some tests also read the stub server at StubClient.URL,
 * either through get() or by polling with waitUntil.
 */
package com.lornebex.ixdalio.teacher.jobs;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.base.util.SharedPreferencesUtil;
import com.google.android.material.tabs.TabLayout;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.consts.UserConfig;
import com.lornebex.ixdalio.teacher.data.bean.BookStoreBookInfo;
import com.lornebex.ixdalio.teacher.net.response.ResponseTaskInfo;
import com.lornebex.ixdalio.teacher.presenter.activity.HomeActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.community.CommunityTopicActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.login.LoginActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.mine.FeedBackActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.mine.PaperBookBuyActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.web.BookInfoActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.web.EasyWebActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.web.SingleWebActivity;
import com.lornebex.ixdalio.teacher.presenter.fragment.CommunityFragment;
import com.lornebex.ixdalio.teacher.presenter.fragment.TaskFragment;
import com.lornebex.ixdalio.teacher.presenter.web.WebUrlManager;
import com.lornebex.ixdalio.teacher.presenter.web.method.JsMethod;

import org.geometerplus.android.fbreader.FBReader;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import backend.StubClient;

import static com.lornebex.ixdalio.teacher.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The web screens: the task and community tabs, the hybrid page host
 * and the outside-link screen, the JS bridge, the settings pages and the book detail screen. A
 * WebView runs no JavaScript here: the tests call the bridge as the pages do and read the URLs the
 * WebView was asked to load.
 */
@RunWith(RobolectricTestRunner.class)
public class WebJobsTest {

    /**
     * Asset prefix of the hybrid pages, exactly as the WebView is asked to load them; assertions
     * append the page path and query to it.
     */
    private static final String VIEWS = "file:android_asset/webApp/webapp_hybrid/views/";

    @Test
    public void taskTabLoadsItsPageTabsAndTaskDetail() {
        HomeActivity home = logIn();
        tap(home, R.id.rb_bottom_task);
        WebView page = web(home);
        // The token comes from the user logIn() set, so this expected URL is only valid after
        // logging in.
        String index = VIEWS + "assignment/tea_index.html?Authorization=" + UserConfig.getCurrentUser().token;
        assertEquals(index, shadowOf(page).getLastLoadedUrl());

        // tea_index.html without a status hands over its tabs; the tab then loads the first one's list
        bridge(home).updateTitle("{\"title\":[{\"name\":\"进行中\",\"status\":\"inProgress\"},{\"name\":\"已到期\","
                + "\"status\":\"expired\"}],\"left_img\":\"\",\"left_txt\":\"\",\"right_img\":\"\",\"right_txt\":\"\"}");
        idle();
        assertTrue(texts(home).containsAll(Arrays.asList("进行中", "已到期")));
        // The first tab's status is appended with "&", giving index + "&status=inProgress".
        assertEquals(index + "&status=inProgress", shadowOf(page).getLastLoadedUrl());
        TabLayout tabs = fragmentView(home, TaskFragment.class).findViewById(R.id.tab_layout);
        // Selecting the second tab (index 1, 已到期) reloads the same WebView with its status,
        // expired.
        tabs.getTabAt(1).select();
        assertEquals(index + "&status=expired", shadowOf(page).getLastLoadedUrl());

        // a task of the list opens its detail page, with ifReaction for the detail's edit menu
        bridge(home).search(0, "webApp/webapp_hybrid/views/assignment/tea_taskDetail.html?Authorization="
                + UserConfig.getCurrentUser().token + "&taskId=t1&bookInfoId=b1&ifReaction=2");
        // A search of type 0 with a page path opens the hybrid host; the regex requires the VIEWS
        // prefix and lets other query parameters sit between taskId and ifReaction.
        EasyWebActivity detail = follow(home, EasyWebActivity.class);
        assertTrue(shadowOf(web(detail)).getLastLoadedUrl().matches(VIEWS + "assignment/tea_taskDetail.html\\?.*&taskId=t1&.*&ifReaction=2"));
        // a change there (the page's refreshTaskIndex) reloads the tab
        int reloads = shadowOf(page).getReloadInvocations();
        // Called on the detail screen, yet it reloads the home screen's tab WebView; the +1 proves
        // the link between the screens.
        bridge(detail).refreshTaskIndex();
        idle();
        assertEquals(reloads + 1, shadowOf(page).getReloadInvocations());
    }

    @Test
    public void communityTabLoadsItsPageTabsAndCommunities() {
        HomeActivity home = logIn();
        tap(home, R.id.rb_bottom_community);
        WebView page = web(home);
        // Compared against WebUrlManager rather than a literal, so the expected value carries the
        // same token and parameters the app builds.
        assertEquals(WebUrlManager.getCommunityIndexUrl(), shadowOf(page).getLastLoadedUrl());
        bridge(home).updateTitle("{\"title\":[{\"name\":\"热门\",\"status\":\"hot\"},{\"name\":\"我的\",\"status\":\"my\"}],"
                + "\"left_img\":\"\",\"left_txt\":\"\",\"right_img\":\"\",\"right_txt\":\"\"}");
        idle();
        assertTrue(texts(home).containsAll(Arrays.asList("热门", "我的")));
        assertEquals(WebUrlManager.getCommunityIndexByTab("hot"), shadowOf(page).getLastLoadedUrl());
        ((TabLayout) fragmentView(home, CommunityFragment.class).findViewById(R.id.tab_layout)).getTabAt(1).select();
        assertEquals(WebUrlManager.getCommunityIndexByTab("my"), shadowOf(page).getLastLoadedUrl());

        // a community opens its topics page; its "发话题" publishes a topic there, then the page shows the newest
        bridge(home).search(0, "webApp/webapp_hybrid/views/community/community.html?Authorization="
                + UserConfig.getCurrentUser().token + "&communityId=cy1&userId=u1");
        EasyWebActivity community = follow(home, EasyWebActivity.class);
        WebView topics = web(community);
        // The two-argument form starts the topic screen for a result, so the intent is read from
        // the for-result queue.
        bridge(community).transToCommunityTopicActivity("cy1", true);
        Intent publish = shadowOf(community).getNextStartedActivityForResult().intent;
        assertEquals(CommunityTopicActivity.class.getName(), publish.getComponent().getClassName());
        assertEquals("cy1", publish.getStringExtra("communityId"));
        // Result code 103 makes the page reload the community URL with "&tab=1" appended; endsWith
        // skips the asset prefix.
        shadowOf(community).receiveResult(publish, 103, null);
        assertTrue(shadowOf(topics).getLastLoadedUrl().endsWith("community.html?Authorization="
                + UserConfig.getCurrentUser().token + "&communityId=cy1&userId=u1&tab=1"));
    }

    @Test
    public void hybridPageDrawsThePagesTitleAndHandlesBackAndResults() {
        EasyWebActivity web = collectPage(logIn());
        WebView page = web(web);
        assertEquals(WebUrlManager.getPersonalCollect(), shadowOf(page).getLastLoadedUrl());
        // Once the page is loaded, the host evaluates initData().
        assertEquals("initData()", shadowOf(page).getLastEvaluatedJavascript());
        // The native title bar stays hidden until the page sets a title.
        assertFalse(web.findViewById(R.id.rl_title).isShown());

        // the page's title bar, here with a right text that calls the page's submit()
        call(web, "setTitleByValue", "我的收藏", "return", "", "", "编辑");
        assertTrue(texts(web).containsAll(Arrays.asList("我的收藏", "编辑")));
        tap(web, R.id.tv_title_right);
        assertEquals("submit()", shadowOf(page).getLastEvaluatedJavascript());

        // a book of the page: back from the book detail screen (104) the page reloads its data
        call(web, "goBookInfo", "b2");
        Intent book = shadowOf(web).getNextStartedActivityForResult().intent;
        BookInfoActivity info = start(BookInfoActivity.class, book);
        info.finish();
        shadowOf(web).receiveResult(book, shadowOf(info).getResultCode(), null);
        assertEquals("initData()", shadowOf(page).getLastEvaluatedJavascript());
        // a screen answering 102 reloads the page, or has the page refresh itself when it asked so
        int reloads = shadowOf(page).getReloadInvocations();
        shadowOf(web).callOnActivityResult(EasyWebActivity.REQUEST_CODE, 102, null);
        assertEquals(reloads + 1, shadowOf(page).getReloadInvocations());
        // After enableRefresh, result 102 evaluates refreshpage() instead of reloading the
        // WebView.
        call(web, "enableRefresh");
        shadowOf(web).callOnActivityResult(EasyWebActivity.REQUEST_CODE, 102, null);
        assertEquals("refreshpage()", shadowOf(page).getLastEvaluatedJavascript());
        // goWebActivity opens another screen whose "url" extra is the given page.
        call(web, "goWebActivity", WebUrlManager.getPersonalSetting(), "#2CC6AA");
        assertEquals(WebUrlManager.getPersonalSetting(), shadowOf(web).getNextStartedActivity().getStringExtra("url"));

        // a page that fails to load shows the network error; retry loads it again
        shadowOf(page).getWebViewClient().onReceivedError(page, -2, "", WebUrlManager.getPersonalCollect());
        assertTrue(texts(web).contains("网络连接失败，请检查网络"));
        tap(web, R.id.tv_state_retry);
        // +2 is the first 102 reload plus the retry, since the refreshpage() result did not
        // reload.
        assertEquals(reloads + 2, shadowOf(page).getReloadInvocations());
        shadowOf(page).getWebViewClient().onPageStarted(page, WebUrlManager.getPersonalCollect(), null);
        // Only a new start and finish of the page hide the error view again.
        shadowOf(page).getWebViewClient().onPageFinished(page, WebUrlManager.getPersonalCollect());
        assertFalse(texts(web).contains("网络连接失败，请检查网络"));

        // back goes through the page's history, then closes the screen
        shadowOf(page).setCanGoBack(true);
        tap(web, R.id.iv_title_back);
        // With history, title back steps back once and the screen stays open.
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        assertFalse(web.isFinishing());
        shadowOf(page).setCanGoBack(false);
        // Without history the back key finishes the screen; idle() lets any work the handler
        // posted run before the check.
        web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertTrue(web.isFinishing());
    }

    @Test
    public void pageOpenedForPreviewAsksThePageOnBack() {
        HomeActivity home = logIn();
        tap(home, R.id.rb_bottom_mine);
        tap(home, R.id.ll_mine_info);
        // The profile screen's school row opens school.html in the hybrid host.
        Activity profile = follow(home, com.lornebex.ixdalio.teacher.presenter.activity.mine.ProfileActivity.class);
        tap(profile, R.id.rl_school);
        EasyWebActivity school = follow(profile, EasyWebActivity.class);
        assertEquals(WebUrlManager.getPersonalSchool(), shadowOf(web(school)).getLastLoadedUrl());
        // type 0: back is the page's preview() (school.html leaves through the bridge's finish)
        shadowOf(web(school)).setCanGoBack(true);
        school.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("preview()", shadowOf(web(school)).getLastEvaluatedJavascript());
        assertEquals(0, shadowOf(web(school)).getGoBackInvocations());
        assertFalse(school.isFinishing());
        // The page itself closes the screen through the bridge.
        bridge(school).finish();
        assertTrue(school.isFinishing());
    }

    @Test
    public void outsideLinkOpensInTheSingleWebScreen() throws Exception {
        HomeActivity home = logIn();
        // Banner pages come from the stub, so the test waits until more than one is in the pager.
        waitUntil("the banner", () -> ((ViewPager) home.findViewById(R.id.view_pager)).getChildCount() > 1);
        ViewGroup banner = home.findViewById(R.id.view_pager);
        Intent next = null;
        // Clicks banner images in order until one starts SingleWebActivity; a click that starts
        // another screen, or none, moves on to the next image.
        for (int i = 0; i < banner.getChildCount() && (next == null || !next.getComponent().getClassName().endsWith("SingleWebActivity")); i++) {
            Thread.sleep(1000);
            banner.getChildAt(i).findViewById(R.id.iv_banner_image).performClick();
            next = shadowOf(home).getNextStartedActivity();
        }
        SingleWebActivity web = start(SingleWebActivity.class, next);
        WebView page = web(web);
        // The banner's link points at the stub, so the URL can be built from StubClient.URL.
        String url = StubClient.URL + "/pages/reading-month";
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        // The WebView loads nothing here, so the page is fetched directly to check the stub really
        // serves it.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<title>阅读月活动</title>"));
        }

        // -6 is WebViewClient.ERROR_CONNECT; this screen shows the same error view as the hybrid
        // host.
        shadowOf(page).getWebViewClient().onReceivedError(page, -6, "", url);
        assertTrue(texts(web).contains("网络连接失败，请检查网络"));
        tap(web, R.id.tv_state_retry);
        // Exactly one reload, because this screen is fresh and only the retry reloaded it.
        assertEquals(1, shadowOf(page).getReloadInvocations());

        shadowOf(page).setCanGoBack(true);
        web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        assertFalse(web.isFinishing());
        // Title back closes this screen even though the page still has history.
        tap(web, R.id.iv_title_back);
        assertTrue(web.isFinishing());
    }

    @Test
    public void bridgeOpensTheAppsScreensWithThePagesArguments() {
        EasyWebActivity web = collectPage(logIn());
        JsMethod js = bridge(web);
        // One bridge call per entry; the order must match the expected list below, one screen per
        // call.
        Runnable[] calls = {() -> js.toBookDetialInfo("b2"), () -> js.toAudioBookInfo("a1"), js::transToFeedBackActitity,
                js::transToProfileActivity, () -> js.transToCommunityTopicActivity("cy1", true, 2), () -> js.transToTopicTalkActivity("tp1", 1),
                js::toOrderListActivity, js::transToMessageCenterActivity, () -> js.transAnswerDetailActivity("提取信息", "b1", "st1"),
                () -> js.transToTaskCommentActivity("t1", "b1", "tw1", true), () -> js.search(1, "bl1"), () -> js.search(2, "读书会"),
                () -> js.search(3, "b3")};
        List<String> opened = new ArrayList<>();
        for (Runnable c : calls) {
            c.run();
            idle();
            // getNextStartedActivity consumes the intent, so each pass sees only the screen its
            // own call started.
            Intent i = shadowOf(web).getNextStartedActivity();
            // A TreeMap prints extras sorted by key, e.g. {bookId=b2, type=1}, so the expected
            // string is stable.
            TreeMap<String, Object> extras = new TreeMap<>();
            if (i.getExtras() != null) {
                for (String k : i.getExtras().keySet()) {
                    Object v = i.getExtras().get(k);
                    // Query strings are cut from string extras, so
                    // ".../bookList_detail.html?Authorization=..." compares as
                    // ".../bookList_detail.html", without the token.
                    extras.put(k, v instanceof String ? ((String) v).replaceAll("\\?.*", "") : v);
                }
            }
            // Keeps only the simple class name: everything up to the last dot is removed.
            opened.add(i.getComponent().getShortClassName().replaceAll(".*\\.", "") + extras);
        }
        // The search types map like this: 1 opens a book list page in the hybrid host, 2 opens the
        // web search screen with type 4, and 3 opens the book detail screen.
        assertEquals("BookInfoActivity{bookId=b2, type=1}, AudioPlayActivity{audio_book_id=a1}, FeedBackActivity{}, ProfileActivity{}, "
                + "CommunityTopicActivity{communityId=cy1, isShowIcon=true, type=2}, TopicTalkActivity{beCommentedId=tp1, type=1}, "
                + "OrderListActivity{}, MessageCenterActivity{}, TaskAnswerDetailActivity{bookInfoId=b1, searchType=提取信息, studentId=st1}, "
                + "TaskReviewActivity{id=tw1}, EasyWebActivity{url=" + VIEWS + "homepage/bookList_detail.html}, "
                + "SearchResultByWebActivity{path=" + VIEWS + "community/index.html, search=读书会, type=4}, BookInfoActivity{bookId=b3, type=1}",
                String.join(", ", opened));
    }

    @Test
    public void bridgeLoadsRefreshesAndShowsDialogsOnThePage() {
        EasyWebActivity web = collectPage(logIn());
        WebView page = web(web);
        JsMethod js = bridge(web);
        String install = WebUrlManager.getPersonalSetting();
        // Loads in the same WebView and records the URL, which getLoadUrl returns.
        js.loadInActivity(install);
        idle();
        assertEquals(install, shadowOf(page).getLastLoadedUrl());
        assertEquals(install, js.getLoadUrl());
        js.loadInActivityNew(WebUrlManager.getPersonalCollect());
        idle();
        shadowOf(page).getWebViewClient().onPageFinished(page, WebUrlManager.getPersonalCollect());
        // The history is cleared only when the new page finishes loading, which is why
        // onPageFinished is fired first.
        assertTrue(shadowOf(page).wasClearHistoryCalled());
        js.refreshWebLayout();
        idle();
        // Exactly 1, because collectPage gives a fresh screen with no earlier reloads.
        assertEquals(1, shadowOf(page).getReloadInvocations());
        js.toast("已复制");
        assertEquals("已复制", lastToast());
        assertEquals("the manifest's version", "1.0", js.getAppVersion());

        // a two-button choice: the first button calls the page's submit()
        js.showDialog("删除", "取消", "true", "true", "1", "1");
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        idle();
        assertEquals("submit()", shadowOf(page).getLastEvaluatedJavascript());
        // the reply box of a comment
        js.showReplyDialog("cm1", "", "张小明", "老师推荐的书真好看！", 0);
        idle();
        // The reply box is a dialog fragment added under the tag TopicReplyDialog.
        assertNotNull(web.getSupportFragmentManager().findFragmentByTag("TopicReplyDialog"));

        shadowOf(page).setCanGoBack(true);
        // The bridge's back follows the WebView history, so here it calls goBack once.
        js.back();
        idle();
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        js.finish();
        assertTrue(web.isFinishing());
    }

    @Test
    public void settingsPageOpensFeedbackClosesAtOnceAndLogsOut() {
        HomeActivity home = logIn();
        tap(home, R.id.rb_bottom_mine);
        tap(home, R.id.ll_mine_set);
        EasyWebActivity settings = follow(home, EasyWebActivity.class);
        WebView page = web(settings);
        assertEquals(WebUrlManager.getPersonalSetting(), shadowOf(page).getLastLoadedUrl());
        // A single title named 设置 with a "return" left image: the case in which title back ignores
        // history.
        bridge(settings).updateTitle("{\"title\":[{\"name\":\"设置\"}],\"left_img\":\"return\",\"left_txt\":\"\",\"right_img\":\"\",\"right_txt\":\"\"}");
        idle();
        bridge(settings).transToFeedBackActitity();
        // follow asserts that the feedback screen was started.
        follow(settings, FeedBackActivity.class);
        // "设置" closes on back at once, whatever the page's history
        shadowOf(page).setCanGoBack(true);
        tap(settings, R.id.iv_title_back);
        assertEquals(0, shadowOf(page).getGoBackInvocations());
        assertTrue(settings.isFinishing());

        bridge(settings).exitLogin();
        LoginActivity login = follow(settings, LoginActivity.class);
        // Logging out clears the login flag, finishes the home screen, and opens login with the
        // teacher's name already filled in.
        assertFalse(SharedPreferencesUtil.isLogin());
        assertTrue(home.isFinishing());
        assertEquals(TEACHER, ((TextView) login.findViewById(R.id.et_login_name)).getText().toString());
    }

    @Test
    public void everyPageTheAppLoadsIsInTheAssets() throws Exception {
        HomeActivity home = logIn();
        Set<String> pages = new TreeSet<>();
        for (Method m : WebUrlManager.class.getMethods()) {
            // the mine tab's old web page (MineFragment, never shown) and the challenge page have no caller
            if (m.getDeclaringClass() == WebUrlManager.class && !m.getName().matches("getPersonalIndex|getBookChallengeUrl")) {
                Object[] args = new Object[m.getParameterCount()];
                for (int i = 0; i < args.length; i++) {
                    // String parameters get "x" and any other parameter gets a new
                    // ResponseTaskInfo; all of these methods are invoked as statics with a null
                    // receiver.
                    args[i] = m.getParameterTypes()[i] == String.class ? "x" : new ResponseTaskInfo();
                }
                // Only a five-parameter method gets the data of its fifth argument filled; the
                // cast assumes that argument is a ResponseTaskInfo.
                if (args.length == 5) {
                    ((ResponseTaskInfo) args[4]).data = new ResponseTaskInfo.DATA();
                }
                // Strips the asset scheme and the query, e.g.
                // "file:android_asset/webApp/webapp_hybrid/views/personal/collect.html?Authorization=x"
                // becomes "webApp/webapp_hybrid/views/personal/collect.html".
                pages.add(((String) m.invoke(null, args)).replaceAll("^file:android_asset/|\\?.*$", ""));
            }
        }
        for (String page : pages) {
            // open throws IOException for a missing asset, which fails the test.
            home.getAssets().open(page).close();
        }
        // The TreeSet drops duplicates, so 27 counts distinct pages, not methods.
        assertEquals(27, pages.size());
    }

    @Test
    public void bookDetailPutsTheBookOnTheShelfBuysAndReadsIt() throws Exception {
        HomeActivity home = logIn();
        waitUntil("the hot books", () -> texts(home).contains("寄小读者"));
        View hot = home.findViewById(R.id.hot_book_layout);
        // the all-books row shows the book too: the hot row's own answer is waited for
        RecyclerView hotList = hot.findViewById(R.id.rv_thrv_list);
        // 寄小读者 can also appear in the all-books row, so the test waits for the hot row's own list
        // to hold it.
        waitUntil("the hot row", () -> itemWith(hotList, "寄小读者") != null);
        itemWith(hotList, "寄小读者").performClick();
        idle();
        BookInfoActivity info = follow(home, BookInfoActivity.class);
        WebView page = web(info);
        // Tapping the book opens its detail page for id b3.
        assertEquals(WebUrlManager.getBookDetailUrl("b3"), shadowOf(page).getLastLoadedUrl());

        // 加入书架: on the stub's shelf, the page shows it (initData)
        call(info, "addBookShelf", "b3");
        waitUntil("the shelf", () -> "成功加入书架~".equals(lastToast()));
        assertEquals("initData()", shadowOf(page).getLastEvaluatedJavascript());
        // Reads the stub's shelf as the same user to confirm that b3 is stored there.
        assertTrue(get("/rest/sxreaderapp/bookShelf?pageSize=100").contains("\"basicBookId\":\"b3\""));
        call(info, "addBookShelf", "nobook");
        // An unknown id makes the stub refuse, and the refusal message is shown as a toast.
        waitUntil("the refusal", () -> "书籍不存在".equals(lastToast()));

        // 购买纸质书: the book the page shows goes to the order screen
        call(info, "buyPaperBook", "{\"id\":\"b3\",\"bookName\":\"寄小读者\",\"author\":\"冰心\",\"price\":25.0,\"bookCatalogs\":{\"list\":[]}}");
        Intent buy = shadowOf(info).getNextStartedActivity();
        assertEquals(PaperBookBuyActivity.class.getName(), buy.getComponent().getClassName());
        BookStoreBookInfo bought = (BookStoreBookInfo) buy.getSerializableExtra("book_info");
        assertEquals("b3 寄小读者 25.0", bought.id + " " + bought.bookName + " " + bought.price);

        // 阅读: the book is fetched and opens in the reader
        bridge(info).openBook("b3");
        // The reader is started from the application, not the activity, so the application's
        // shadow is polled once the book has been fetched.
        waitUntil("the reader", () -> shadowOf(home.getApplication()).peekNextStartedActivity() != null);
        assertEquals(FBReader.class.getName(), shadowOf(home.getApplication()).getNextStartedActivity().getComponent().getClassName());

        shadowOf(page).setCanGoBack(true);
        info.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // With history, the back key steps back once; title back then closes the screen.
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        tap(info, R.id.iv_title_back);
        assertTrue(info.isFinishing());
    }

    // ---- helpers ----

    /** The mine tab's 收藏 row: personal/collect.html. */
    private static EasyWebActivity collectPage(HomeActivity home) {
        // Opens the mine tab first, because the collect row lives in that tab.
        tap(home, R.id.rb_bottom_mine);
        tap(home, R.id.ll_mine_collection);
        return follow(home, EasyWebActivity.class);
    }

    /** A GET on the stub as the logged-in user: its answer. */
    private static String get(String path) throws IOException {
        // Sends the current user's token as Authorization, as the app does.
        HttpURLConnection c = (HttpURLConnection) new URL(StubClient.URL + path).openConnection();
        c.setRequestProperty("Authorization", UserConfig.getCurrentUser().token);
        // getInputStream throws IOException on an error status, so a refused request fails the
        // test.
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static void idle() {
        // Advances the main looper clock by 100 ms and runs the tasks due in that time; anything
        // posted with a longer delay stays queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The WebView shown on the screen. */
    private static WebView web(Activity activity) {
        // Searches the whole decor view, so it finds the WebView inside fragments too.
        return webView(activity.getWindow().getDecorView());
    }

    private static JsMethod bridge(Activity activity) {
        // Typed as JsMethod for the shared calls; call() uses the untyped object so it can reach
        // methods only the host's own bridge class has.
        return (JsMethod) com.lornebex.ixdalio.teacher.AppTestSupport.bridge(activity);
    }

    /** Calls a bridge method that only the host's own bridge object has (by its name). */
    private static void call(Activity activity, String name, Object... args) {
        Object bridge = bridge(activity);
        // getMethods returns public methods only; every method matching the name and argument
        // count is invoked, and none matching silently does nothing.
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                try {
                    m.setAccessible(true);
                    m.invoke(bridge, args);
                } catch (ReflectiveOperationException e) {
                    // Turns reflective failures into test failures; an argument of the wrong type
                    // throws IllegalArgumentException, which is not caught here.
                    throw new AssertionError(e);
                }
            }
        }
        // Runs what the bridge method posted before the caller asserts.
        idle();
    }

    private static View fragmentView(HomeActivity home, Class<?> type) {
        // Returns the view of the first attached fragment of the given type, which is null if that
        // fragment has no view yet.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        // No such fragment fails the test, with the type's simple name as the message.
        throw new AssertionError(type.getSimpleName());
    }
}
