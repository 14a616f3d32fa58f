/*
 * Drives the community screens end to end: every test logs in, opens community cy1's web page or a
 * topic's page through the bridge's search call, fires a bridge method on that page, follows the
 * native screen, dialog or popup it opens, and then checks both the page's reaction (a reload or a
 * new URL) and what the stub backend stored. topicPage builds on communityPage, and both go
 * through open, which follows the started EasyWebActivity and runs the main looper for 100 ms.
 * Child screens report back through returnResult. Stored data is read back with stubGet through
 * topics, list and topic, while newTopic and api write to the stub directly with the logged-in
 * teacher's token.
 */
package com.lornebex.ixdalio.teacher.jobs;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.consts.UserConfig;
import com.lornebex.ixdalio.teacher.net.api.CommonService;
import com.lornebex.ixdalio.teacher.net.request.RequestCommunityComment;
import com.lornebex.ixdalio.teacher.net.request.RequestCommunityTopicReply;
import com.lornebex.ixdalio.teacher.net.request.RequestCommunityTopicTalk;
import com.lornebex.ixdalio.teacher.presenter.activity.HomeActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.community.CommunityTopicActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.community.TopicTalkActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.web.EasyWebActivity;
import com.lornebex.ixdalio.teacher.presenter.web.method.JsMethod;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.StubClient;

