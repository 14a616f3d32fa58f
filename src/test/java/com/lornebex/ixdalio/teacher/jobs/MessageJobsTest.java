/*
 * Robolectric tests for the message center, opening each kind of message, and the push and
 * connectivity receivers, all run against a stub backend through StubClient. stub(account) logs in
 * and sets the static StubClient.token that later stub calls carry, and logOut clears it after
 * each test. send posts task notices so a test owns the messages it reads. message(...) and unread
 * read the stub's state back, while tabs, badge and opened read what the screens show or start.
 * Each test seeds messages, drives the UI through the AppTestSupport helpers and waitUntil, then
 * compares the screen, the started intents and the stub's counts.
 */
package com.lornebex.ixdalio.teacher.jobs;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.google.android.material.tabs.TabLayout;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.net.api.CommonService;
import com.lornebex.ixdalio.teacher.net.request.RequestLogin;
import com.lornebex.ixdalio.teacher.net.request.RequestSendTaskNotices;
import com.lornebex.ixdalio.teacher.net.response.MessageListResponse;
import com.lornebex.ixdalio.teacher.presenter.activity.HomeActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.mine.MessageCenterActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.mine.MessageEmptyActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.web.EasyWebActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.web.SingleWebActivity;
import com.lornebex.ixdalio.teacher.presenter.fragment.MessageFragment;
import com.lornebex.ixdalio.teacher.presenter.receiver.PopupPushActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import backend.StubClient;
import okhttp3.ResponseBody;

