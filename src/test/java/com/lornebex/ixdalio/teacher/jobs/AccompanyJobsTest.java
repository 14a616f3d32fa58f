/*
 * Robolectric tests that drive the accompany-read plan screens by taps, against the backend
 * reached through StubClient, while blocking calls on the same service arrange and check server
 * state directly. setUp removes every plan except the seeded p1 and p2, so list sizes, book lists
 * and refusals start from the same data in every test. The helpers at the bottom create plans on
 * the server, find a plan by book and class, open the plan list from the home screen's function
 * row, and read rows, dialogs and list items after forcing a full layout. Checks that depend on a
 * network answer are wrapped in waitUntil.
 */
package com.lornebex.ixdalio.teacher.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.data.bean.AccompanyReadContentBean;
import com.lornebex.ixdalio.teacher.data.bean.AccompanyReadPlanBean;
import com.lornebex.ixdalio.teacher.net.api.CommonService;
import com.lornebex.ixdalio.teacher.net.inject.modules.NetModule;
import com.lornebex.ixdalio.teacher.net.request.RequestLogin;
import com.lornebex.ixdalio.teacher.presenter.activity.HomeActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.common.ImageLoaderActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.homepage.*;
import com.lornebex.ixdalio.teacher.presenter.activity.search.SearchActivity;
import com.lornebex.ixdalio.teacher.widget.chart.ReadDirectionBarChart;
import com.lornebex.ixdalio.teacher.widget.chart.ReadWordsLineChart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import backend.StubClient;

import static com.lornebex.ixdalio.teacher.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Accompany-read plans (伴读计划) from the home tab's function row: the plan list, choosing a book,
 * creating and editing a plan, previewing it, its checkpoint data and its report.
 */
@RunWith(RobolectricTestRunner.class)
public class AccompanyJobsTest {

    /**
     * Millisecond spans. DAY is 24 × 3,600,000 = 86,400,000, and it is added to today() to get a
     * local midnight some days ahead.
     */
    private static final long HOUR = 3600_000L;
    private static final long DAY = 24 * HOUR;
    /**
     * Service proxy for setup and checks. Its calls run while StubClient.token holds the teacher's
     * token, which setUp assigns and tearDown clears.
     */
    private final CommonService api = StubClient.service(CommonService.class);

    /** Plans other tests left are removed, so the teacher's plans are the seed's (p1 running, p2 ended). */
    @Before
    public void setUp() {
        // The token has to be in place before plans() is called, so the list and the deletions are
        // the teacher's own.
        StubClient.token = token(TEACHER);
        for (AccompanyReadPlanBean p : plans()) {
            // Anything besides the two seeded plans was made by an earlier test and is deleted on
            // the server, whatever its status.
            if (!p.id.equals("p1") && !p.id.equals("p2")) {
                api.deleteAccompanyRead(p.id).toBlocking().single();
            }
        }
    }

    @After
    public void tearDown() {
        // Clearing the static token keeps it from leaking into a test that logs in differently.
        StubClient.token = null;
    }

