// Stands in for the app's server (which cannot be had): community topics, comments (also book ratings), replies and likes.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

import static backend.State.str;
import static backend.StubServer.fail;
import static backend.StubServer.ok;

/**
 * Topics (communityTopic), comments on a topic or a book (beCommentedId, name "book" for ratings) and
 * dialogs (replies to a comment). A reply or a comment on someone else's topic leaves them an
 * interaction message.
 */
class CommunityRoutes {

    static void register(StubServer s) {
        State st = s.state;

        s.on("POST /rest/sxreaderapp/communityTopic", r -> {
            JsonObject u = s.user(r);
            if (r.str("title").trim().isEmpty() || r.str("content").trim().isEmpty()) {
                return fail(400, "话题的主题和内容不可为空");
            }
            if (st.find("communities", "id", r.str("communityId")) == null) {
                return fail(404, "社区不存在");
            }
            JsonObject t = State.pick(r.obj(), "communityId", "title", "content", "attachIds", "top", "fine");
            t.addProperty("id", st.newId("tp"));
            t.addProperty("createUserId", str(u, "id"));
            t.addProperty("createTime", now());
            st.list("topics").add(t);
            return ok("data", t);
        });

        // the community page's topics, newest first, with the addresses of their pictures
        s.on("GET /rest/sxreaderapp/communityTopics/{communityId}", r -> {
            s.user(r);
            JsonArray list = new JsonArray();
            JsonArray all = st.filter("topics", "communityId", r.param("communityId"));
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject t = all.get(i).getAsJsonObject();
                JsonObject o = State.pick(t, "id", "communityId", "title", "content", "top", "fine", "createUserId", "createTime");
                o.add("attachments", attachments(st, r, str(t, "attachIds")));
                list.add(o);
            }
            return ok("data", list);
        });

        // status "top" or "fine" switches that mark on or off
        s.on("PUT /rest/sxreaderapp/updateCommunityTopic/{topicId}/{status}", r -> {
            JsonObject u = s.user(r);
            JsonObject t = st.find("topics", "id", r.param("topicId"));
            if (t == null) {
                return fail(404, "话题不存在");
            }
            String status = r.param("status");
            if (!"top".equals(status) && !"fine".equals(status)) {
                return fail(400, "无效的操作");
            }
            if (!"ROLE_Teacher".equals(str(u, "role"))) {
                return fail(403, "没有管理权限");
            }
            t.addProperty(status, !(t.has(status) && t.get(status).getAsBoolean()));
            return ok("data", t);
        });

        s.on("DELETE /rest/sxreaderapp/deleteCommunityTopic/{topicId}", r -> {
            JsonObject u = s.user(r);
            JsonObject t = st.find("topics", "id", r.param("topicId"));
            if (t == null) {
                return fail(404, "话题不存在");
            }
            if (!"ROLE_Teacher".equals(str(u, "role")) && !str(t, "createUserId").equals(str(u, "id"))) {
                return fail(403, "没有管理权限");
            }
            st.remove("topics", "id", str(t, "id"));
            st.remove("comments", "beCommentedId", str(t, "id"));
            return ok();
        });

        // the app's topic talk (token) and the reader's book rating (createUserId, score, name "book")
        s.on("POST /rest/ixdalio/createComment", r -> {
            JsonObject u = author(s, st, r);
            if (r.str("content").trim().isEmpty()) {
                return fail(400, "内容不可为空");
            }
            String target = r.str("beCommentedId");
            JsonObject topic = st.find("topics", "id", target);
            if (topic == null && st.find("books", "id", target) == null) {
                return fail(404, "评论对象不存在");
            }
            JsonObject c = new JsonObject();
            c.addProperty("id", st.newId("cm"));
            c.addProperty("beCommentedId", target);
            c.addProperty("name", r.str("name").isEmpty() ? "topic" : r.str("name"));
            c.addProperty("content", r.str("content"));
            c.addProperty("score", State.num(r.obj(), "score", 0));
            c.addProperty("attachIds", r.str("attachIds"));
            c.addProperty("createUserId", str(u, "id"));
            c.addProperty("createTime", now());
            c.add("likes", new JsonArray());
            st.list("comments").add(c);
            if (topic != null && !str(topic, "createUserId").equals(str(u, "id"))) {
                MessageRoutes.add(st, str(topic, "createUserId"), 2, str(u, "fullName") + "参与了你的话题",
                        r.str("content"), "Review_Comment", str(c, "id"));
            }
            JsonObject o = ok("data", comment(st, r, c, str(u, "id")));
            o.addProperty("message", "发表成功");
            return o;
        });

        s.on("GET /rest/ixdalio/getCommentByCommentId/{commentedId}/{userId}", r -> {
            JsonObject c = st.find("comments", "id", r.param("commentedId"));
            if (c == null) {
                return fail(404, "评论不存在");
            }
            return ok("data", comment(st, r, c, r.param("userId")));
        });

        // a reply: {commentId, content, createUserId, dialogId, dialogUserId, name}
        s.on("POST /rest/ixdalio/createDialog", r -> {
            JsonObject u = author(s, st, r);
            if (r.str("content").trim().isEmpty()) {
                return fail(400, "回复内容不可为空");
            }
            JsonObject c = st.find("comments", "id", r.str("commentId"));
            if (c == null) {
                return fail(404, "评论不存在");
            }
            JsonObject d = new JsonObject();
            d.addProperty("id", st.newId("dg"));
            d.addProperty("commentId", str(c, "id"));
            d.addProperty("dialogContent", r.str("content"));
            d.addProperty("createUserId", str(u, "id"));
            // a reply to a reply (dialogId) goes to that reply's writer
            JsonObject replied = st.find("dialogs", "id", r.str("dialogId"));
            String to = r.str("dialogUserId").isEmpty() ? str(replied != null ? replied : c, "createUserId") : r.str("dialogUserId");
            d.addProperty("dialogUserId", to);
            d.addProperty("dialogId", r.str("dialogId"));
            d.addProperty("createTime", now());
            d.add("likes", new JsonArray());
            st.list("dialogs").add(d);
            if (!to.equals(str(u, "id"))) {
                MessageRoutes.add(st, to, 2, str(u, "fullName") + "回复了你", r.str("content"), "Review_Comment", str(c, "id"));
            }
            JsonObject o = ok("data", State.pick(d, "id"));
            o.addProperty("message", "回复成功");
            return o;
        });

