/*
 * Holds a published task in DATA: id, title, content, desc, sender id, a receiver id list and an
 * action string. Both data and receiverIds start null.
 */
package com.lornebex.ixdalio.teacher.net.response;

import java.util.List;

public class ResponsePublishTask extends BaseResponse {
    public DATA data;

    public static class DATA {
        public String id;
        public String title;
        public String content;
        public String desc;
        public String sendId;
        public List<String> receiverIds;
        public String action;

    }
}