    @Test
    public void planListPagesAndActsOnEachPlan() {
        // A plan that begins today (0 days, pushing at hour 0) and four more that begin tomorrow
        // and push at 08:00. With p1 and p2 that makes 7 plans: 5 on the first page and 2 on the
        // next.
        String running = create("b2", "g2", 0, 0);
        for (String[] bc : new String[][]{{"b1", "g2"}, {"b2", "g1"}, {"b3", "g1"}, {"b3", "g2"}}) {
            create(bc[0], bc[1], 1, 8);
        }
        CompanyReadListActivity list = openPlans();
        waitUntil("the intro", () -> texts(list).contains("选一本书，设定每天的阅读时间和速度，系统按关卡推送阅读内容和问题，老师随时查看班级数据。"));
        // 5 a page: the other two come with the next page
        assertEquals(5, list.getViewRef().getAdapter().getItemCount());
        // Asks the list for its next page, which brings the adapter from 5 to 7 items.
        list.getViewRef().getRefreshLayout().autoLoadMore();
        waitUntil("page 2", () -> list.getViewRef().getAdapter().getItemCount() == 7);

        tap(list, R.id.ll_to_plan_description);
        ImageLoaderActivity intro = follow(list, ImageLoaderActivity.class);
        assertTrue(intro.getIntent().getStringExtra("IMAGE").endsWith("/files/cover/accompany-intro.png"));

        // pause and go on with the running plan
        row(list, running).findViewById(R.id.tv_control_2).performClick();
        // Pausing is checked both on the server (stopStatus 0) and on the row's button, whose
        // label then offers to start the plan again.
        waitUntil("paused", () -> plan("b2", "g2").stopStatus == 0 && textOf(list, running, R.id.tv_control_2).equals("开启计划"));
        // Advances the main looper 1.1 s, so the second tap on the same button comes more than a
        // second after the first.
        idle();
        row(list, running).findViewById(R.id.tv_control_2).performClick();
        waitUntil("running", () -> plan("b2", "g2").stopStatus == 1 && textOf(list, running, R.id.tv_control_2).equals("暂停计划"));

        row(list, running).findViewById(R.id.tv_edit_2).performClick();
        // next() takes the most recently started intent, so every tap below has to start exactly
        // the screen that is checked right after it.
        assertEquals(CompanyReadEditActivity.EDIT, next(list, CompanyReadEditActivity.class).getIntExtra("FROM", -1));
        row(list, running).findViewById(R.id.tv_data_2).performClick();
        next(list, CompanyReadCheckPointListActivity.class);
        row(list, "p2").findViewById(R.id.tv_report_3).performClick();
        assertEquals("p2", next(list, BookReportActivity.class).getStringExtra("companyReadPlanId"));
        // Tapping the row itself opens the preview with from set to "edit".
        row(list, running).performClick();
        assertEquals("edit", next(list, CompanyReadPreviewActivity.class).getStringExtra("from"));
        tap(list, R.id.ll_to_submit_btn);
        next(list, CompanyReadBookListActivity.class);

        // This plan is one of the four made above. The id is taken before deleting, because plan()
        // returns null afterwards.
        String doomed = plan("b3", "g1").id;
        row(list, doomed).findViewById(R.id.tv_delete_1).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(dialogTexts(confirm).contains("确定要删除该伴读计划吗？"));
        confirm.findViewById(R.id.dialog_confirm).performClick();
        // Both the server list and the screen's adapter must lose the plan before the test ends.
        waitUntil("deleted", () -> plan("b3", "g1") == null && rowIndex(list, doomed) < 0);
    }

    @Test
    public void chooseBookByGradeTabAllAndSearch() {
        CompanyReadListActivity list = openPlans();
        tap(list, R.id.ll_to_submit_btn);
        CompanyReadBookListActivity books = follow(list, CompanyReadBookListActivity.class);
        // the teacher's classes are 三年级: the 3-4 tab is chosen and asks for grades 3 to 4
        waitUntil("3-4", () -> bookNames(books).equals("小蝌蚪找妈妈,稻草人,寄小读者"));
        tap(books, R.id.rl_3);
        waitUntil("5-6", () -> bookNames(books).equals("稻草人,寄小读者"));
        tap(books, R.id.rl_4);
        // The 7-9 tab has no books, so only the empty-state text shows.
        waitUntil("7-9", () -> texts(books).contains("暂无数据"));
        tap(books, R.id.rl_1);
        waitUntil("all", () -> bookNames(books).equals("小蝌蚪找妈妈,稻草人,寄小读者"));

        tap(books, R.id.iv_search);
        SearchActivity search = follow(books, SearchActivity.class);
        type(search, R.id.et_search, "稻草");
        tap(search, R.id.tv_title_search);
        waitUntil("found", () -> texts(search).contains("稻草人"));
        item(search, R.id.recycler_view, 0).performClick();
        CompanyReadEditActivity edit = follow(search, CompanyReadEditActivity.class);
        waitUntil("edit", () -> texts(edit).contains("稻草人") && texts(edit).contains("三年级2班"));
        // Picking a search result also closes the book list that opened the search.
        assertTrue(books.isFinishing());

        // another book for the plan: the list hands it back to the edit screen
        tap(edit, R.id.btn_change_book);
        CompanyReadBookListActivity change = follow(edit, CompanyReadBookListActivity.class);
        waitUntil("books", () -> bookNames(change).contains("寄小读者"));
        // Position 2 is the third book in adapter order. The screen returns it to the edit screen
        // and finishes, and the edit screen then shows that book's checkpoint count.
        item(change, R.id.recycler_view, 2).performClick();
        assertTrue(change.isFinishing());
        waitUntil("changed", () -> texts(edit).contains("寄小读者") && texts(edit).contains("(共2关)"));
    }

