/*
 * Route test run through the logged-in CommonService. It submits a plan, checks that a second
 * identical submit is refused, finds the plan in the listed plans, then checks its preview
 * checkpoints. The steps must run in this order because each later step depends on the plan the
 * first one creates.
 */
package backend;

import com.lornebex.ixdalio.teacher.data.bean.AccompanyReadContentBean;
import com.lornebex.ixdalio.teacher.data.bean.AccompanyReadPlanBean;
import com.lornebex.ixdalio.teacher.net.request.RequestPreviewCheckPoints;
import com.lornebex.ixdalio.teacher.net.response.ResponsePreviewCheckPoints;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * Creating an accompany-read plan through the app's own CommonService.
 */
public class AccompanyRoutesTest extends LoggedInRoutes {

    @Test
    public void newPlanIsListedWithItsCheckpoints() {
        // beginTime becomes tomorrow's midnight, and pushTime carries an 8-hour offset from
        // today's midnight.
        long today = State.midnight(System.currentTimeMillis());
        AccompanyReadContentBean plan = new AccompanyReadContentBean();
        plan.bookId = "b3";
        plan.orgIds.add("g2");
        plan.beginTime = today + State.DAY;
        plan.pushTime = today + 8 * State.HOUR;
        plan.readSpeed = 300;
        plan.readTimes = 30;
        assertEquals(200, service.submitAccompanyReadPlanNew(plan).toBlocking().single().code);
        // the same book for the same class again is refused
        assertEquals(400, service.submitAccompanyReadPlanNew(plan).toBlocking().single().code);

        AccompanyReadPlanBean listed = null;
        // Scans the list returned for arguments (1, 20); when several entries have book b3, the
        // last one is kept.
        for (AccompanyReadPlanBean p : service.getAccompanyReadList(1, 20).toBlocking().single().data.list) {
            if ("b3".equals(p.bookId)) {
                listed = p;
            }
        }
        assertNotNull(listed);
        assertEquals(0, listed.status);
        assertEquals("三年级2班", listed.className);
        assertEquals(2, listed.sumResource);

        ResponsePreviewCheckPoints points = service.getComPreviewCheckPointsNew(new RequestPreviewCheckPoints("b3", listed.id))
                .toBlocking().single();
        assertEquals(2, points.data.size());
        // The first checkpoint is expected at beginTime plus 8 hours, that is 8 hours after
        // tomorrow's midnight, the same time-of-day offset that pushTime carries.
        assertEquals(plan.beginTime + 8 * State.HOUR, points.data.get(0).pushTime);
    }
}