        s.on("GET /rest/ixdalio/getComments/{bookId}/{userId}", r -> {
            JsonArray list = new JsonArray();
            JsonArray all = st.filter("comments", "beCommentedId", r.param("bookId"));
            for (int i = all.size() - 1; i >= 0; i--) {
                list.add(comment(st, r, all.get(i).getAsJsonObject(), r.param("userId")));
            }
            return ok("data", StubServer.page(list, r));
        });

        s.on("GET /rest/ixdalio/getCommentDialogs/{commentId}/{userId}", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : st.filter("dialogs", "commentId", r.param("commentId"))) {
                JsonObject d = e.getAsJsonObject();
                JsonObject o = State.pick(d, "id", "dialogContent", "createUserId", "createTime");
                o.addProperty("scion", 0);
                o.addProperty("xp", 0);
                o.add("user", user(st, r, str(d, "createUserId")));
                o.add("dialogUser", user(st, r, str(d, "dialogUserId")));
                o.add("statisticalEvent", stats(st, d, r.param("userId")));
                list.add(o);
            }
            return ok("data", StubServer.page(list, r));
        });

        // a like on a comment or a reply (eventId); a second like takes it back
        s.on("POST /rest/ixdalio/emojiCommentOrDialog", r -> {
            String uid = r.str("createUserId");
            JsonObject target = st.find("comments", "id", r.str("eventId"));
            if (target == null) {
                target = st.find("dialogs", "id", r.str("eventId"));
            }
            if (target == null || st.find("users", "id", uid) == null) {
                return fail(404, "评论不存在");
            }
            JsonArray likes = target.getAsJsonArray("likes");
            JsonElement me = new com.google.gson.JsonPrimitive(uid);
            if (!likes.remove(me)) {
                likes.add(me);
            }
            return ok("data", stats(st, target, uid));
        });

        s.on("POST /rest/ixdalio/deleteDialog/{id}", r -> {
            if (st.remove("dialogs", "id", r.param("id")) == 0) {
                return fail(404, "回复不存在");
            }
            return ok();
        });
    }

    /** A comment as CommentResponse.DataBean / RatingDataModel.ListBean read it, seen by userId. */
    static JsonObject comment(State st, StubServer.Req r, JsonObject c, String userId) {
        JsonObject o = State.pick(c, "id", "beCommentedId", "content", "createTime", "createUserId", "score");
        o.addProperty("scion", 0);
        o.addProperty("xp", 0);
        o.add("user", user(st, r, str(c, "createUserId")));
        o.add("statisticalEvent", stats(st, c, userId));
        o.add("attachments", attachments(st, r, str(c, "attachIds")));
        return o;
    }

    /** The writer of a comment or reply: the token's user, else the createUserId sent (the reader's pages). */
    private static JsonObject author(StubServer s, State st, StubServer.Req r) {
        JsonObject u = s.optUser(r);
        if (u == null) {
            u = st.find("users", "id", r.str("createUserId"));
        }
        if (u == null) {
            throw new StubServer.Refused(401, fail(401, "登录已失效，请重新登录"));
        }
        return u;
    }

    /** The addresses of the uploads named by comma-separated attachIds. */
    static JsonArray attachments(State st, StubServer.Req r, String attachIds) {
        JsonArray att = new JsonArray();
        for (String id : attachIds.split(",")) {
            JsonObject up = st.find("uploads", "rel", id.trim());
            if (up != null) {
                att.add(StubServer.fileUrl(r, str(up, "path")));
            }
        }
        return att;
    }

    /** {commentNum, emojiNum, emojiComplete (the viewer liked it: 1)} */
    private static JsonObject stats(State st, JsonObject target, String viewer) {
        JsonArray likes = target.has("likes") ? target.getAsJsonArray("likes") : new JsonArray();
        JsonObject o = new JsonObject();
        o.addProperty("commentNum", st.filter("dialogs", "commentId", str(target, "id")).size());
        o.addProperty("emojiNum", likes.size());
        o.addProperty("emojiComplete", likes.contains(new com.google.gson.JsonPrimitive(viewer == null ? "" : viewer)) ? 1 : 0);
        return o;
    }

    /** The author bean of comments and replies. */
    static JsonObject user(State st, StubServer.Req r, String id) {
        JsonObject u = st.find("users", "id", id);
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", u == null ? "" : str(u, "fullName"));
        o.addProperty("url", u == null ? "" : StubServer.fileUrl(r, str(u, "avatarUrl")));
        o.addProperty("avatarBoxUrl", "");
        o.addProperty("role", u == null ? "" : str(u, "role"));
        JsonObject c = u == null ? null : UserRoutes.firstClass(st, u);
        o.addProperty("gradeName", c == null ? "" : str(c, "gradeName"));
        o.addProperty("schoolName", u == null ? "" : UserRoutes.schoolName(st, u));
        o.addProperty("userActivityType", 0);
        JsonArray roles = new JsonArray();
        if (u != null) {
            roles.add(str(u, "role"));
        }
        o.add("userAuthority", roles);
        return o;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