    @Test
    public void createAndEditPlan() {
        // A plan for b3 in g2 that begins today. The end of this test uses it to show that a plan
        // which has begun keeps its start date.
        String running = create("b3", "g2", 0, 0);
        CompanyReadListActivity list = openPlans();
        // Position 1 of the 3-4 list "小蝌蚪找妈妈,稻草人,寄小读者" is 稻草人, whose plan is looked up later as
        // plan("b2", ...).
        CompanyReadEditActivity edit = editNewPlan(list, names -> names.contains("稻草人"), 1);

        // no class: refused before the server is asked
        item(edit, R.id.recycler_task_class, 0).findViewById(R.id.cb_item_task_class).performClick();
        // Both class boxes are toggled, so the submit below has no class and is refused by a
        // toast.
        item(edit, R.id.recycler_task_class, 1).findViewById(R.id.cb_item_task_class).performClick();
        tap(edit, R.id.tv_submit);
        assertEquals("请完成所有项目的信息设置！", lastToast());
        // Only the first class is ticked again, so the plan is made for g1 and none exists for g2,
        // as the asserts after publishing confirm.
        item(edit, R.id.recycler_task_class, 0).findViewById(R.id.cb_item_task_class).performClick();

        // Speed option 2 and time option 2 are expected to save readSpeed 500 and readTimes 60,
        // which the asserts below check.
        tap(edit, R.id.ll_read_speed_2);
        tap(edit, R.id.ll_read_time_2);
        tap(edit, R.id.ic_read_speed_help);
        waitUntil("speed rules", () -> dialogTexts(ShadowDialog.getLatestDialog()).containsAll(
                List.of("阅读速度说明", "500字/分钟\n适合中高年级的文字书。")));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();

        tap(edit, R.id.rl_start_time);
        android.app.DatePickerDialog date = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar start = Calendar.getInstance();
        // The start is two days after today's local midnight, so the saved beginTime must equal
        // today() + 2 × 86,400,000 exactly.
        start.setTimeInMillis(today() + 2 * DAY);
        date.updateDate(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
        date.getButton(android.app.DatePickerDialog.BUTTON_POSITIVE).performClick();
        tap(edit, R.id.rl_push_start_time);
        Dialog hours = ShadowDialog.getLatestDialog();
        assertTrue(dialogTexts(hours).contains("选择关卡推送时间"));
        ((android.widget.NumberPicker) hours.findViewById(R.id.np_hour)).setValue(9);
        hours.findViewById(R.id.tv_sure).performClick();
        assertTrue(texts(edit).contains("09:00"));

        tap(edit, R.id.tv_submit);
        waitUntil("published", edit::isFinishing);
        assertEquals("伴读计划发布成功", lastToast());
        AccompanyReadPlanBean made = plan("b2", "g1");
        assertEquals(500, made.readSpeed);
        assertEquals(60, made.readTimes);
        assertEquals(today() + 2 * DAY, made.beginTime);
        assertNull(plan("b2", "g2"));
        waitUntil("listed", () -> rowIndex(list, made.id) >= 0);

        // edit it: 120 minutes a day
        row(list, made.id).findViewById(R.id.tv_edit_1).performClick();
        CompanyReadEditActivity change = follow(list, CompanyReadEditActivity.class);
        waitUntil("plan", () -> texts(change).contains("编辑伴读计划") && texts(change).contains("09:00"));
        // Time option 3 changes readTimes to 120 while readSpeed stays at 500.
        tap(change, R.id.ll_read_time_3);
        tap(change, R.id.tv_submit);
        waitUntil("saved", change::isFinishing);
        assertEquals(120, plan("b2", "g1").readTimes);
        assertEquals(500, plan("b2", "g1").readSpeed);

        // a plan that has begun keeps its start
        waitUntil("listed", () -> rowIndex(list, running) >= 0);
        row(list, running).findViewById(R.id.tv_edit_2).performClick();
        CompanyReadEditActivity begun = follow(list, CompanyReadEditActivity.class);
        waitUntil("plan", () -> texts(begun).contains("寄小读者"));
        tap(begun, R.id.rl_start_time);
        // Tapping the start date of a plan that has begun only shows a refusal toast.
        assertEquals("开始时间不可更改！", lastToast());
    }

    @Test
    public void previewCheckpointsAndReadTheBook() {
        CompanyReadListActivity list = openPlans();
        // p1 is the seeded running plan on 小蝌蚪找妈妈.
        row(list, "p1").performClick();
        CompanyReadPreviewActivity preview = follow(list, CompanyReadPreviewActivity.class);
        waitUntil("checkpoint 1", () -> texts(preview).contains("暖和的春天来了。池塘里的冰融化了。青蛙妈妈睡了一个冬天，也醒来了。"));
        assertTrue(texts(preview).containsAll(Arrays.asList("阅读关联章节", "已推送")));
        // Tab index 1 is the second checkpoint, whose questions are shown with their correct
        // option and dimension.
        item(preview, R.id.recycler_view_tabs, 1).findViewById(R.id.tv_name).performClick();
        waitUntil("checkpoint 2", () -> texts(preview).contains("1.【单选题】小蝌蚪最先遇到的是谁？"));
        assertTrue(texts(preview).contains("正确选项： B ，考察维度： 提取信息"));

        // The push-plan dialog lists the book and every checkpoint by name.
        tap(preview, R.id.iv_push_plan);
        List<String> progress = dialogTexts(ShadowDialog.getLatestDialog());
        assertTrue(progress.containsAll(Arrays.asList("《小蝌蚪找妈妈》", "第一关", "第二关", "最终关卡")));
        ShadowDialog.getLatestDialog().dismiss();

        // the checkpoint's book is downloaded, then opened in the reader
        tap(preview, R.id.btn_read_book);
        // The reader starts only after the book is downloaded, so the test peeks until any
        // activity start is queued and only then takes it.
        waitUntil("reader", () -> shadowOf(preview).peekNextStartedActivity() != null);
        assertEquals(org.geometerplus.android.fbreader.FBReader.class.getName(),
                shadowOf(preview).getNextStartedActivity().getComponent().getClassName());

        // a new plan's checkpoints, from its settings
        CompanyReadEditActivity edit = editNewPlan(list, names -> names.contains("稻草人"), 1);
        // A preview of an unpublished plan built from the edit screen's defaults. Its first push
        // date is tomorrow at 08:00, and no checkpoint is shown as not pushed.
        tap(edit, R.id.tv_preview);
        CompanyReadPreviewActivity fresh = follow(edit, CompanyReadPreviewActivity.class);
        // Tomorrow formatted as yyyy.MM.dd, from today() + one DAY, to match the preview's text.
        String tomorrow = new java.text.SimpleDateFormat("yyyy.MM.dd", java.util.Locale.getDefault()).format(today() + DAY);
        waitUntil("new checkpoints", () -> texts(fresh).contains("推送日期：" + tomorrow + " 08:00"));
        assertFalse(texts(fresh).contains("未推送"));
    }

    @Test
    public void newPlanKeepsTheQuestionsOfEveryPreviewedCheckpoint() {
        CompanyReadListActivity list = openPlans();
        // Position 0 is 小蝌蚪找妈妈 (b1), the book that p1 and p2 use.
        CompanyReadEditActivity edit = editNewPlan(list, names -> names.startsWith("小蝌蚪找妈妈"), 0);
        // 三年级1班 reads the book already (p1): the plan is for 三年级2班, whose plan has ended
        item(edit, R.id.recycler_task_class, 0).findViewById(R.id.cb_item_task_class).performClick();
        tap(edit, R.id.tv_preview);
        CompanyReadPreviewActivity preview = follow(edit, CompanyReadPreviewActivity.class);
        waitUntil("checkpoint 1", () -> texts(preview).contains("暖和的春天来了。池塘里的冰融化了。青蛙妈妈睡了一个冬天，也醒来了。"));
        // the second checkpoint is skipped: the third is opened next
        item(preview, R.id.recycler_view_tabs, 2).findViewById(R.id.tv_name).performClick();
        waitUntil("checkpoint 3", () -> texts(preview).contains("2.【单选题】青蛙妈妈的衣裳是什么颜色？"));
        tap(preview, R.id.iv_title_back);
        // Going back from the preview closes it and returns to the edit screen, which keeps its
        // state for the submit below.
        assertTrue(preview.isFinishing());

        tap(edit, R.id.tv_submit);
        waitUntil("published", edit::isFinishing);
        // Comparing parsed JSON trees ignores spacing and key order. The saved plan's questions
        // hold a single entry, for checkpoint b1c3 with q2 and q3.
        assertEquals(com.google.gson.JsonParser.parseString("[{\"checkpointsId\":\"b1c3\",\"questionIds\":[\"q2\",\"q3\"]}]"),
                stubGet("/rest/sxreaderapp/company/getCompanyReadInfo/" + plan("b1", "g2").id).getAsJsonObject("data").get("questions"));
    }

    @Test
    public void checkpointDataInFourTabs() {
        String note = "小蝌蚪真可爱";
        // a student of the class notes something in the book (the reader's sync call)
        String body = "[{\"uid\":\"n" + System.nanoTime() + "\",\"bookId\":\"b1\",\"booknoteText\":\"" + note
                + "\",\"originalText\":\"池塘里有一群小蝌蚪\",\"creationTime\":" + System.currentTimeMillis() + "}]";
        try {
            // Posted with a plain OkHttp call carrying a student's token, so StubClient.token and
            // the teacher's session stay untouched.
            new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(StubClient.URL + "/rest/sxreaderapp/bookNotes")
                    .header("authorization", token("student01"))
                    .post(okhttp3.RequestBody.create(okhttp3.MediaType.get("application/json"), body)).build()).execute().close();
        } catch (java.io.IOException e) {
            // An I/O failure of the setup call fails the test right here.
            throw new AssertionError(e);
        }

        CompanyReadListActivity list = openPlans();
        row(list, "p1").findViewById(R.id.tv_data_2).performClick();
        CompanyReadCheckPointListActivity points = follow(list, CompanyReadCheckPointListActivity.class);
        waitUntil("checkpoints", () -> texts(points).contains("第三章 我们找到妈妈了"));
        // The checkpoint list shows a done/total count per checkpoint, such as 2/3 and 0/3.
        assertTrue(texts(points).containsAll(Arrays.asList("第一章 池塘里的小蝌蚪", "2/3", "0/3")));
        item(points, R.id.recycler_view, 1).performClick();
        CompanyReadDataInfoActivity data = follow(points, CompanyReadDataInfoActivity.class);
        waitUntil("accuracy", () -> texts(data).contains("正确率50%"));
        assertTrue(texts(data).contains("小蝌蚪最先遇到的是谁？"));

        tap(data, R.id.rl_tab_2);
        // The answer tab shows how many students answered, out of the class size of 3.
        waitUntil("answers", () -> texts(data).contains("2人") && texts(data).contains("/3人）"));
        tap(data, R.id.ll_send_message);
        waitUntil("reminded", () -> "已提醒学生答题！".equals(lastToast()));
        // The reminder has to appear among student03's messages, read by logging in as that
        // student.
        assertTrue(messages("student03", "st3").contains("伴读提醒"));
        // Several pages of this screen use the same list id, so the answer list is found through
        // its fragment's class.
        item(fragmentView(data, com.lornebex.ixdalio.teacher.presenter.fragment.accompanyread.AnswerDetailsFragment.class), 0).performClick();
        CompanyUserAnswerInfoActivity answers = follow(data, CompanyUserAnswerInfoActivity.class);
        waitUntil("answer info", () -> texts(answers).contains("1. 小蝌蚪最先遇到的是谁？"));
        assertTrue(texts(answers).containsAll(Arrays.asList("张小明", "回答正确 ，能力点 提取信息")));

        tap(data, R.id.rl_tab_3);
        waitUntil("read details", () -> texts(data).contains("阅读速度"));
        assertTrue(texts(data).containsAll(Arrays.asList("李小红", "170", "3", "56")));
        tap(data, R.id.rl_tab_4);
        waitUntil("read actions", () -> texts(data).contains(note));
    }

