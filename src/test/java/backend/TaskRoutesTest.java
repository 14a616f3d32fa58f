/*
 * Publishes a reading task for two classes through the stub, reads it back by the returned id,
 * deletes it and checks it is gone. A second test checks that a task with an empty question list
 * is refused with code 400. Start and end times are built from the date the test runs, so the task
 * always falls on the current day.
 */
package backend;

import com.lornebex.ixdalio.teacher.net.request.RequestTaskCreate;
import com.lornebex.ixdalio.teacher.net.response.ResponsePublishTask;
import com.lornebex.ixdalio.teacher.net.response.ResponseTaskInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Publishing reading tasks through the app's own CommonService.
 */
public class TaskRoutesTest extends LoggedInRoutes {

    /**
     * Today's date in a dot-separated pattern. The stored task's endTime is expected back as just
     * this day part, without the time suffix added when publishing.
     */
    private final String today = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).format(new Date());

    private RequestTaskCreate task(int ifReaction, String questionIds) {
        // Start and end span the whole day, from 00.00.00 to 23.59.59. The question ids are
        // comma-separated, so "q1,q3" counts as two questions and an empty string as none.
        return new RequestTaskCreate(today + ".00.00.00", today + ".23.59.59", "b1", "g1,g2", "u1", ifReaction,
                questionIds, "读完后答题", "《小蝌蚪找妈妈》挑战", 1);
    }

    @Test
    public void publishedTaskIsStoredAndReadBack() {
        ResponsePublishTask published = service.publishNewTask(task(2, "q1,q3")).toBlocking().single();
        assertEquals(200, published.code);
        // the notice goes to every student of both classes
        assertEquals(5, published.data.receiverIds.size());

        ResponseTaskInfo info = service.getTaskInfoById(published.data.id).toBlocking().single();
        assertEquals("《小蝌蚪找妈妈》挑战", info.data.taskTitle);
        assertEquals(today, info.data.endTime);
        assertEquals(2, info.data.classList.size());
        assertEquals(2, info.data.questionNum);
        assertEquals("b1", info.data.book.bookInfoId);

        assertEquals(200, service.deletePublishTask(published.data.id).toBlocking().single().code);
        assertNull(service.getTaskInfoById(published.data.id).toBlocking().single().data);
    }

    @Test
    public void challengeWithoutQuestionsIsRefused() {
        ResponsePublishTask refused = service.publishNewTask(task(2, "")).toBlocking().single();
        assertEquals(400, refused.code);
        assertEquals("请完成选题后发布任务", refused.message);
    }
}
