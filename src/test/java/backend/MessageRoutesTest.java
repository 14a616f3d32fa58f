/*
 * Checks through the stub backend that marking one unread message read lowers the user's system
 * message count by exactly one. The base class logs in first. The test reads the count and takes
 * the first page of messages. It then picks one with status 0 and sends its id in a status update
 * before it reads the count again.
 */
package backend;

import com.lornebex.ixdalio.teacher.net.request.MessageStatusRequest;
import com.lornebex.ixdalio.teacher.net.response.MessageListResponse;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * Marking a message read through the app's CommonService lowers the unread count.
 */
public class MessageRoutesTest extends LoggedInRoutes {

    @Test
    public void readingAMessageLowersTheUnreadCount() throws Exception {
        int before = service.getMessageNum("u1").toBlocking().single().data.systemMsgNum;
        MessageListResponse list = service.getMsgList("u1", 0, 1, 10).toBlocking().single();
        MessageListResponse.DataBean.MessageItemBean unread = null;
        for (MessageListResponse.DataBean.MessageItemBean m : list.data.list) {
            if (m.messageStatus == 0) {
                unread = m;
            }
        }
        MessageStatusRequest request = new MessageStatusRequest(-2, "u1");
        request.idList.add(unread.id);
        service.updateMessageStatus(request).toBlocking().single().close();

        assertEquals(before - 1, service.getMessageNum("u1").toBlocking().single().data.systemMsgNum);
    }
}