    @Test
    public void planReportWithChartsAndExplanation() {
        CompanyReadListActivity list = openPlans();
        // Loads the next page, then waits until p2 is in the adapter before its row is used.
        list.getViewRef().getRefreshLayout().autoLoadMore();
        waitUntil("p2", () -> rowIndex(list, "p2") >= 0);
        row(list, "p2").findViewById(R.id.tv_report_3).performClick();
        BookReportActivity report = follow(list, BookReportActivity.class);
        waitUntil("report", () -> texts(report).contains("赵小燕") && texts(report).contains("陈小龙"));
        // the class is 三年级: the rule of the 三、四年级 age group
        assertTrue(texts(report).contains("三、四年级：由图画书过渡到文字书，每天阅读30分钟，能提取关键信息，复述故事梗概。"));
        assertTrue(texts(report).containsAll(Arrays.asList("阅读字数", "答题正确率", "阅读能力", "0.03万字", "80字/分钟")));
        tap(report, R.id.tv_book_report_explain);
        assertTrue(dialogTexts(ShadowDialog.getLatestDialog()).contains("报告说明"));
    }

    @Test
    public void chartsAnsweredAfterTheirAnimationAreDrawn() throws Exception {
        logIn();
        java.util.concurrent.CompletableFuture<Void> answer = new java.util.concurrent.CompletableFuture<>();
        // NetModule keeps its client in the static field okHttpClient. The test swaps in a copy
        // with an extra interceptor through reflection and puts the original back in finally.
        okhttp3.OkHttpClient shared = NetModule.getOkHttpClient();
        java.lang.reflect.Field client = NetModule.class.getDeclaredField("okHttpClient");
        client.setAccessible(true);
        client.set(null, shared.newBuilder().addInterceptor(chain -> { // the two charts' answers come late
            // Only the two chart requests match the pattern. Their calling thread waits on
            // answer.join() until the test completes the future, so their answers arrive after the
            // opening animation.
            if (chain.request().url().encodedPath().matches(".*/(getEveryDayReadWordsByUser|getBookResearchDimension)/.*")) {
                answer.join();
            }
            return chain.proceed(chain.request());
        }).build());
        try {
            BookReportActivity report = start(BookReportActivity.class, new android.content.Intent()
                    .putExtra("bookName", "小蝌蚪找妈妈").putExtra("companyReadPlanId", "p2").putExtra("className", "三年级1班"));
            waitUntil("report", () -> texts(report).contains("赵小燕"));
            // Advances the main looper one second so the charts' opening animation has finished
            // before the late answers arrive.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // the opening animation is over
            ReadWordsLineChart words = report.findViewById(R.id.chart_read_words);
            ReadDirectionBarChart direction = report.findViewById(R.id.chart_read_direction);
            // Clearing the flags means only a redraw caused by the late data can make
            // wasInvalidated true below.
            shadowOf(words).clearWasInvalidated();
            shadowOf(direction).clearWasInvalidated();
            answer.complete(null);
            waitUntil("the charts' data", () -> words.getData() != null && direction.getData() != null);
            assertTrue(shadowOf(words).wasInvalidated());
            assertTrue(shadowOf(direction).wasInvalidated());
        } finally {
            // Completing the future again is a no-op if it is already done; otherwise it releases
            // a request still waiting after a failure.
            answer.complete(null);
            // Puts back the shared client so later tests use it without the interceptor.
            client.set(null, shared);
        }
    }

