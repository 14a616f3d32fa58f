/*
 * Walks the evaluation screens against the stub, checking what each list shows and which extras a
 * tap puts on the next intent. openEvaluations logs in, opens the mine tab and then the evaluation
 * list, and waits until its rows have loaded; openEvaluation then taps a row by position, so the
 * tests depend on the list order asserted in evaluationListOpensItsClass. Row taps, dialog texts
 * and intent waits come from AccompanyJobsTest, and clickText taps a clickable text anywhere in a
 * view tree.
 */
package com.lornebex.ixdalio.teacher.jobs;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.presenter.activity.HomeActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.homepage.TestBooksActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.mine.EvalInfoActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.mine.EvaluateReportListActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.web.BookInfoActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.web.EasyWebActivity;
import com.lornebex.ixdalio.teacher.presenter.web.method.JsMethod;
import com.lornebex.ixdalio.teacher.presenter.web.util.ShareDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import static com.lornebex.ixdalio.teacher.AppTestSupport.*;
import static com.lornebex.ixdalio.teacher.jobs.AccompanyJobsTest.dialogTexts;
import static com.lornebex.ixdalio.teacher.jobs.AccompanyJobsTest.item;
import static com.lornebex.ixdalio.teacher.jobs.AccompanyJobsTest.messages;
import static com.lornebex.ixdalio.teacher.jobs.AccompanyJobsTest.next;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Evaluation: the books with evaluation questions (home tab), the teacher's evaluations (mine tab)
 * and an evaluation's class with its reminder, reports and the report's WeChat share.
 */
@RunWith(RobolectricTestRunner.class)
public class EvaluateJobsTest {

    @Test
    public void testBooksOpenTheBookDetail() {
        HomeActivity home = logIn();
        // Home content comes from the stub asynchronously, so the test waits for the tile's label
        // before tapping.
        waitUntil("home", () -> texts(home).contains("测评图书"));
        item(home, R.id.recycler_view_functions, 0).performClick();
        TestBooksActivity books = follow(home, TestBooksActivity.class);
        // the books that have questions
        waitUntil("books", () -> texts(books).contains("稻草人"));
        assertTrue(texts(books).contains("小蝌蚪找妈妈"));
        // A title that is missing from the list shows that books without evaluation questions are
        // left out.
        assertFalse(texts(books).contains("寄小读者"));
        item(books, R.id.recycler_view, 1).performClick();
        // next waits for the started intent; row 1 of the book list carries bookId b2.
        assertEquals("b2", next(books, BookInfoActivity.class).getStringExtra("bookId"));
    }

    @Test
    public void evaluationListOpensItsClass() {
        EvaluateReportListActivity list = openEvaluations();
        List<String> shown = texts(list);
        assertTrue(shown.containsAll(Arrays.asList("期中阅读能力测评", "开学阅读水平测评", "已结束", "三年级阅读能力测评", "1/3")));
        // The list order matters: openEvaluation(2) in the next test relies on e1 being at row 2.
        assertTrue(shown.indexOf("期中阅读能力测评") < shown.indexOf("三年级阅读能力测评"));
        item(list, R.id.eval_list, 2).performClick();
        Intent detail = next(list, EvalInfoActivity.class);
        assertEquals("e1", detail.getStringExtra("evalId"));
        assertEquals("g1", detail.getStringExtra("classId"));
    }

