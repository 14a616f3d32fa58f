// Stands in for the app's server (which cannot be had): the message center (lists, unread counts, read status).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static backend.State.num;
import static backend.State.str;
import static backend.StubServer.fail;
import static backend.StubServer.ok;

/**
 * Messages belong to a receiver (userId) and have a type (0 platform, 1 task, 2 interaction) and a
 * status (0 unread, 1 read); reading or clearing them changes the unread counts.
 */
class MessageRoutes {

    static void register(StubServer s) {
        State st = s.state;

        s.on("GET /rest/message/msgList/{userId}", r -> {
            String uid = own(s, r, r.param("userId"));
            int type = r.queryInt("messageType", -1);
            List<JsonObject> mine = new ArrayList<>();
            for (JsonElement e : st.filter("messages", "userId", uid)) {
                if (type < 0 || num(e.getAsJsonObject(), "messageType", 0) == type) {
                    mine.add(e.getAsJsonObject());
                }
            }
            mine.sort((a, b) -> Long.compare(num(b, "createDate", 0), num(a, "createDate", 0)));
            JsonArray list = new JsonArray();
            for (JsonObject m : mine) {
                JsonObject o = m.deepCopy();
                o.remove("userId");
                o.addProperty("redirectUrl", StubServer.abs(r, str(m, "redirectUrl")));
                list.add(o);
            }
            JsonObject page = StubServer.page(list, r);
            if (list.size() == 0) {
                // no messages of the type: no paging (the app shows its empty text then)
                page.add("paging", com.google.gson.JsonNull.INSTANCE);
            }
            return ok("data", page);
        });

        s.on("GET /rest/message/msgNum/{userId}", r -> {
            String uid = own(s, r, r.param("userId"));
            int[] unread = new int[3];
            for (JsonElement e : st.filter("messages", "userId", uid)) {
                JsonObject m = e.getAsJsonObject();
                int type = (int) num(m, "messageType", 0);
                if (num(m, "messageStatus", 0) == 0 && type >= 0 && type < 3) {
                    unread[type]++;
                }
            }
            JsonObject d = new JsonObject();
            d.addProperty("systemMsgNum", unread[0]);
            d.addProperty("taskMsgNum", unread[1]);
            d.addProperty("interactionMsgNum", unread[2]);
            d.addProperty("unOpenTaskNum", unread[1]);
            d.addProperty("totalMsgNum", unread[0] + unread[1] + unread[2]);
            return ok("data", d);
        });

        s.on("PUT /rest/message/updateMsgStatusByGroupId", r -> {
            String uid = str(s.user(r), "id");
            int n = 0;
            for (JsonElement e : st.filter("messages", "userId", uid)) {
                if (!r.str("groupId").isEmpty() && str(e.getAsJsonObject(), "groupId").equals(r.str("groupId"))) {
                    n += read(e.getAsJsonObject());
                }
            }
            return done(n);
        });

        // MessageStatusRequest {idList}: those messages; ClearMessageRequest {messageType -1}: all of them
        s.on("PUT /rest/message/updateMessageStatus", r -> {
            String uid = str(s.user(r), "id");
            JsonArray ids = r.obj().has("idList") ? r.obj().getAsJsonArray("idList") : new JsonArray();
            int type = (int) num(r.obj(), "messageType", -1);
            int n = 0;
            for (JsonElement e : st.filter("messages", "userId", uid)) {
                JsonObject m = e.getAsJsonObject();
                boolean hit = ids.size() > 0 ? ids.contains(m.get("id")) : (type < 0 || num(m, "messageType", 0) == type);
                if (hit) {
                    n += read(m);
                }
            }
            return done(n);
        });

        s.on("POST /rest/sxreaderapp/createNotices", r -> {
            JsonObject u = s.user(r);
            JsonArray receivers = r.obj().has("receiverIds") ? r.obj().getAsJsonArray("receiverIds") : new JsonArray();
            if (receivers.size() == 0 || r.str("title").isEmpty()) {
                return fail(400, "通知标题和接收人不能为空");
            }
            for (JsonElement e : receivers) {
                add(st, e.getAsString(), 1, r.str("title"), r.str("content"), r.str("action"), r.str("id"));
            }
            StubServer.log("notice \"" + r.str("title") + "\" from " + str(u, "id") + " to " + receivers.size() + " receivers");
            return ok();
        });
    }

    /** Adds an unread message for a receiver; returns it. */
    static JsonObject add(State st, String userId, int type, String title, String content, String action, String targetId) {
        JsonObject m = new JsonObject();
        m.addProperty("id", st.newId("m"));
        m.addProperty("userId", userId);
        m.addProperty("title", title);
        m.addProperty("content", content);
        m.addProperty("messageType", type);
        m.addProperty("messageStatus", 0);
        m.addProperty("targetAction", action);
        m.addProperty("targetId", targetId);
        m.addProperty("redirectType", 0);
        m.addProperty("redirectUrl", "");
        m.addProperty("createDate", System.currentTimeMillis());
        m.addProperty("groupId", "");
        st.list("messages").add(m);
        return m;
    }

    /** The token's user id, refused (403) when it asks for another user's messages. */
    private static String own(StubServer s, StubServer.Req r, String userId) {
        String uid = str(s.user(r), "id");
        if (!uid.equals(userId)) {
            throw new StubServer.Refused(403, fail(403, "无权查看他人的消息"));
        }
        return uid;
    }

    private static int read(JsonObject m) {
        if (num(m, "messageStatus", 0) == 0) {
            m.addProperty("messageStatus", 1);
            return 1;
        }
        return 0;
    }

    private static JsonObject done(int n) {
        JsonObject o = ok();
        o.addProperty("data", n);
        return o;
    }
}
