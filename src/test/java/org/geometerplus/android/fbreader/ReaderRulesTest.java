/*
 * Exercises three reader features under Robolectric: the examine dialog's answer check and the
 * answer it stores through LitePal, DateUtils together with a reading task's answer deadline, and
 * RemainingTimeCalculator's free-space check fed by ShadowStatFs figures. Exam and task records
 * are saved with LitePal and read back by the code under test, keyed by user "u1" and book "b1".
 */
package org.geometerplus.android.fbreader;

import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import org.geometerplus.android.fbreader.bookexamine.SelectionBookexamineShowDialog;
import org.geometerplus.android.fbreader.bookexamine.util.DateUtils;
import org.geometerplus.android.fbreader.db.BookReadTask;
import org.geometerplus.android.fbreader.db.ExamineAnswer;
import org.geometerplus.android.fbreader.db.ExamineQuestion;
import org.geometerplus.android.fbreader.db.ExamineQuestionOption;
import org.geometerplus.fbreader.book.BookExamine;
import org.geometerplus.fbreader.book.BookOpenParameters;
import org.geometerplus.fbreader.book.BookSyncData;
import org.geometerplus.fbreader.book.SyncBook;
import org.geometerplus.zlibrary.ui.android.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.zenvovel.util.RemainingTimeCalculator;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.*;

/** Rules the reader's own additions rest on: exam answers, reading tasks' dates, room for voice notes. */
@RunWith(RobolectricTestRunner.class)
public class ReaderRulesTest {

    @Test
    public void examAnswerIsCheckedThenStoredOnce() {
        // The answer is stored under this user, as the later query on userid "u1" shows.
        FBReader.mSyncBook = new SyncBook("u1", "b1", "b1");
        ExamineQuestionOption a = new ExamineQuestionOption("A", "青蛙");
        ExamineQuestionOption b = new ExamineQuestionOption("B", "乌龟");
        // Only option A is marked correct.
        a.isCorrect = 1;
        a.optionId = "q1A";
        b.optionId = "q1B";
        ExamineQuestion question = new ExamineQuestion("小蝌蚪的妈妈是谁？", 0, 1, Arrays.asList(a, b), null);
        question.questionId = "q1";
        // The digest id matches the "passage1" carried by the BookSyncData below, linking the
        // question to the passage.
        question.digestId = "passage1";
        a.save();
        b.save();
        question.save();
        BookExamine passage = new BookExamine(1, new BookSyncData("", "b1", 1, BookSyncData.DataTypes.Examine, "passage1",
                "", 0, 1, 1, 0, "青蛙妈妈", 0, 0, 0, "", 1, 0, 0, 1, 2, 0, "", "", ""));

        SelectionBookexamineShowDialog dialog = new SelectionBookexamineShowDialog(RuntimeEnvironment.getApplication(), passage);
        dialog.show();
        // Submitting with nothing chosen is refused with a toast.
        dialog.findViewById(R.id.tv_submit).performClick();
        assertEquals("请选择答案后再提交", ShadowToast.getTextOfLatestToast());
        ListView options = dialog.findViewById(R.id.lv_examine);
        // Position 1 is the second option, B, which is the wrong answer.
        options.performItemClick(null, 1, 1);
        dialog.findViewById(R.id.tv_submit).performClick();
        assertEquals("很可惜，这道题答错了！", ((TextView) dialog.findViewById(R.id.tv_answer_result)).getText().toString());
        assertEquals("正确选项：A", ((TextView) dialog.findViewById(R.id.tv_correct_option)).getText().toString());
        // The stored row records B and marks it as wrong.
        ExamineAnswer answer = LitePal.where("userid = ? and questionid = ?", "u1", "q1").findFirst(ExamineAnswer.class);
        assertEquals("B", answer.getUserAnswer());
        assertFalse(answer.isCorrect());

        // asked again, the stored answer is shown and not stored twice
        SelectionBookexamineShowDialog again = new SelectionBookexamineShowDialog(RuntimeEnvironment.getApplication(), passage);
        again.show();
        // The second dialog shows the stored result at once, with no new submission.
        assertEquals("很可惜，这道题答错了！", ((TextView) again.findViewById(R.id.tv_answer_result)).getText().toString());
        // Counting every answer of the user, still only one row exists.
        assertEquals(1, LitePal.where("userid = ?", "u1").find(ExamineAnswer.class).size());
    }

    @Test
    public void readingTaskTakesAnswersUntilItsEndTime() {
        // Today's date in the yyyy-MM-dd form, which validDate accepts, while a date with a time,
        // words or an empty string are refused.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        assertTrue(DateUtils.validDate(today));
        assertFalse(DateUtils.validDate("2020-01-01 08:00:00"));
        assertFalse(DateUtils.validDate("明天"));
        assertFalse(DateUtils.validDate(""));

        BookReadTask task = new BookReadTask();
        task.setBookInfoId("b1");
        task.setUserId("u1");
        task.setTaskId("t1");
        task.setProgressNo(8);
        // Ending at the last second of today keeps the task open whenever the test runs.
        task.setEndTime(today + " 23:59:59");
        task.save();
        // the source arrives as parsed text, not as the constant itself
        BookOpenParameters parameters = new BookOpenParameters(RuntimeEnvironment.getApplication(), "u1", "b1", 3);
        parameters.setBookSource(new String("3"));
        // The task is found among the saved records by the user and book ids.
        assertEquals("t1", parameters.getBookReadTask().getTaskId());
        assertTrue(parameters.getBookReadTask().canSubmitAnswer());
        // An end date in the past closes the task to answers.
        parameters.getBookReadTask().setEndTime("2020-01-01");
        assertFalse(parameters.getBookReadTask().canSubmitAnswer());
    }

    @Test
    public void voiceNoteNeedsRoomForASecondOfRecording() {
        String storage = Environment.getExternalStorageDirectory().getAbsolutePath();
        RemainingTimeCalculator calculator = new RemainingTimeCalculator();
        calculator.setBitRate(128000);
        // At 128000 bits a second, one second of recording takes 16000 bytes; ShadowStatFs reports
        // 4096-byte blocks, so 10 available blocks give 40960 bytes and pass, while 1 block gives
        // 4096 bytes and does not.
        ShadowStatFs.registerStats(storage, 100, 10, 10);
        assertTrue(calculator.diskSpaceAvailable());
        ShadowStatFs.registerStats(storage, 100, 1, 1);
        assertFalse(calculator.diskSpaceAvailable());
    }
}
