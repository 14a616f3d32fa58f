/*
 * Robolectric tests that drive the teacher app's reading-task screens end to end against a stub
 * backend, then check both what the screens show and what the stub stored. Each test logs in,
 * moves between activities by tapping views and following the intents they start, and waits on
 * asynchronous loads with waitUntil. Results from a finished screen reach its starter only when
 * returnResult hands them over. The stub's task list, read over HTTP by tasks(), comes back newest
 * first, so index 0 is the task a test has just published. The title-right helper sleeps real
 * time, so each publish step costs over two seconds.
 */
package com.lornebex.ixdalio.teacher.jobs;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.consts.UserConfig;
import com.lornebex.ixdalio.teacher.net.api.CommonService;
import com.lornebex.ixdalio.teacher.net.request.RequestTaskCreate;
import com.lornebex.ixdalio.teacher.presenter.activity.HomeActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.search.SearchActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.task.BookUploadActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.task.ReleaseChallengeTaskActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.task.ReleaseReadTaskActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.task.ReleaseReadWriteTaskActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.task.SearchTaskBookActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.task.TaskAddBookActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.task.TaskAnswerDetailActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.task.TaskQuPreviewActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.task.TaskQuSelectActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.task.TaskReviewActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.task.TaskTypeChoiceActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.web.EasyWebActivity;
import com.lornebex.ixdalio.teacher.presenter.web.WebUrlManager;
import com.lornebex.ixdalio.teacher.presenter.web.method.JsMethod;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;
import java.util.function.Predicate;