    @Test
    public void publishRefusedWhenTheClassReadsTheBookAlready() {
        CompanyReadListActivity list = openPlans();
        CompanyReadEditActivity edit = editNewPlan(list, names -> names.startsWith("小蝌蚪找妈妈"), 0);
        item(edit, R.id.recycler_task_class, 1).findViewById(R.id.cb_item_task_class).performClick();
        tap(edit, R.id.tv_submit);
        // The refusal comes from the server as a toast; the edit screen stays open and no active
        // b1 plan for g2 appears.
        waitUntil("refused", () -> "该班级已有这本书的伴读计划".equals(lastToast()));
        assertFalse(edit.isFinishing());
        assertNull(plan("b1", "g2"));
    }

    @Test
    public void checkpointDataRules() {
        CompanyReadCheckPointListActivity bad = start(CompanyReadCheckPointListActivity.class,
                new android.content.Intent().putExtra("DATA", (java.io.Serializable) null));
        assertEquals("传递数据有问题了", lastToast());
        assertTrue(bad.isFinishing());

        // every student of the class did the first checkpoint of p2: no reminder is sent
        CompanyReadListActivity list = openPlans();
        list.getViewRef().getRefreshLayout().autoLoadMore();
        waitUntil("p2", () -> rowIndex(list, "p2") >= 0);
        row(list, "p2").findViewById(R.id.tv_data_3).performClick();
        CompanyReadCheckPointListActivity points = follow(list, CompanyReadCheckPointListActivity.class);
        // 2/2 means both students of p2's class finished the first checkpoint.
        waitUntil("checkpoints", () -> texts(points).contains("2/2"));
        item(points, R.id.recycler_view, 0).performClick();
        CompanyReadDataInfoActivity data = follow(points, CompanyReadDataInfoActivity.class);
        tap(data, R.id.rl_tab_2);
        waitUntil("answers", () -> texts(data).contains("/2人）"));
        tap(data, R.id.ll_send_message);
        // The toast is read right after the tap, with no wait for a server answer.
        assertEquals("所有学生均完成答题，无需提示！", lastToast());
    }

