// Stands in for the app's server (which cannot be had): the URLs the reader modules build from IPConfiger (book details, collections, challenges, exam answers, read-log config, article share) and plain web pages.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static backend.State.num;
import static backend.State.str;
import static backend.StubServer.fail;
import static backend.StubServer.ok;

/**
 * The reader's calls (Apache HttpClient / OkHttp, with user ids in the path or body rather than a
 * token), and the outside pages: /pages/{name} (banners, messages) and /share/{id} (shared quotes).
 */
class ReaderRoutes {

    static void register(StubServer s) {
        State st = s.state;

        s.on("GET /rest/ixdalio/getReadInfo/{bookId}/{userId}", r -> {
            JsonObject b = st.find("books", "id", r.param("bookId"));
            return b == null ? fail(404, "书籍不存在") : ok("data", HomeRoutes.readInfo(r, b));
        });

        // BookInfoModel {event}: the cover is relative here (the reader adds HOST_Eink + "/files/")
        s.on("GET /rest/ixdalio/getBookDetails/{id}", r -> {
            JsonObject b = st.find("books", "id", r.param("id"));
            if (b == null) {
                return fail(404, "书籍不存在");
            }
            JsonObject e = State.pick(b, "id", "bookName", "author", "publisher", "contentAbstract", "coverUrl", "price", "eSalePrice");
            e.addProperty("ebookId", str(b, "id"));
            e.addProperty("ebookUrl", "book/" + str(b, "id") + ".epub");
            e.addProperty("createUserId", "");
            e.addProperty("workAge", num(b, "beginGrade", 1) + "-" + num(b, "endGrade", 6) + "年级");
            e.addProperty("authorAbstract", str(b, "author"));
            long sum = 0;
            JsonArray comments = st.filter("comments", "beCommentedId", str(b, "id"));
            for (JsonElement c : comments) {
                sum += num(c.getAsJsonObject(), "score", 0);
            }
            e.addProperty("score", comments.size() == 0 ? 0 : sum / comments.size());
            JsonArray catalog = new JsonArray();
            for (JsonElement c : b.getAsJsonArray("chapters")) {
                JsonObject o = new JsonObject();
                o.addProperty("id", str(c.getAsJsonObject(), "id"));
                o.addProperty("bookInfoId", str(b, "id"));
                o.addProperty("contentsDetail", str(c.getAsJsonObject(), "title"));
                catalog.add(o);
            }
            e.add("bookCatalogs", StubServer.page(catalog, r));
            JsonArray classes = new JsonArray();
            JsonObject tag = new JsonObject();
            tag.addProperty("id", str(b, "tags"));
            tag.addProperty("name", str(b, "tags"));
            classes.add(tag);
            e.add("bookClassList", classes);
            return ok("event", e);
        });

        s.on("GET /rest/ixdalio/getBookDetailsAction/{id}", r -> {
            String uid = r.query("userId");
            JsonObject col = collection(st, uid, r.param("id"));
            JsonObject e = new JsonObject();
            e.addProperty("id", r.param("id"));
            e.addProperty("bookStatus", ShelfRoutes.onShelf(st, uid, r.param("id")) ? 1 : 0);
            e.addProperty("cartId", "");
            e.addProperty("collection", col != null);
            e.addProperty("collectionId", col == null ? "" : str(col, "id"));
            return ok("event", e);
        });

        s.on("POST /rest/ixdalio/collectBook", r -> {
            String uid = r.str("userId").isEmpty() ? r.str("createUserId") : r.str("userId");
            if (st.find("users", "id", uid) == null || st.find("books", "id", r.str("bookInfoId")) == null) {
                return fail(404, "用户或书籍不存在");
            }
            JsonObject col = collection(st, uid, r.str("bookInfoId"));
            if (col == null) {
                col = new JsonObject();
                col.addProperty("id", st.newId("col"));
                col.addProperty("userId", uid);
                col.addProperty("bookInfoId", r.str("bookInfoId"));
                col.addProperty("createTime", System.currentTimeMillis());
                st.list("collections").add(col);
            }
            return ok("event", State.pick(col, "id", "bookInfoId"));
        });

        s.on("DELETE /rest/ixdalio/deleteBookCollections/{id}", r ->
                st.remove("collections", "id", r.param("id")) == 0 ? fail(404, "收藏不存在") : ok());

        s.on("GET /rest/sxreadereink/getAnsQuestionsRuleInfo/{bookId}", r -> {
            JsonObject rule = st.find("challengeRules", "bookId", r.param("bookId"));
            JsonObject d = new JsonObject();
            d.addProperty("bookId", r.param("bookId"));
            d.addProperty("exist", rule != null
                    && st.filter("questions", "bookId", r.param("bookId")).size() >= num(rule, "questionNum", 1));
            if (rule != null) {
                d.addProperty("time", num(rule, "time", 60));
                d.addProperty("questionNum", num(rule, "questionNum", 1));
                d.addProperty("successAccuracy", str(rule, "successAccuracy"));
                d.addProperty("ansQuestionsRule", str(rule, "ansQuestionsRule"));
            }
            return ok("data", d);
        });

        s.on("GET /rest/sxreadereink/getRandomBookQuestions/{bookId}", r -> {
            List<JsonElement> all = new ArrayList<>();
            st.filter("questions", "bookId", r.param("bookId")).forEach(all::add);
            if (all.isEmpty()) {
                return fail(404, "该书没有题目");
            }
            Collections.shuffle(all);
            JsonArray list = new JsonArray();
            for (int i = 0; i < Math.min(all.size(), r.queryInt("size", all.size())); i++) {
                JsonObject q = State.pick(all.get(i).getAsJsonObject(), "questionId", "content", "isChoices", "bookdigestText", "optionList");
                q.addProperty("orderNo", i + 1);
                list.add(q);
            }
            JsonObject rule = st.find("challengeRules", "bookId", r.param("bookId"));
            JsonObject d = new JsonObject();
            d.addProperty("time", rule == null ? 60 : num(rule, "time", 60));
            d.add("questionList", list);
            return ok("data", d);
        });

        // AnswerBean list; the answers are marked against the store's questions, data.id is set on success
        s.on("POST /rest/sxreadereink/saveUserAnsBookQuestions", r -> {
            JsonArray answers = r.arr();
            if (answers.size() == 0) {
                return fail(400, "没有答案");
            }
            int right = 0;
            String bookId = "";
            String uid = "";
            for (JsonElement e : answers) {
                JsonObject a = e.getAsJsonObject();
                JsonObject q = st.find("questions", "questionId", str(a, "questionId"));
                uid = str(a, "userId");
                if (q != null) {
                    bookId = str(q, "bookId");
                    if (sameAnswer(str(q, "correctAnswer"), str(a, "userAnswer"))) {
                        right++;
                    }
                }
            }
            int percent = right * 100 / answers.size();
            JsonObject rule = st.find("challengeRules", "bookId", bookId);
            String acc = rule == null ? "" : str(rule, "successAccuracy").replaceAll("[^0-9]", "");
            long need = acc.isEmpty() ? 60 : Long.parseLong(acc);
            JsonObject rec = new JsonObject();
            rec.addProperty("id", percent >= need ? st.newId("ch") : "");
            rec.addProperty("userId", uid);
            rec.addProperty("bookId", bookId);
            rec.addProperty("accuracy", percent);
            rec.add("answers", answers);
            st.list("challenges").add(rec);
            JsonObject d = new JsonObject();
            d.addProperty("id", str(rec, "id"));
            d.addProperty("accuracy", percent);
            return ok("data", d);
        });

        // a reading task's exam answers (ExamineAnswer list); the answer is the student's BookReadTask
        s.on("POST /rest/ixdalio/eink/userAnswer/{taskId}/{userId}", r -> {
            JsonObject task = st.find("tasks", "id", r.param("taskId"));
            if (task == null) {
                return fail(404, "任务不存在");
            }
            int right = 0;
            for (JsonElement e : r.arr()) {
                JsonObject a = e.getAsJsonObject();
                JsonObject q = st.find("questions", "questionId", str(a, "questionId"));
                boolean ok = q != null ? sameAnswer(str(q, "correctAnswer"), str(a, "userAnswer")) : num(a, "isCorrect", 0) == 1;
                right += ok ? 1 : 0;
                JsonObject rec = State.pick(a, "questionId", "userAnswer", "correctAnswer");
                rec.addProperty("taskId", r.param("taskId"));
                rec.addProperty("userId", r.param("userId"));
                rec.addProperty("isCorrect", ok ? 1 : 0);
                st.list("examAnswers").add(rec);
            }
            int total = Math.max(1, r.arr().size());
            JsonObject t = new JsonObject();
            t.addProperty("taskId", r.param("taskId"));
            t.addProperty("userId", r.param("userId"));
            t.addProperty("bookInfoId", str(task, "bookInfoId"));
            t.addProperty("bookType", 3);
            t.addProperty("content", "答对" + right + "题，共" + r.arr().size() + "题");
            t.addProperty("message", "答题完成，正确率" + right * 100 / total + "%");
            t.addProperty("endTime", str(task, "endTime"));
            t.addProperty("discussTaskNum", 0);
            t.addProperty("ifChoose", true);
            t.addProperty("fairyName", "");
            t.addProperty("pop", true);
            t.addProperty("progressNo", 9);
            t.addProperty("rankNo", 1);
            return ok("data", t);
        });

        s.on("GET /rest/sxreaderapp/readingLogUploadConfig", r -> ok("data", st.list("readLogConfig")));

        // a quote shared from the reader; the answer is the address of its page (turned into a QR code)
        s.on("POST /ixdalio/eink/shareArticle", r -> {
            if (r.str("content").trim().isEmpty()) {
                return fail(400, "分享内容不能为空");
            }
            JsonObject sh = State.pick(r.obj(), "bookName", "author", "content", "userId", "bookInfoId");
            sh.addProperty("id", st.newId("sh"));
            st.list("shares").add(sh);
            return new com.google.gson.JsonPrimitive(StubServer.abs(r, "share/" + str(sh, "id")));
        });

        s.on("GET /share/{id}", r -> {
            JsonObject sh = st.find("shares", "id", r.param("id"));
            if (sh == null) {
                return html("分享不存在", "该分享已删除。");
            }
            return html(str(sh, "bookName") + " " + str(sh, "author"),
                    str(sh, "content").replace("<br>", "\n").replace("&nbsp;", " "));
        });

        s.on("GET /pages/{name}", r -> {
            JsonObject p = st.obj("pages").has(r.param("name")) ? st.obj("pages").getAsJsonObject(r.param("name")) : null;
            return p == null ? html("页面不存在", "没有这个页面。") : html(str(p, "title"), str(p, "body"));
        });
    }

    private static JsonObject collection(State st, String userId, String bookId) {
        for (JsonElement e : st.filter("collections", "userId", userId)) {
            if (str(e.getAsJsonObject(), "bookInfoId").equals(bookId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Whether two option lists ("A,B") hold the same options. */
    static boolean sameAnswer(String correct, String given) {
        List<String> a = new ArrayList<>(List.of(correct.replace(" ", "").split(",")));
        List<String> b = new ArrayList<>(List.of(given.replace(" ", "").split(",")));
        Collections.sort(a);
        Collections.sort(b);
        return !given.trim().isEmpty() && a.equals(b);
    }

    /** A small HTML page; the body keeps its line breaks. */
    static StubServer.Bytes html(String title, String body) {
        String esc = body.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\n", "<br>");
        String t = title.replace("&", "&amp;").replace("<", "&lt;");
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + t + "</title></head><body><h2>"
                + t + "</h2><p>" + esc + "</p></body></html>";
        return new StubServer.Bytes("text/html;charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
    }
}