import backend.StubClient;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static com.lornebex.ixdalio.teacher.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The reading-task jobs, from the task tab's "+" through the release screens, the book picker, the
 * question picker, and the task detail page's menu and bridge calls. A tall screen, so that the
 * lists show all their rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class TaskJobsTest {

    /**
     * Checks the release screen's validations in the order it applies them: a book first, then an
     * end date. The task name that the chosen book fills in is replaced before the task is
     * published. ifReaction 0 marks this plain read type, where the other tests use 1 for
     * read-write and 2 for challenge.
     */
    @Test
    public void publishReadTask() {
        HomeActivity home = logIn();
        TaskTypeChoiceActivity choice = choice(home, R.id.card_view_read_task);
        ReleaseReadTaskActivity release = follow(choice, ReleaseReadTaskActivity.class);
        // The class rows load from the stub after the screen opens, so the test waits for a known
        // class before tapping anything.
        waitUntil("the classes", () -> texts(release).contains("三年级2班"));
        titleRight(release, R.id.tv_title_right);
        assertEquals("请先选择一本书", lastToast());

        tap(release, R.id.ll_add_book);
        TaskAddBookActivity add = follow(release, TaskAddBookActivity.class);
        waitUntil("the store books", () -> row(add, "稻草人") != null);
        // Choosing a store book finishes the picker and fills the task name with the title in book
        // quotes, as the next assertion shows.
        tapInRow(add, "小蝌蚪找妈妈", R.id.btn_submit);
        assertTrue(add.isFinishing());
        assertEquals("《小蝌蚪找妈妈》", text(release, R.id.et_task_name));
        assertEquals("更换书籍", text(release, R.id.btn_submit));

        titleRight(release, R.id.tv_title_right);
        assertEquals("请选择任务截止时间", lastToast());
        pickEndDate(release, 1);
        type(release, R.id.et_task_name, "周末读《小蝌蚪找妈妈》");
        titleRight(release, R.id.tv_title_right);
        waitUntil("publishing", () -> "发布成功".equals(lastToast()));
        // Publishing finishes both the release screen and the type choice beneath it.
        assertTrue(release.isFinishing() && choice.isFinishing());
        JsonObject task = tasks().get(0).getAsJsonObject();
        assertEquals("周末读《小蝌蚪找妈妈》", task.get("taskTitle").getAsString());
        assertEquals(0, task.get("ifReaction").getAsInt());
        // Both classes were left ticked, so two go out with the task.
        assertEquals(2, task.getAsJsonArray("classList").size());
        assertEquals(day(1), task.get("endTime").getAsString());

        // the published task is no longer a draft: the next new task starts empty
        ReleaseReadTaskActivity next = follow(choice(home, R.id.card_view_read_task), ReleaseReadTaskActivity.class);
        waitUntil("the classes", () -> texts(next).contains("三年级2班"));
        // The add-book row still showing means the new screen started with no book.
        assertTrue(next.findViewById(R.id.ll_add_book).isShown());
        // back asks before leaving
        next.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The back key is held by a confirmation dialog instead of finishing the screen.
        assertFalse(next.isFinishing());
        dialogTap(R.id.dialog_confirm);
        assertTrue(next.isFinishing());
    }

    @Test
    public void publishReadWriteTaskWithBookFoundBySearch() {
        ReleaseReadWriteTaskActivity release = follow(choice(logIn(), R.id.card_view_read_write_task), ReleaseReadWriteTaskActivity.class);
        waitUntil("the classes", () -> texts(release).contains("三年级2班"));
        // a class unticked before the book is added stays unticked when the rows are bound again
        tapText(release, "三年级2班");
        tap(release, R.id.ll_add_book);
        TaskAddBookActivity add = follow(release, TaskAddBookActivity.class);
        // The add-book screen's right title icon opens the search screen, which then opens the
        // search result list.
        titleRight(add, R.id.iv_title_right);
        SearchActivity search = follow(add, SearchActivity.class);
        type(search, R.id.et_search, "叶圣陶");
        tap(search, R.id.tv_title_search);
        SearchTaskBookActivity found = follow(search, SearchTaskBookActivity.class);
        waitUntil("the books found", () -> row(found, "稻草人") != null);
        // The search term matches one store book and leaves out the other.
        assertNull(row(found, "小蝌蚪找妈妈"));
        tapInRow(found, "稻草人", R.id.btn_submit);
        // Picking a found book finishes all three screens stacked above the release screen.
        assertTrue(found.isFinishing() && search.isFinishing() && add.isFinishing());
        assertEquals("稻草人", text(release, R.id.tv_book_name));
        assertEquals("更换书籍", text(release, R.id.btn_submit));

        // The name is cleared after the book filled it, so once a date is set the empty-name check
        // is the one that fires.
        type(release, R.id.et_task_name, "");
        pickEndDate(release, 3);
        titleRight(release, R.id.tv_title_right);
        assertEquals("任务名称不能为空", lastToast());
        type(release, R.id.et_task_name, "读《稻草人》写读后感");
        // a task goes to one class at least: the last checked class stays checked
        tapText(release, "三年级1班");
        // 三年级2班 was unticked earlier, so unticking 三年级1班 would leave no class. The screen refuses
        // and keeps it checked.
        assertEquals("最少选择一个班级", lastToast());
        titleRight(release, R.id.tv_title_right);
        waitUntil("publishing", () -> "发布成功".equals(lastToast()));
        JsonObject task = tasks().get(0).getAsJsonObject();
        assertEquals("读《稻草人》写读后感", task.get("taskTitle").getAsString());
        assertEquals(1, task.get("ifReaction").getAsInt());
        // Only the class that is still checked is sent.
        assertEquals("三年级1班", task.getAsJsonArray("classList").get(0).getAsJsonObject().get("className").getAsString());
        assertEquals(1, task.getAsJsonArray("classList").size());
        assertEquals(day(3), task.get("endTime").getAsString());
    }

    @Test
    public void publishChallengeTaskWithQuestionsPickedByHand() {
        ReleaseChallengeTaskActivity release = challengeWithBook(logIn());
        pickEndDate(release, 2);
        titleRight(release, R.id.tv_title_right);
        // With a book and a date already set, missing questions is the next check.
        assertEquals("请完成选题后发布任务", lastToast());
        assertEquals("更换书籍", text(release, R.id.btn_submit));

        tap(release, R.id.btn_select_question);
        TaskQuSelectActivity select = follow(release, TaskQuSelectActivity.class);
        waitUntil("the questions", () -> texts(select).contains("共3题"));
        tap(select, R.id.tv_preview);
        // Previewing with nothing selected only shows a toast and starts no screen.
        assertEquals("当前未选择题目", lastToast());
        // Tapping a row's content view selects that question. Two rows give the count of 2
        // asserted next.
        tapInRow(select, "小蝌蚪最先遇到的是谁？", R.id.rl_content_view);
        tapInRow(select, "青蛙妈妈的衣裳是什么颜色？", R.id.rl_content_view);
        assertTrue(texts(select).contains("已选择2道题"));
        tap(select, R.id.tv_preview);
        // The preview starts asynchronously, so the test waits for a queued intent before
        // following it.
        waitUntil("the preview", () -> shadowOf(select).peekNextStartedActivity() != null);
        TaskQuPreviewActivity preview = follow(select, TaskQuPreviewActivity.class);
        waitUntil("the selected questions", () -> row(preview, "青蛙妈妈的衣裳是什么颜色？") != null);
        // A question that was not selected does not appear in the preview.
        assertNull(row(preview, "小蝌蚪长成青蛙的过程中长出了什么？"));
        tap(preview, R.id.tv_submit);
        waitUntil("the submit", preview::isFinishing);
        // The results are handed up two levels by hand: preview to selector, then selector to
        // release screen.
        returnResult(select, preview);
        returnResult(release, select);
        waitUntil("the question count", () -> texts(release).contains("已选2道题"));
        type(release, R.id.et_task_des, "读完再答题");
        // Unticking a class gives the draft a changed class set as well.
        tapText(release, "三年级2班");

        // the screen made anew (the system's restore) shows the draft, questions included
        ReleaseChallengeTaskActivity again = start(ReleaseChallengeTaskActivity.class, release.getIntent());
        // This instance received no activity results, so the question count and the book title can
        // only come from the stored draft.
        waitUntil("the draft", () -> texts(again).contains("已选2道题") && texts(again).contains("小蝌蚪找妈妈"));
        // the count shows from the draft at once; the selection that is published loads after it
        waitUntil("the draft's questions", () -> !"".equals(ReflectionHelpers.getField(again, "questionIdS")));
        // The end date and the description also come back from the draft.
        assertEquals(day(2), text(again, R.id.tv_task_date_end));
        assertEquals("读完再答题", text(again, R.id.et_task_des));
        titleRight(again, R.id.tv_title_right);
        waitUntil("publishing", () -> "发布成功".equals(lastToast()));
        JsonObject task = tasks().get(0).getAsJsonObject();
        assertEquals(2, task.get("ifReaction").getAsInt());
        // questionNum counts the two questions picked by hand.
        assertEquals(2, task.get("questionNum").getAsInt());
    }

    @Test
    public void questionsPickedAutomatically() {
        ReleaseChallengeTaskActivity release = challengeWithBook(logIn());
        tap(release, R.id.btn_select_question);
        TaskQuSelectActivity select = follow(release, TaskQuSelectActivity.class);
        waitUntil("the questions", () -> texts(select).contains("共3题"));
        tap(select, R.id.tv_auto_generate_question);
        // The latest dialog is the count prompt that the auto-generate tap just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_content)).setText("4");
        dialog.findViewById(R.id.tv_sure).performClick();
        // The book has 3 questions, so 4 is out of range; the dialog stays open for another try.
        assertEquals("请输入1到3之间的题目数量", lastToast());
        ((EditText) dialog.findViewById(R.id.et_content)).setText("2");
        // 2 lies within 1 to 3, so the generated selection goes straight to the preview.
        dialog.findViewById(R.id.tv_sure).performClick();
        waitUntil("the preview", () -> shadowOf(select).peekNextStartedActivity() != null);
        TaskQuPreviewActivity preview = follow(select, TaskQuPreviewActivity.class);
        waitUntil("two questions", () -> texts(preview).contains("共选择2道题"));
        tap(preview, R.id.tv_submit);
        waitUntil("the submit", preview::isFinishing);
        returnResult(select, preview);
        returnResult(release, select);
        waitUntil("the question count", () -> texts(release).contains("已选2道题"));
    }

    @Test
    public void uploadLocalBookAndEssay() throws Exception {
        // The upload screen lists these files from the emulated external storage's Books
        // directory.
        File dir = new File(Environment.getExternalStorageDirectory(), "Books");
        dir.mkdirs();
        Files.write(new File(dir, "小王子.epub").toPath(), "epub".getBytes());
        Files.write(new File(dir, "我的作文.doc").toPath(), "doc".getBytes());
        Files.write(new File(dir, "readme.txt").toPath(), "txt".getBytes());
        ReleaseReadTaskActivity release = follow(choice(logIn(), R.id.card_view_read_task), ReleaseReadTaskActivity.class);
        tap(release, R.id.ll_add_book);
        TaskAddBookActivity add = follow(release, TaskAddBookActivity.class);

        // Each upload button is tapped only after its radio tab is selected.
        tap(add, R.id.rb_local_book);
        tap(add, R.id.btn_upload);
        upload(add, "小王子.epub", "我的作文.doc");
        // The uploaded book is listed by its name without the extension.
        waitUntil("the uploaded book", () -> row(add, "小王子") != null);

        tap(add, R.id.rb_local_article);
        tap(add, R.id.btn_upload_article);
        upload(add, "我的作文.doc", "小王子.epub");
        waitUntil("the uploaded essay", () -> row(add, "我的作文") != null);
        // The uploaded essay can be picked like a book and becomes the task's book.
        tapInRow(add, "我的作文", R.id.btn_submit);
        assertEquals("我的作文", text(release, R.id.tv_book_name));
    }

    @Test
    public void taskDetailMenuEditsAndDeletes() {
        HomeActivity home = logIn();
        // publish returns the ids the stub gave the tasks. The read-write task carries no question
        // ids; the challenge task carries one.
        String readWrite = publish(1, "", "编辑前的任务");
        String challenge = publish(2, "q1", "要删除的任务");

        // The ifReaction put into the page URL goes with which release screen Edit opens:
        // read-write here, challenge for the second task.
        EasyWebActivity detail = taskDetail(home, readWrite, 1);
        menu(detail, "编辑");
        ReleaseReadWriteTaskActivity edit = follow(detail, ReleaseReadWriteTaskActivity.class);
        waitUntil("the task", () -> "编辑前的任务".equals(text(edit, R.id.et_task_name)));
        type(edit, R.id.et_task_name, "编辑后的任务");
        titleRight(edit, R.id.tv_title_right);
        waitUntil("saving", () -> "发布成功".equals(lastToast()));
        // Handing the edit result back finishes the detail page.
        returnResult(detail, edit);
        assertTrue(detail.isFinishing());
        assertEquals("编辑后的任务", task(readWrite).get("taskTitle").getAsString());

        EasyWebActivity other = taskDetail(home, challenge, 2);
        menu(other, "编辑");
        // This only checks that Edit opens the challenge screen; the delete then runs on the
        // detail page underneath.
        follow(other, ReleaseChallengeTaskActivity.class);
        menu(other, "删除");
        // Delete asks for confirmation first, and the idle in dialogTap lets the request and its
        // toast run.
        dialogTap(R.id.dialog_confirm);
        waitUntil("deleting", () -> "删除成功".equals(lastToast()));
        assertTrue(other.isFinishing());
        // task() returns null once the stub no longer lists the id.
        assertNull(task(challenge));
    }

    @Test
    public void reviewStudentWork() throws InterruptedException {
        EasyWebActivity detail = taskDetail(logIn(), "t1", 2);
        // The comment stored before the review, compared after a submit that should send nothing.
        String before = work("t1").get("comment").getAsString();
        ((JsMethod) bridge(detail)).transToTaskCommentActivity("t1", "b1", "tw1", true);
        TaskReviewActivity review = follow(detail, TaskReviewActivity.class);
        ViewGroup stars = review.findViewById(R.id.rating_view);
        // no stars and no comment: nothing to send
        stars.getChildAt(0).performClick();
        // Tapping the first star a second time clears the rating the first tap set.
        stars.getChildAt(0).performClick();
        titleRight(review, R.id.tv_title_right);
        // No toast is expected here, so a fixed second of real time lets any request reach the
        // stub before the comparison.
        Thread.sleep(1000);
        assertEquals(before, work("t1").get("comment").getAsString());

        // Child index 3 is the fourth star, stored by the stub as grade "4".
        stars.getChildAt(3).performClick();
        type(review, R.id.et_task_comment, "读得很仔细，继续加油");
        titleRight(review, R.id.tv_title_right);
        waitUntil("the review", () -> "评价发布成功".equals(lastToast()));
        returnResult(detail, review);
        assertEquals("读得很仔细，继续加油", work("t1").get("comment").getAsString());
        assertEquals("4", work("t1").get("grade").getAsString());
    }

    @Test
    public void studentAnswerDetails() {
        EasyWebActivity detail = taskDetail(logIn(), "t1", 2);
        ((JsMethod) bridge(detail)).transAnswerDetailActivity("提取信息", "b1", "st1");
        TaskAnswerDetailActivity answers = follow(detail, TaskAnswerDetailActivity.class);
        // The stub's answers for st1 count 2 questions with 1 right.
        waitUntil("the answers", () -> texts(answers).contains("共2题，答对1题"));
        assertTrue(texts(answers).contains("正确选项为C，学生选项为A"));

        // a student who handed nothing in
        ((JsMethod) bridge(detail)).transAnswerDetailActivity("提取信息", "b1", "st3");
        // For st3 the same bridge call opens a screen that shows only the empty notice.
        TaskAnswerDetailActivity none = follow(detail, TaskAnswerDetailActivity.class);
        waitUntil("the empty notice", () -> texts(none).contains("学生尚未提交作业，暂无相关试题详情"));
    }

    // ---- helpers ----

    /** The task tab's "+", then a card of the type choice. */
    private static TaskTypeChoiceActivity choice(HomeActivity home, int card) {
        // The task tab must be selected so that its "+" icon is the one tapped.
        tap(home, R.id.rb_bottom_task);
        tap(home, R.id.iv_task_add);
        TaskTypeChoiceActivity choice = follow(home, TaskTypeChoiceActivity.class);
        // The card tap starts a release screen, which callers follow from the returned choice
        // activity.
        tap(choice, card);
        return choice;
    }

    /** A new challenge task with the store book that has questions. */
    private static ReleaseChallengeTaskActivity challengeWithBook(HomeActivity home) {
        ReleaseChallengeTaskActivity release = follow(choice(home, R.id.card_view_challenge_task), ReleaseChallengeTaskActivity.class);
        waitUntil("the classes", () -> texts(release).contains("三年级2班"));
        tap(release, R.id.ll_add_book);
        TaskAddBookActivity add = follow(release, TaskAddBookActivity.class);
        waitUntil("the store books", () -> row(add, "稻草人") != null);
        // a challenge needs questions: only books with questions can be picked
        assertFalse(row(add, "寄小读者").findViewById(R.id.btn_submit).isShown());
        tapInRow(add, "小蝌蚪找妈妈", R.id.btn_submit);
        return release;
    }

    /** On the local tab just opened: upload one file of the list, which leaves out the other type. */
    private static void upload(TaskAddBookActivity add, String file, String notListed) {
        // The upload button that was just tapped started this screen. The helper checks the file
        // listing, the empty-submit toast, then selects one file, uploads it and returns the
        // result.
        BookUploadActivity upload = follow(add, BookUploadActivity.class);
        waitUntil("the files", () -> row(upload, file) != null);
        assertNull(row(upload, notListed));
        titleRight(upload, R.id.tv_title_right);
        assertEquals("还未选择文件", lastToast());
        tapInRow(upload, file, R.id.check_box);
        titleRight(upload, R.id.tv_title_right);
        waitUntil("the upload", () -> "图书已上传".equals(lastToast()));
        returnResult(add, upload);
    }

    /** Publishes a task of book b1 to class g1 through the API, as the logged-in teacher; its id. */
    private static String publish(int ifReaction, String questionIds, String title) {
        // The stub client takes the token of the teacher logged in through the app, so the task
        // appears in that teacher's tasks().
        StubClient.token = UserConfig.getCurrentUser().token;
        String end = day(5);
        // The start is midnight today and the end is the last second five days on, both written as
        // the dotted day() date with a dotted time appended. toBlocking().single() waits for the
        // one response.
        return StubClient.service(CommonService.class).publishNewTask(new RequestTaskCreate(day(0) + ".00.00.00",
                end + ".23.59.59", "b1", "g1", "u1", ifReaction, questionIds, "", title, 1)).toBlocking().single().data.id;
    }

    /** The task detail page, opened the way the task tab's page opens it (bridge "search", type 0). */
    private static EasyWebActivity taskDetail(HomeActivity home, String taskId, int ifReaction) {
        // The home bridge belongs to the task tab's page, so that tab is selected first.
        tap(home, R.id.rb_bottom_task);
        ((JsMethod) bridge(home)).search(0, WebUrlManager.getTaskDetailUrl(taskId, "b1") + "&ifReaction=" + ifReaction);
        // The bridge's search call started the web detail screen followed here.
        EasyWebActivity detail = follow(home, EasyWebActivity.class);
        ((JsMethod) bridge(detail)).updateTitle("{\"title\":[{\"name\":\"任务详情\"}],\"left_img\":\"return\",\"right_img\":\"task_nav\"}");
        // The title JSON sent just before sets task_nav as the right image that menu() taps. The
        // idle lets the main-thread work of both bridge calls run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return detail;
    }

    /** The task detail page's title menu, and one of its items (by its title). */
    private static void menu(EasyWebActivity detail, String item) {
        // The right title image opens a PopupWindow, fetched as the latest one the application
        // shadow recorded.
        titleRight(detail, R.id.iv_title_right);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup's content is searched depth-first for its first ListView.
        ListView list = (ListView) find(popup.getContentView(), v -> v instanceof ListView);
        // Every adapter item is compared by its MenuItem title, and each match is clicked with a
        // fresh row view. Its position is passed as both position and id.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (item.equals(((MenuItem) list.getAdapter().getItem(i)).getTitle().toString())) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Hands a finished screen's result to the screen that started it. */
    private static void returnResult(Activity parent, Activity child) {
        // The child must have finished so that its result code and result intent are set.
        assertTrue(child.isFinishing());
        // receiveResult matches the child's own starting intent to the request the parent made, so
        // the parent's onActivityResult gets the right request code.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The title's right button, which takes one tap per 2 s of real time. */
    private static void titleRight(Activity activity, int id) {
        try {
            // This is a real-time sleep, not looper time, with 100 ms to spare over the 2 s guard.
            Thread.sleep(2100);
        } catch (InterruptedException e) {
            // The interrupt is rethrown unchecked so that callers need not declare it.
            throw new IllegalStateException(e);
        }
        tap(activity, id);
    }

    /** The date in so many days, as the screens show it. */
    private static String day(int days) {
        // day(0) is today and day(3) is three days on; Calendar.add rolls the month and year over
        // as needed.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        // The pattern is digits and dots only, the form the date fields and endTime use.
        return new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).format(c.getTime());
    }

    /**
     * Opens the end-date picker, checks its lower bound, sets the day so many days on, confirms,
     * and checks the date the screen shows.
     */
    private static void pickEndDate(Activity release, int days) {
        tap(release, R.id.ll_task_date_end);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // the picker offers no day before tomorrow
        assertTrue(picker.getDatePicker().getMinDate() > System.currentTimeMillis() + 23 * 3600 * 1000L);
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        // Calendar.MONTH is zero-based, which is what updateDate expects.
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The idle lets the date listener write the chosen date into the screen before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(day(days), text(release, R.id.tv_task_date_end));
    }

    /** Taps a button of the custom dialog shown last (R.id.dialog_confirm / dialog_cancel). */
    private static void dialogTap(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        // 1.1 s of looper time covers any delayed work the button starts, such as a request and
        // its toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    /** Taps the view that shows this text (e.g. a class's check box). */
    private static void tapText(Activity activity, String text) {
        // The first TextView in depth-first order whose whole text equals the given one.
        View view = find(activity.getWindow().getDecorView(), v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
        assertNotNull("no " + text, view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    /** The list row (an item of a RecyclerView) that shows this text, or null. */
    private static View row(Activity activity, String text) {
        // A row is any direct child of a RecyclerView holding a TextView whose text contains the
        // given one. A substring is enough, so "小王子" matches its listed row, and the first
        // matching row wins.
        return find(activity.getWindow().getDecorView(), v -> v.getParent() instanceof RecyclerView
                && find(v, t -> t instanceof TextView && ((TextView) t).getText().toString().contains(text)) != null);
    }

    private static void tapInRow(Activity activity, String text, int id) {
        View row = row(activity, text);
        assertNotNull("no row " + text, row);
        // The id is looked up within that row only, so each row's own button is tapped.
        row.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    /**
     * Depth-first search in pre-order. The given view itself is tested first, and null is returned
     * when nothing matches.
     */
    private static View find(View view, Predicate<View> test) {
        if (test.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A task of the logged-in teacher in the stub (the task tab's list), or null. */
    private static JsonObject task(String id) {
        // A linear scan of the stub's list, comparing ids as strings.
        for (JsonElement e : tasks()) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The first student's work on a task, in the stub. */
    private static JsonObject work(String taskId) {
        // The task must exist in the stub, and the first entry of its works is the one the review
        // and comment checks use.
        return task(taskId).getAsJsonArray("works").get(0).getAsJsonObject();
    }

    /** The logged-in teacher's tasks in the stub, newest first. */
    private static JsonArray tasks() {
        try {
            // Reads straight from the stub over HTTP with the app's token, using a page size of
            // 100 so every task fits on one page.
            Request request = new Request.Builder()
                    .url(StubClient.URL + "/rest/sxreaderapp/getAppTeacherTaskList?pageSize=100")
                    .header("authorization", UserConfig.getCurrentUser().token).build();
            // A synchronous call on the test thread, so the list reflects every request that has
            // already finished.
            String body = new OkHttpClient().newCall(request).execute().body().string();
            // The tasks sit under data.list in the response body.
            return JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("data").getAsJsonArray("list");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