import static com.lornebex.ixdalio.teacher.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Publishing a topic, posting in a topic's discussion, replying to a
 * comment and the topic admin menu, each opened by the community pages' bridge calls.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityJobsTest {

    @Test
    public void publishesATopicWithPicturesFromTheAlbumAndTheCamera() {
        // With true as the second bridge argument the pin control iv_top is usable; the next test
        // passes false and finds it GONE.
        EasyWebActivity page = communityPage(logIn());
        ((JsMethod) bridge(page)).transToCommunityTopicActivity("cy1", true);
        CommunityTopicActivity write = follow(page, CommunityTopicActivity.class);
        TextView submit = write.findViewById(R.id.tv_title_right);
        // The submit button in the title bar starts unclickable while the form is empty.
        assertFalse(submit.isClickable());

        type(write, R.id.et_community_content, "先读封面，再猜故事。");
        // Content alone is refused, and the toast checked next is the one for a missing topic
        // title.
        submit(write);
        assertEquals("(・∀・*)话题的主题不可为空哦~", lastToast());
        type(write, R.id.et_community_title, "绘本导读的三个步骤");
        // Two album pictures plus the camera photo below make the 3 attachments asserted at the
        // end.
        pickInAlbum(write, R.id.ll_album, picture("a.png", 16), picture("b.png", 16));
        tap(write, R.id.ll_camera);
        takePhoto(write, 16);
        // Tapping iv_top is what makes the stored topic come back with top set to true.
        tap(write, R.id.iv_top);
        submit(write);
        // Sending goes to the stub asynchronously, so the test polls until the screen finishes
        // itself instead of checking at once.
        waitUntil("the topic to be sent", write::isFinishing);
        // Result code 103 is the one the community page answers, after returnResult, by loading a
        // URL ending in &tab=1.
        assertEquals(103, shadowOf(write).getResultCode());
        returnResult(page, write);

        assertTrue(shadowOf(web(page)).getLastLoadedUrl().endsWith("&tab=1"));
        // topics lists newest first, so index 0 is the topic just sent.
        JsonObject topic = topics("cy1").get(0).getAsJsonObject();
        assertEquals("绘本导读的三个步骤", topic.get("title").getAsString());
        assertEquals("先读封面，再猜故事。", topic.get("content").getAsString());
        assertTrue(topic.get("top").getAsBoolean());
        // fine stays false because nothing on this screen sets it.
        assertFalse(topic.get("fine").getAsBoolean());
        assertEquals(3, topic.getAsJsonArray("attachments").size());
    }

    @Test
    public void aTopicNeedsContentOrAPictureAndTheCameraNeedsPermission() {
        EasyWebActivity page = communityPage(logIn());
        ((JsMethod) bridge(page)).transToCommunityTopicActivity("cy1", false);
        CommunityTopicActivity write = follow(page, CommunityTopicActivity.class);
        assertEquals(View.GONE, write.findViewById(R.id.iv_top).getVisibility());
        type(write, R.id.et_community_title, "只有标题");
        // A title with no content and no picture is refused, and the screen stays open.
        submit(write);
        assertEquals("(・∀・*)话题内容不可为空哦~", lastToast());
        assertFalse(write.isFinishing());

        // Denying CAMERA in the shadow application makes the camera tap ask for permissions
        // instead of opening the camera.
        shadowOf(write.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        tap(write, R.id.ll_camera);
        // Under Robolectric the request only shows up as a started intent, so the answer is
        // delivered by hand with request code 202: the two storage grants are 0
        // (PERMISSION_GRANTED) and only the third, CAMERA, is denied.
        write.onRequestPermissionsResult(202, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, new int[]{0, 0, PackageManager.PERMISSION_DENIED});
        assertEquals("需要开启相机权限", lastToast());
        // the system's permission prompt opened, and no camera after the denial
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(write).getNextStartedActivity().getAction());
        // getNextStartedActivity removes each intent it returns, so this second call sees only
        // what was started after the permission prompt.
        assertNull(shadowOf(write).getNextStartedActivity());
    }

    @Test
    public void postsInATopicDiscussionAndThePageReloads() {
        HomeActivity home = logIn();
        // The topic is made directly on the stub, so this test starts from an existing topic with
        // no comments.
        String topicId = newTopic("讨论：晨读");
        EasyWebActivity page = topicPage(home, topicId);
        ((JsMethod) bridge(page)).transToTopicTalkActivity(topicId);
        TopicTalkActivity talk = follow(page, TopicTalkActivity.class);
        TextView submit = talk.findViewById(R.id.tv_title_right);
        // Even while the button is unclickable, submitting gives the empty-discussion toast.
        assertFalse(submit.isClickable());
        submit(talk);
        assertEquals("(・∀・*)讨论内容不可为空哦~", lastToast());

        type(talk, R.id.et_community_content, "我们班每天晨读十分钟。");
        pickInAlbum(talk, R.id.ll_album, picture("c.png", 16));
        // Content plus one picture is enough to make submit clickable.
        assertTrue(submit.isClickable());
        // The count is taken just before sending, so the later check measures exactly the one
        // reload this post causes.
        int reloads = shadowOf(web(page)).getReloadInvocations();
        submit(talk);
        waitUntil("the post to be sent", talk::isFinishing);
        // With result code 102 the topic page reloads once after returnResult, which is counted
        // below.
        assertEquals(102, shadowOf(talk).getResultCode());
        returnResult(page, talk);

        assertEquals(reloads + 1, shadowOf(web(page)).getReloadInvocations());
        // Comments live at getComments/<topicId>/u1; the topic had none before, so index 0 is the
        // new post.
        JsonObject post = list("/rest/ixdalio/getComments/" + topicId + "/u1").get(0).getAsJsonObject();
        assertEquals("我们班每天晨读十分钟。", post.get("content").getAsString());
        assertEquals(1, post.getAsJsonArray("attachments").size());
    }

    @Test
    public void repliesToACommentOnceAndThePageReloads() {
        HomeActivity home = logIn();
        String topicId = newTopic("讨论：书单");
        // api() sets the stub token to the current teacher, so this comment is the teacher's own.
        api().createComment(new RequestCommunityTopicTalk("", topicId, "推荐《小王子》")).toBlocking().single();
        String commentId = list("/rest/ixdalio/getComments/" + topicId + "/u1").get(0).getAsJsonObject().get("id").getAsString();
        RequestCommunityTopicReply byStudent = new RequestCommunityTopicReply();
        byStudent.setCommentId(commentId);
        byStudent.setContent("我也想读");
        byStudent.setCreateUserId("st1");
        // The token is cleared before the direct call, so the reply is stored with createUserId
        // st1 and not as the teacher.
        StubClient.token = null;
        StubClient.service(CommonService.class).createCommentDialog(byStudent).toBlocking().single();
        String dialogs = "/rest/ixdalio/getCommentDialogs/" + commentId + "/u1";
        // The dialog list is read oldest first here: st1's reply is at 0, and the teacher's answer
        // is expected at 1 below.
        String replyId = list(dialogs).get(0).getAsJsonObject().get("id").getAsString();
        EasyWebActivity page = topicPage(home, topicId);
        ((JsMethod) bridge(page)).showReplyDialog(commentId, replyId, "张小明", "我也想读", 0);
        // Idling the main looper lets the dialog that the bridge call asked for show before it is
        // fetched.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("张小明", ((TextView) dialog.findViewById(R.id.tv_reply_object_content)).getText().toString());

        // An empty reply is refused before anything is sent.
        dialog.findViewById(R.id.tv_reply).performClick();
        assertEquals("(・∀・*)回复内容不可为空哦~", lastToast());
        ((EditText) dialog.findViewById(R.id.et_reply_content)).setText("同意，适合三年级。");
        int reloads = shadowOf(web(page)).getReloadInvocations();
        // Two clicks in a row: the second gets the already-clicked toast, so only one reply goes
        // out, and the single reload and single new dialog entry below confirm it.
        dialog.findViewById(R.id.tv_reply).performClick();
        dialog.findViewById(R.id.tv_reply).performClick();
        assertEquals("已经点过一次了哦！", lastToast());
        // The dialog dismisses itself once the stub has answered.
        waitUntil("the reply to be sent", () -> !dialog.isShowing());

        assertEquals(reloads + 1, shadowOf(web(page)).getReloadInvocations());
        JsonObject reply = list(dialogs).get(1).getAsJsonObject();
        assertEquals("同意，适合三年级。", reply.get("dialogContent").getAsString());
        assertEquals("to the reply's writer", "st1", reply.getAsJsonObject("dialogUser").get("id").getAsString());
    }

    @Test
    public void theTopicMenuPinsMarksFineAndDeletes() {
        HomeActivity home = logIn();
        String topicId = newTopic("管理：待处理");
        EasyWebActivity page = topicPage(home, topicId);
        // Pin and fine each reload the page once, which is why the wait below expects reloads + 2.
        int reloads = shadowOf(web(page)).getReloadInvocations();

        // Each menu call reopens the admin popup through the bridge and clicks one item by its
        // title.
        menu(page, topicId, "置顶");
        waitUntil("the topic to be pinned", () -> topic(topicId).get("top").getAsBoolean());
        menu(page, topicId, "加精");
        waitUntil("the topic to be marked fine", () -> topic(topicId).get("fine").getAsBoolean());
        waitUntil("the page to reload", () -> shadowOf(web(page)).getReloadInvocations() == reloads + 2);
        // Deleting closes the topic page with result code 102, and the topic is gone from cy1's
        // list.
        menu(page, topicId, "删除");
        waitUntil("the topic page to close", page::isFinishing);
        assertNull(topic(topicId));
        assertEquals(102, shadowOf(page).getResultCode());
    }

    /** The community tab, and community cy1's page opened from its list there (bridge "search", type 0). */
    private static EasyWebActivity communityPage(HomeActivity home) {
        // Switching to the community tab comes first; the community page is then opened through
        // the home screen's bridge.
        tap(home, R.id.rb_bottom_community);
        return open(home, page("community", "&communityId=cy1&userId=u1"));
    }

    /** A topic's page, opened from its row on community cy1's page. */
    private static EasyWebActivity topicPage(HomeActivity home, String topicId) {
        return open(communityPage(home), page("topic", "&communityId=cy1&topicId=" + topicId + "&userId=u1"));
    }

    private static EasyWebActivity open(Activity from, String url) {
        ((JsMethod) bridge(from)).search(0, url);
        EasyWebActivity page = follow(from, EasyWebActivity.class);
        // The 100 ms idle lets the new page's posted work run before the caller uses the page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return page;
    }

    /** A community page's address, as the pages build it (common.js page()). */
    private static String page(String name, String query) {
        // Authorization carries the current user's token, so a user must be logged in before any
        // page address is built.
        return "webApp/webapp_hybrid/views/community/" + name + ".html?Authorization=" + UserConfig.getCurrentUser().token + query;
    }

    /** The page shows the topic's admin menu (all three items), and the item is picked. */
    private static void menu(EasyWebActivity page, String topicId, String item) {
        // The method is called by reflection with the three admin flags true so that the popup
        // holds all three items; any reflection failure becomes an IllegalStateException and fails
        // the test.
        try {
            java.lang.reflect.Method call = bridge(page).getClass().getMethod("setTopicDataBeforeTitle", String.class,
                    String.class, boolean.class, boolean.class, boolean.class);
            call.setAccessible(true);
            // The title passed is fixed and matches the only topic the calling test made.
            call.invoke(bridge(page), topicId, "管理：待处理", true, true, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The popup the bridge call opened is the latest one the shadow application recorded.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = list(popup.getContentView());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Items are matched by MenuItem title; a title that matches nothing clicks nothing and
            // throws nothing.
            if (item.equals(((MenuItem) list.getAdapter().getItem(i)).getTitle().toString())) {
                // The item's view is built fresh from the adapter, and both position and id are
                // passed as i.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search that returns the first ListView in the tree, or null when there is none.
     */
    private static ListView list(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        // The instanceof check sits inside the loop condition, so a plain View is never cast and
        // just ends the search on that branch.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = list(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    private static void returnResult(Activity parent, Activity child) {
        // receiveResult matches the child's intent to the parent's earlier start request to find
        // its request code, then hands the child's result code and data to the parent's
        // onActivityResult.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static android.webkit.WebView web(Activity activity) {
        return webView(activity.getWindow().getDecorView());
    }

    private static CommonService api() {
        // StubClient.token is static, so it stays set for later direct calls until something
        // changes it, as the reply test does when it sets it to null.
        StubClient.token = UserConfig.getCurrentUser().token;
        return StubClient.service(CommonService.class);
    }

    /** A topic of the logged-in teacher in community cy1, made on the stub; its id. */
    private static String newTopic(String title) {
        api().communityTopic(new RequestCommunityComment("", "cy1", "内容", title)).toBlocking().single();
        // Blocks on the stub call first, so the newest-first list already holds the new topic at
        // index 0.
        return topics("cy1").get(0).getAsJsonObject().get("id").getAsString();
    }

    /** The topics of a community on the stub, newest first, as the community page reads them. */
    private static JsonArray topics(String communityId) {
        return stubGet("/rest/sxreaderapp/communityTopics/" + communityId).getAsJsonArray("data");
    }

    /** A page list of the stub (comments, replies). */
    private static JsonArray list(String path) {
        return stubGet(path).getAsJsonObject("data").getAsJsonArray("list");
    }

    private static JsonObject topic(String id) {
        // Linear scan of cy1's topics; it returns null once the topic is gone, which the delete
        // test relies on.
        for (com.google.gson.JsonElement t : topics("cy1")) {
            if (id.equals(t.getAsJsonObject().get("id").getAsString())) {
                return t.getAsJsonObject();
            }
        }
        return null;
    }
}