    @Test
    public void reportOfAClassWithoutGradeHasNoRule() {
        logIn();
        // The class name has no grade in it, so the report shows no rule section.
        BookReportActivity report = start(BookReportActivity.class, new android.content.Intent()
                .putExtra("bookName", "小蝌蚪找妈妈").putExtra("companyReadPlanId", "p1").putExtra("className", "实验班"));
        waitUntil("report", () -> texts(report).contains("张小明"));
        assertFalse(texts(report).contains("规则说明"));
    }

    /** The titles of a student's task messages (the student logs in to the server). */
    static List<String> messages(String user, String userId) {
        // Keeps the teacher's token, logs in as the student, reads page 1 with up to 50 messages,
        // then puts the teacher's token back.
        String teacher = StubClient.token;
        CommonService api = StubClient.service(CommonService.class);
        StubClient.token = api.login(new RequestLogin("", "", PASSWORD, user)).toBlocking().single().data.event.token;
        List<String> titles = new ArrayList<>();
        for (com.lornebex.ixdalio.teacher.net.response.MessageListResponse.DataBean.MessageItemBean m
                : api.getMsgList(userId, 1, 1, 50).toBlocking().single().data.list) {
            titles.add(m.title);
        }
        StubClient.token = teacher;
        return titles;
    }