import static com.lornebex.ixdalio.teacher.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The message center (tabs, paging, read marks, clear all, badges), opening each kind of message,
 * and the push receivers. Messages the test reads or marks are sent to the seed teacher first
 * (the task-notice route), so other tests' reading doesn't matter.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {

    @After
    public void logOut() {
        // Without this, the next test's first stub calls would still carry the previous login.
        StubClient.token = null;
    }

    private static CommonService stub(String account) {
        CommonService service = StubClient.service(CommonService.class);
        // The login answer's event token becomes the static StubClient.token, so every service
        // call made after this, through any stub instance, acts as this account until the token
        // changes again.
        StubClient.token = service.login(new RequestLogin("", "", PASSWORD, account)).toBlocking().single().data.event.token;
        return service;
    }

    private static CommonService stub() {
        return stub(TEACHER);
    }

    /** Sends a teacher (user id) an unread task message. */
    private static void send(String userId, String title, String action, String targetId) {
        // Always sent while logged in as TEACHER, because stub() runs first. The content is the
        // title plus a fixed suffix, and the recipient list holds only userId. The body is closed
        // once read.
        ResponseBody ok = stub().sendTaskNotices(new RequestSendTaskNotices(action, title + "的内容", "", targetId,
                Collections.singletonList(userId), "u1", title)).toBlocking().single();
        ok.close();
    }

    /**
     * Defaults the recipient to "u1", the user id the other helpers use for the seed teacher.
     */
    private static void send(String title, String action, String targetId) {
        send("u1", title, action, targetId);
    }

    /** The seed teacher's message of that title on the stub. */
    private static MessageListResponse.DataBean.MessageItemBean message(String title) {
        return message(TEACHER, "u1", title);
    }

    /**
     * Tries list types 0, 1 and 2 in turn, fetching one page of up to 200 messages per type, and
     * returns the first exact title match. If nothing matches it returns null, so a caller reading
     * messageStatus fails with a NullPointerException. It logs in again for each type.
     */
    private static MessageListResponse.DataBean.MessageItemBean message(String account, String userId, String title) {
        for (int type = 0; type < 3; type++) {
            MessageListResponse.DataBean data = stub(account).getMsgList(userId, type, 1, 200).toBlocking().single().data;
            for (MessageListResponse.DataBean.MessageItemBean m : data.list) {
                if (title.equals(m.title)) {
                    return m;
                }
            }
        }
        return null;
    }

    private static int unread() {
        // The seed teacher's total unread count, read after a fresh TEACHER login.
        return stub().getMessageNum("u1").toBlocking().single().data.totalMsgNum;
    }

    /**
     * A second teacher account whose user id is "usc", so messageCenter can clear all messages
     * without touching the seed teacher's.
     */
    private static final String OTHER = "teachersc";

    /**
     * Selects the tab, then looks for the attached MessageFragment whose "index" argument equals
     * type. The titles in stubTabs put platform at 0, task at 1 and interaction at 2. If no such
     * fragment is attached it throws AssertionError.
     */
    private static View tab(MessageCenterActivity center, int type) {
        TabLayout tabs = center.findViewById(R.id.cm_tab_layout);
        tabs.getTabAt(type).select();
        // The condition is already true, so this call only lets the selection take effect before
        // the fragments are listed.
        waitUntil("the tab", () -> true);
        for (Fragment f : center.getSupportFragmentManager().getFragments()) {
            if (f instanceof MessageFragment && f.getArguments().getInt("index") == type) {
                return f.getView();
            }
        }
        throw new AssertionError("no tab " + type);
    }

    /** Taps the message of that title in the tab's list. */
    private static void open(MessageCenterActivity center, int type, String title) {
        RecyclerView list = tab(center, type).findViewById(R.id.recyclerView);
        // The list fills asynchronously, so the item is awaited before it is clicked.
        waitUntil(title, () -> itemWith(list, title) != null);
        itemWith(list, title).performClick();
        waitUntil("the tap", () -> true);
    }

    /** The tab titles with their badge numbers, as shown. */
    private static java.util.List<String> tabs(MessageCenterActivity center) {
        // The strings come out in view order: each tab's title, followed by its badge number when
        // one is shown.
        return texts((View) center.findViewById(R.id.cm_tab_layout));
    }

    /** The tab titles with the stub's unread counts, as the badges show them. */
    private static java.util.List<String> stubTabs() {
        // Builds the expected tab strings from OTHER's unread counts on the stub, which
        // stub(OTHER) also makes the active login.
        com.lornebex.ixdalio.teacher.net.response.MessageCountResponse.MessageCountEntity n = stub(OTHER).getMessageNum("usc").toBlocking().single().data;
        java.util.List<String> out = new java.util.ArrayList<>();
        String[] titles = {"平台消息", "任务消息", "互动消息"};
        int[] counts = {n.systemMsgNum, n.taskMsgNum, n.interactionMsgNum};
        for (int i = 0; i < 3; i++) {
            out.add(titles[i]);
            if (counts[i] > 0) {
                // A zero count adds no entry. Above 99 the badge shows "99+". For example, counts
                // 0, 21 and 0 give the platform title, the task title, "21" and the interaction
                // title.
                out.add(counts[i] > 99 ? "99+" : String.valueOf(counts[i]));
            }
        }
        return out;
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call checks only the screen
     * started since the last call. The result is the intent's "url" extra, or null if it has none.
     */
    private static String opened(Activity from, Class<?> screen) {
        waitUntil("a screen", () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next.getStringExtra("url");
    }

    @Test
    public void messageCenter() {
        // Twenty-one notices fill the first page of 20 and leave one for the next page.
        for (int i = 1; i <= 21; i++) {
            send("usc", "阅读提醒" + i, "Task_Teacher_Submit", "tw2");
        }
        send("usc", "账号提醒", "System_Account", "");
        HomeActivity home = logInAs(OTHER);
        tap(home, R.id.rb_bottom_mine);
        tap(home, R.id.fl_homepage_message_mine);
        // The home screen's started intent is built through a controller so the test can later
        // pause and resume the center.
        ActivityController<MessageCenterActivity> screen = Robolectric.buildActivity(MessageCenterActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        MessageCenterActivity center = screen.get();
        // no platform messages
        waitUntil("the empty text", () -> texts(tab(center, 0)).contains("暂无消息！"));

        // the task tab: 20 a page, the next page on pulling up; account notices are read by showing them
        View tasks = tab(center, 1);
        RecyclerView list = tasks.findViewById(R.id.recyclerView);
        waitUntil("a page", () -> list.getAdapter().getItemCount() == 20);
        ((SmartRefreshLayout) tasks.findViewById(R.id.refresh_layout)).autoLoadMore();
        waitUntil("the next page", () -> list.getAdapter().getItemCount() > 20);
        // Nothing opens this notice; it counts as read only because the task tab showed it.
        waitUntil("read", () -> message(OTHER, "usc", "账号提醒").messageStatus == 1);
        // the tab badges show the unread counts (fetched on each return to the screen)
        screen.pause().resume();
        waitUntil("the badges", () -> tabs(center).equals(stubTabs()));
        // More than three entries means at least one badge is shown, so the equality above was not
        // met with every count at zero.
        assertTrue(tabs(center).size() > 3);

        tap(center, R.id.tv_clear_all_message);
        // Clear all removes every badge, leaving only the three titles.
        waitUntil("no badges", () -> tabs(center).equals(java.util.List.of("平台消息", "任务消息", "互动消息")));
        assertEquals(0, stub(OTHER).getMessageNum("usc").toBlocking().single().data.totalMsgNum);
        // A notice that was never opened is still marked read by clear all.
        assertEquals(1, message(OTHER, "usc", "阅读提醒1").messageStatus);
    }

    @Test
    public void openMessages() {
        send("作业提醒", "Task_Student_Push1", "tw1");
        // tw404 is the target of the message that should end in the missing-task toast instead of
        // a screen.
        send("旧任务提醒", "Task_Student_Push3", "tw404");
        send("优秀作品", "Task_Student_Article_Appraising", "w1");
        HomeActivity home = logIn();
        tap(home, R.id.iv_homepage_message);
        MessageCenterActivity center = follow(home, MessageCenterActivity.class);
        // The platform messages opened below come from the stub's own data; this test does not
        // send them.
        waitUntil("the messages", () -> texts(center).contains("系统升级通知"));

        // Each open is followed by opened(), which consumes that tap's started intent before the
        // next tap.
        open(center, 0, "系统升级通知");
        assertTrue(opened(center, EasyWebActivity.class).contains("information/informationDetail.html"));
        open(center, 0, "阅读月活动");
        assertTrue(opened(center, SingleWebActivity.class).endsWith("/pages/reading-month"));
        open(center, 0, "新上架听书");
        assertTrue(opened(center, EasyWebActivity.class).contains("homepage/audiobook_list.html"));
        open(center, 0, "新上架电子书");
        assertTrue(opened(center, EasyWebActivity.class).contains("homepage/allBooks.html"));
        open(center, 0, "寒假阅读活动");
        assertTrue(opened(center, EasyWebActivity.class).contains("information/informationDetail.html"));
        waitUntil("read by group", () -> message("寒假阅读活动").messageStatus == 1);

        open(center, 1, "优秀作品");
        assertTrue(opened(center, EasyWebActivity.class).contains("homepage/worksOfExcellenceLDetail.html"));
        open(center, 1, "作业提醒");
        assertTrue(opened(center, EasyWebActivity.class).contains("assignment/tea_stuHomeworkDetail.html"));
        // Checked without waiting, so the message is already marked read on the stub by the time
        // the detail screen has started.
        assertEquals(1, message("作业提醒").messageStatus);
        open(center, 1, "旧任务提醒");
        waitUntil("the toast", () -> "该任务不存在！".equals(lastToast()));

        open(center, 2, "李小红回复了你的书评");
        assertTrue(opened(center, EasyWebActivity.class).contains("sxAppBookDetail/bookComment.html"));
        open(center, 2, "你的书评被点赞");
        // Only the class check inside opened matters here; this message carries no url.
        opened(center, MessageEmptyActivity.class);
        open(center, 2, "张小明评论了你");
        assertEquals("快去阅读器查看详情吧！", lastToast());
        // The toast-only case starts nothing, and the opened() calls above left the queue empty.
        assertNull(shadowOf(center).peekNextStartedActivity());
    }

    /**
     * Mimics the push SDK's broadcast, limited to this app's package. The whole message is
     * serialized with Gson into "extraMap", so the receiver routes by the bean's current fields;
     * the title and content are also sent as "title" and "summary".
     */
    private static Intent push(String action, String type, MessageListResponse.DataBean.MessageItemBean m) {
        Intent intent = new Intent(action).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        intent.putExtra(MessageReceiver.EXTRA_TYPE, type);
        intent.putExtra("title", m.title);
        intent.putExtra("summary", m.content);
        intent.putExtra("extraMap", new com.google.gson.Gson().toJson(m));
        return intent;
    }

    private static String badge(HomeActivity home) {
        TextView count = home.findViewById(R.id.tv_total_message_count);
        // A hidden badge reads as "", the same as unreadBadge gives for zero.
        return count.getVisibility() == View.VISIBLE ? count.getText().toString() : "";
    }

    private static String unreadBadge() {
        int n = unread();
        // Same format as the tab badges: 0 gives "", 5 gives "5", and 120 gives "99+".
        return n > 99 ? "99+" : n > 0 ? String.valueOf(n) : "";
    }

    @Test
    public void pushReceiverRefreshesAndOpens() {
        HomeActivity home = logIn();
        // Waits for the first badge to settle, so each later wait reflects the broadcast just
        // sent.
        waitUntil("the badge", () -> badge(home).equals(unreadBadge()));
        send("家长会通知", "System_Activity_Notice", "");
        MessageListResponse.DataBean.MessageItemBean notice = message("家长会通知");
        RuntimeEnvironment.getApplication().sendBroadcast(push(MessageReceiver.ACTION_RECEIVE, "notification", notice));
        waitUntil("the badge", () -> badge(home).equals(unreadBadge()));

        send("班级通知", "System_Activity_Notice", "");
        // Both the "notification" and "message" push types lead to a badge refresh.
        RuntimeEnvironment.getApplication().sendBroadcast(push(MessageReceiver.ACTION_RECEIVE, "message", message("班级通知")));
        waitUntil("the badge", () -> badge(home).equals(unreadBadge()));

        assertEquals(EasyWebActivity.class.getName(), pushOpened(notice));
        waitUntil("read", () -> message("家长会通知").messageStatus == 1);

        // Only the local bean changes; push() serializes it afresh, so the opened notification now
        // routes as an account notice.
        notice.targetAction = "System_Account";
        assertEquals(MessageCenterActivity.class.getName(), pushOpened(notice));
        // a web link, and a review whose comment is gone, open from the receiver's context too
        assertEquals(SingleWebActivity.class.getName(), pushOpened(message("阅读月活动")));
        assertEquals(MessageEmptyActivity.class.getName(), pushOpened(message("你的书评被点赞")));
    }

    /** Opens the message's notification as the push SDK does; the screen it starts. */
    private static String pushOpened(MessageListResponse.DataBean.MessageItemBean m) {
        // An opened notification starts its screen from the application context, so the intent is
        // read from the application's shadow rather than an activity's.
        RuntimeEnvironment.getApplication().sendBroadcast(push(MessageReceiver.ACTION_OPENED, null, m));
        waitUntil("opened", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void vendorPushOpensHomeThenTheMessage() {
        logIn();
        send("新学期通知", "System_Release_Note", "");
        // An intent with an empty action, launched straight into PopupPushActivity instead of
        // broadcast.
        Intent tapped = push("", null, message("新学期通知"));
        PopupPushActivity popup = start(PopupPushActivity.class, tapped);
        HomeActivity home = follow(popup, HomeActivity.class);
        // The popup hands off to the home screen and finishes, and the home screen then opens the
        // message itself.
        assertTrue(popup.isFinishing());
        assertTrue(opened(home, EasyWebActivity.class).contains("information/informationDetail.html"));
    }

    @Test
    public void badgeFollowsNewMessagesAndConnectivityAtMostEveryFiveSeconds() {
        HomeActivity home = logIn();
        waitUntil("the badge", () -> badge(home).equals(unreadBadge()));
        send("课堂提醒", "", "");
        // A connectivity change makes the home screen fetch the unread count again.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitUntil("the badge", () -> badge(home).equals(unreadBadge()));

        String before = badge(home);
        // A second connectivity broadcast right after the first changes nothing, so the badge
        // keeps its old value although a new message is unread.
        send("课后提醒", "", "");
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitUntil("the broadcast", () -> true);
        assertEquals(before, badge(home));

        // The app's own message action refreshes the badge even inside that five-second window.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(
                com.lornebex.ixdalio.teacher.presenter.receiver.message.MessageReceiver.ACTION_RECEIVER_MESSAGE));
        waitUntil("the badge", () -> badge(home).equals(unreadBadge()));
    }
}