    @Test
    public void evaluationRemindReportsAndShare() {
        // Row 2 is the e1 evaluation in class g1, still running with 1 of 3 students done.
        EvalInfoActivity info = openEvaluation(2);
        waitUntil("students", () -> texts(info).contains("王小刚"));
        assertTrue(texts(info).containsAll(Arrays.asList("三年级阅读能力测评", "测评正在进行中…", "三年级1班(1/3)", "张小明", "A", "未测评")));

        tap(info, R.id.tv_eval_info_supervise);
        waitUntil("reminded", () -> "督促成功".equals(lastToast()));
        // The reminder reaches the messages read for student03 and st3.
        assertTrue(messages("student03", "st3").contains("测评提醒"));

        // not all have taken it: the dialog first, then the class report
        tap(info, R.id.btn_eval_info_show_report);
        // Because not everyone has taken it, the report button first shows a dialog with the done
        // and total counts.
        Dialog warn = ShadowDialog.getLatestDialog();
        assertTrue(dialogTexts(warn).contains("本次测评已完成1人，共3人，报告仅统计已完成的学生，是否查看报告？"));
        // clickText looks for the dialog's button by its exact text, wherever it sits in the
        // window.
        clickText(warn.getWindow().getDecorView(), "查看报告");
        assertTrue(next(info, EasyWebActivity.class).getStringExtra("url").contains("&classId=g1&evaluationId=e1"));

        // Row 1 starts nothing while row 0 opens a personal report page, so only some student rows
        // can be tapped.
        item(info, R.id.stu_list, 1).performClick();
        assertNull(shadowOf(info).getNextStartedActivity());
        item(info, R.id.stu_list, 0).performClick();
        Intent personal = shadowOf(info).getNextStartedActivity();
        assertTrue(personal.getStringExtra("url").contains("&userId=eu1&evaluationId=e1"));

        // the report page shares itself through the bridge: WeChat is not installed, so the SDK sends nothing
        EasyWebActivity web = start(EasyWebActivity.class, personal);
        JsMethod bridge = (JsMethod) bridge(web);
        bridge.evalReportShare(personal.getStringExtra("url"), "personal");
        // The share dialog is shown from the bridge call, so the looper is idled before it is
        // fetched.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share instanceof ShareDialog);
        assertTrue(dialogTexts(share).containsAll(Arrays.asList("微信好友", "微信朋友圈")));
        item((RecyclerView) share.findViewById(R.id.recycler_view), 0).performClick();
        // The dialog closes on the tap even though nothing is sent.
        assertFalse(share.isShowing());
        assertNull(shadowOf(web).getNextStartedActivity());
    }

    @Test
    public void remindFailsWhenAllHaveTakenItAndEndedEvaluationHasNoRemind() {
        // e3: both students of 三年级2班 have taken it
        EvalInfoActivity done = openEvaluation(0);
        waitUntil("students", () -> texts(done).contains("陈小龙"));
        tap(done, R.id.tv_eval_info_supervise);
        // The supervise tap is refused when nobody is left to remind.
        waitUntil("refused", () -> "督促失败".equals(lastToast()));
        // With everyone done there is no warning dialog, and the class report opens at once.
        tap(done, R.id.btn_eval_info_show_report);
        assertTrue(next(done, EasyWebActivity.class).getStringExtra("url").contains("&classId=g2&evaluationId=e3"));

        // The ended evaluation is started directly with its extras: status 2 and evalNum equal to
        // allNum.
        EvalInfoActivity ended = start(EvalInfoActivity.class, new Intent().putExtra("evalId", "e2").putExtra("classId", "g2")
                .putExtra("status", 2).putExtra("evalNum", 2).putExtra("allNum", 2));
        assertTrue(texts(ended).contains("测评已结束"));
        assertEquals(View.GONE, ended.findViewById(R.id.tv_eval_info_supervise).getVisibility());
    }

    // ---- helpers ----

    static EvaluateReportListActivity openEvaluations() {
        HomeActivity home = logIn();
        tap(home, R.id.rb_bottom_mine);
        waitUntil("mine", () -> texts(home).contains("测评报告"));
        tap(home, R.id.ll_mine_evaluate_report);
        EvaluateReportListActivity list = follow(home, EvaluateReportListActivity.class);
        // Waiting for this row makes sure the whole list has loaded before any position is tapped.
        waitUntil("evaluations", () -> texts(list).contains("三年级阅读能力测评"));
        return list;
    }

    static EvalInfoActivity openEvaluation(int position) {
        EvaluateReportListActivity list = openEvaluations();
        item(list, R.id.eval_list, position).performClick();
        return follow(list, EvalInfoActivity.class);
    }

    static boolean clickText(View v, String text) {
        // Only a clickable TextView whose text matches exactly is clicked; performClick returns
        // true when a click listener ran.
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText()) && v.isClickable()) {
            return v.performClick();
        }
        // Children are searched depth-first, and the search stops at the first successful click.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (clickText(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