    // ---- helpers ----

    private String token(String user) {
        // Logs in with PASSWORD and the user name, leaving the other request fields empty, and
        // returns the event token from the answer.
        return api.login(new RequestLogin("", "", PASSWORD, user)).toBlocking().single().data.event.token;
    }

    private List<AccompanyReadPlanBean> plans() {
        // Only the first page, with up to 50 plans, is read, and every lookup below depends on it.
        return api.getAccompanyReadList(1, 50).toBlocking().single().data.list;
    }

    private AccompanyReadPlanBean plan(String bookId, String classId) {
        for (AccompanyReadPlanBean p : plans()) {
            // Plans with status 2 are skipped, so a deleted plan gives null. If several match, the
            // first in list order wins.
            if (p.bookId.equals(bookId) && p.classId.equals(classId) && p.status != 2) {
                return p;
            }
        }
        return null;
    }

    /** A plan made through the server: it begins in {@code days} days and pushes at {@code hour}. */
    private String create(String bookId, String classId, int days, int hour) {
        AccompanyReadContentBean p = new AccompanyReadContentBean();
        p.bookId = bookId;
        p.orgIds.add(classId);
        // beginTime is a midnight days × DAY ahead. pushTime is today's midnight plus hour × HOUR,
        // for example hour 8 gives today() + 28,800,000.
        p.beginTime = today() + days * DAY;
        p.pushTime = today() + hour * HOUR;
        p.readSpeed = 300;
        p.readTimes = 30;
        // Asserting code 200 makes a refused create fail here, not later at .id on a null plan.
        assertEquals(200, api.submitAccompanyReadPlanNew(p).toBlocking().single().code);
        return plan(bookId, classId).id;
    }

    /** A new plan's edit screen: the list's add button, then, once the book names are {@code loaded}, the book at {@code position}. */
    private static CompanyReadEditActivity editNewPlan(CompanyReadListActivity list, java.util.function.Predicate<String> loaded, int position) {
        tap(list, R.id.ll_to_submit_btn);
        CompanyReadBookListActivity books = follow(list, CompanyReadBookListActivity.class);
        waitUntil("books", () -> loaded.test(bookNames(books)));
        item(books, R.id.recycler_view, position).performClick();
        CompanyReadEditActivity edit = follow(books, CompanyReadEditActivity.class);
        // The edit screen is ready once its class list shows 三年级2班.
        waitUntil("classes", () -> texts(edit).contains("三年级2班"));
        return edit;
    }

    /**
     * Local midnight of the current day in the default time zone; plan start dates and pushes are
     * measured from it.
     */
    static long today() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    static CompanyReadListActivity openPlans() {
        HomeActivity home = logIn();
        waitUntil("home", () -> texts(home).contains("伴读计划"));
        // Item 1 of the home tab's function row is the accompany-read entry.
        item(home, R.id.recycler_view_functions, 1).performClick();
        CompanyReadListActivity list = follow(home, CompanyReadListActivity.class);
        // Waits until the adapter holds at least one plan, so a test can use rows at once.
        waitUntil("plans", () -> list.getViewRef().getAdapter().getItemCount() > 0);
        return list;
    }

    static void idle() {
        // 1.1 s on the main looper, just over the one-second gap between taps.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
    }

    /** The list of a fragment of a screen whose pages share the list's id. */
    static RecyclerView fragmentView(androidx.fragment.app.FragmentActivity a, Class<?> type) {
        for (androidx.fragment.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                // getView() is non-null only for a fragment whose view has been created, so the
                // screen must already show that page.
                return f.getView().findViewById(R.id.recycler_view);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The item view at a position of a list, laid out on a tall screen so every row exists. */
    static View item(Activity a, int listId, int position) {
        return item((RecyclerView) a.findViewById(listId), position);
    }

    static View item(RecyclerView rv, int position) {
        // An exact 20000 × 20000 measure and layout lets the RecyclerView bind every row. A
        // position without a holder, such as -1 from rowIndex, makes
        // findViewHolderForAdapterPosition return null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 20000, 20000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static String bookNames(CompanyReadBookListActivity books) {
        List<String> names = new ArrayList<>();
        for (com.lornebex.ixdalio.teacher.data.bean.AccompanyReadBookBean b : books.getViewRef().getAdapter().getData()) {
            names.add(b.bookName);
        }
        // Names are joined with commas in adapter order, so the tests' equals checks also check
        // that order.
        return String.join(",", names);
    }

    static int rowIndex(CompanyReadListActivity list, String planId) {
        List<AccompanyReadPlanBean> d = list.getViewRef().getAdapter().getData();
        for (int i = 0; i < d.size(); i++) {
            // Matches plan ids exactly and returns the first index; -1 means the plan is not in
            // the adapter.
            if (d.get(i).id.equals(planId)) {
                return i;
            }
        }
        return -1;
    }

    static View row(CompanyReadListActivity list, String planId) {
        return item(list, R.id.recycler_view, rowIndex(list, planId));
    }

    static String textOf(CompanyReadListActivity list, String planId, int id) {
        return ((TextView) row(list, planId).findViewById(id)).getText().toString();
    }

    /** The intent of the screen {@code from} started last, checked to open {@code type}. */
    static android.content.Intent next(Activity from, Class<?> type) {
        // Robolectric's getNextStartedActivity removes the intent it returns, so each call checks
        // a newer start, or gets null when none is left.
        android.content.Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    static List<String> dialogTexts(Dialog d) {
        List<String> out = new ArrayList<>();
        collect(d.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // Views that are not visible are skipped together with all their children, so hidden
        // dialog text is not collected.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews add nothing, so the list holds only text a user would see.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
