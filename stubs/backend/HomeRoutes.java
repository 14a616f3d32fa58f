// Stands in for the app's server (which cannot be had): home page, book store, search, audio books and course videos.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static backend.State.num;
import static backend.State.str;
import static backend.StubServer.fail;
import static backend.StubServer.fileUrl;
import static backend.StubServer.ok;

/**
 * The home tab and the store: lists computed from the books, audio books and videos of the seed; how
 * often a book is read counts its seed readNum plus the shelves it is on.
 */
class HomeRoutes {

    static void register(StubServer s) {
        State st = s.state;

        s.on("GET /rest/sxreaderapp/getHomePageInfos", r -> {
            JsonObject d = new JsonObject();
            JsonArray banners = new JsonArray();
            for (JsonElement e : st.list("banners")) {
                JsonObject b = e.getAsJsonObject().deepCopy();
                b.addProperty("attachId", fileUrl(r, str(b, "attachId")));
                if (num(b, "type", 0) == 2) {
                    b.addProperty("eventId", StubServer.abs(r, str(b, "eventId")));
                }
                banners.add(b);
            }
            d.add("bannerList", banners);
            JsonArray works = new JsonArray();
            for (JsonElement e : st.list("works")) {
                works.add(work(st, r, e.getAsJsonObject()));
            }
            d.add("greatStudentDynamic", works);
            JsonObject daily = new JsonObject();
            daily.addProperty("currentTime", System.currentTimeMillis());
            daily.addProperty("title", str(st.obj("dailyReading"), "title"));
            d.add("dailyReading", daily);
            return ok("data", d);
        });

        s.on("GET /rest/sxreaderapp/getAllBooks", r -> ok("data", StubServer.page(shortBooks(r, st.list("books")), r)));

        s.on("GET /rest/sxreaderapp/getSchoolmateHotBooks", r -> ok("data", StubServer.page(shortBooks(r, hot(st)), r)));

        s.on("GET /rest/sxreaderapp/getAllSchoolmateHotBooks", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : hot(st)) {
                JsonObject b = e.getAsJsonObject();
                JsonObject o = State.pick(b, "id", "bookName", "author", "publisher", "contentAbstract");
                o.addProperty("coverUrl", fileUrl(r, str(b, "coverUrl")));
                o.addProperty("chapterCnt", b.getAsJsonArray("chapters").size());
                o.addProperty("readNum", readNum(st, b));
                o.addProperty("eSalePrice", (int) num(b, "eSalePrice", 0));
                JsonObject audio = st.find("audioBooks", "bookId", str(b, "id"));
                o.addProperty("audioListenId", audio == null ? "" : str(audio, "audioListenId"));
                list.add(o);
            }
            return ok("data", StubServer.page(list, r));
        });

        s.on("GET /rest/sxreaderapp/getAudioListensNoReadNum", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : st.list("audioBooks")) {
                JsonObject a = e.getAsJsonObject();
                JsonObject o = new JsonObject();
                o.addProperty("id", str(a, "audioListenId"));
                o.addProperty("bookName", str(a, "bookName"));
                o.addProperty("coverUrl", fileUrl(r, str(a, "coverUrl")));
                list.add(o);
            }
            return ok("data", StubServer.page(list, r));
        });

        s.on("GET /rest/sxreaderapp/getBrilliantBookLists", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : st.list("brilliantLists")) {
                JsonObject o = State.pick(e.getAsJsonObject(), "id", "title");
                o.addProperty("attachId", fileUrl(r, str(e.getAsJsonObject(), "attachId")));
                list.add(o);
            }
            return ok("data", StubServer.page(list, r));
        });

        s.on("GET /rest/sxreaderapp/bookStore/search", r -> {
            String key = r.query("condition") == null ? "" : r.query("condition").trim();
            JsonArray list = new JsonArray();
            for (JsonElement e : st.list("books")) {
                JsonObject b = e.getAsJsonObject();
                if (str(b, "bookName").contains(key) || str(b, "author").contains(key)) {
                    JsonObject o = State.pick(b, "bookName", "author", "contentAbstract");
                    o.addProperty("bookInfoId", str(b, "id"));
                    o.addProperty("coverUrl", fileUrl(r, str(b, "coverUrl")));
                    list.add(o);
                }
            }
            JsonObject d = StubServer.page(list, r);
            JsonObject usn = new JsonObject();
            JsonObject u = s.optUser(r);
            usn.addProperty("usn", u == null ? 0 : ShelfRoutes.maxUsn(st, str(u, "id"), "myBook"));
            usn.addProperty("lastSyncBefore", System.currentTimeMillis());
            d.add("userUsn", usn);
            return ok("data", d);
        });

        s.on("GET /rest/sxreaderapp/getReadInfo/{bookInfoId}", r -> {
            JsonObject b = st.find("books", "id", r.param("bookInfoId"));
            if (b == null) {
                return fail(404, "书籍不存在");
            }
            return ok("data", readInfo(r, b));
        });

        s.on("GET /rest/sxreaderapp/getAudioListenById/{audioListenId}", r -> {
            JsonObject a = st.find("audioBooks", "audioListenId", r.param("audioListenId"));
            if (a == null) {
                return fail(404, "听书不存在");
            }
            JsonObject u = s.optUser(r);
            JsonObject d = new JsonObject();
            d.addProperty("audioListenId", str(a, "audioListenId"));
            d.addProperty("bookId", str(a, "bookId"));
            d.addProperty("bookName", str(a, "bookName"));
            d.addProperty("coverUrl", fileUrl(r, str(a, "coverUrl")));
            JsonArray chapters = new JsonArray();
            for (JsonElement e : a.getAsJsonArray("chapters")) {
                JsonObject c = e.getAsJsonObject();
                JsonObject o = State.pick(c, "contentId", "contentsDetail");
                o.addProperty("audioListenUrl", fileUrl(r, "audio/" + str(a, "audioListenId") + "/" + str(c, "contentId") + ".wav"));
                o.addProperty("audioListenUrlTime", num(c, "seconds", 1) * 1000);
                chapters.add(o);
            }
            d.add("listenUrlList", chapters);
            d.addProperty("chapterCnt", chapters.size());
            JsonObject current = chapters.get(0).getAsJsonObject();
            long time = 0;
            JsonObject p = u == null ? null : progress(st, str(u, "id"), str(a, "audioListenId"));
            if (p != null) {
                for (JsonElement e : chapters) {
                    if (str(e.getAsJsonObject(), "contentId").equals(str(p, "currentContentId"))) {
                        current = e.getAsJsonObject();
                        time = num(p, "currentAudioTime", 0);
                    }
                }
            }
            d.addProperty("currentContentId", str(current, "contentId"));
            d.addProperty("currentContentsDetail", str(current, "contentsDetail"));
            d.addProperty("currentAudioListenUrl", str(current, "audioListenUrl"));
            d.addProperty("audioListenUrlTime", num(current, "audioListenUrlTime", 0));
            d.addProperty("currentAudioTime", time);
            d.addProperty("bookshelf", u != null && ShelfRoutes.onShelf(st, str(u, "id"), str(a, "audioListenId")));
            return ok("data", d);
        });

        s.on("POST /rest/sxreaderapp/saveBookAudioListenProgress", r -> {
            JsonObject u = s.user(r);
            if (st.find("audioBooks", "audioListenId", r.str("audioListenId")) == null) {
                return fail(404, "听书不存在");
            }
            JsonObject p = progress(st, str(u, "id"), r.str("audioListenId"));
            if (p == null) {
                p = new JsonObject();
                p.addProperty("userId", str(u, "id"));
                p.addProperty("audioListenId", r.str("audioListenId"));
                st.list("audioProgress").add(p);
            }
            p.addProperty("bookId", r.str("bookId"));
            p.addProperty("currentContentId", r.str("currentContentId"));
            p.addProperty("currentAudioTime", num(r.obj(), "currentAudioTime", 0));
            p.addProperty("updateTime", r.str("updateTime"));
            return ok();
        });

        s.on("GET /rest/sxreaderapp/getCourseList", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : st.list("videos")) {
                JsonObject o = State.pick(e.getAsJsonObject(), "id", "name", "courseAbstract");
                o.addProperty("coverUrl", fileUrl(r, str(e.getAsJsonObject(), "coverUrl")));
                list.add(o);
            }
            return ok("data", StubServer.page(list, r));
        });

        s.on("GET /rest/sxreaderapp/getCourseDetail/{courseId}", r -> {
            JsonObject v = st.find("videos", "id", r.param("courseId"));
            if (v == null) {
                return fail(404, "课程不存在");
            }
            JsonObject o = v.deepCopy();
            o.addProperty("coverUrl", fileUrl(r, str(v, "coverUrl")));
            o.addProperty("videoUrl", fileUrl(r, str(v, "videoUrl")));
            return ok("data", o);
        });
    }

    /** ResponseBookInfo.DATA / the reader's BookDataModel.DataBean for a book. */
    static JsonObject readInfo(StubServer.Req r, JsonObject b) {
        JsonObject d = State.pick(b, "bookName", "author", "contentAbstract");
        d.addProperty("bookInfoId", str(b, "id"));
        d.addProperty("coverUrl", fileUrl(r, str(b, "coverUrl")));
        d.addProperty("ebookUrl", fileUrl(r, "book/" + str(b, "id") + ".epub"));
        d.addProperty("partEbookUrl", fileUrl(r, "book/" + str(b, "id") + ".epub"));
        d.addProperty("type", 3);
        d.addProperty("einkType", 3);
        return d;
    }

    /** {id, bookName, coverUrl} items (HomePageBookBean). */
    private static JsonArray shortBooks(StubServer.Req r, JsonArray books) {
        JsonArray list = new JsonArray();
        for (JsonElement e : books) {
            JsonObject o = State.pick(e.getAsJsonObject(), "id", "bookName");
            o.addProperty("coverUrl", fileUrl(r, str(e.getAsJsonObject(), "coverUrl")));
            list.add(o);
        }
        return list;
    }

    /** The books, most read first. */
    private static JsonArray hot(State st) {
        List<JsonObject> books = new ArrayList<>();
        for (JsonElement e : st.list("books")) {
            books.add(e.getAsJsonObject());
        }
        books.sort((a, b) -> Long.compare(readNum(st, b), readNum(st, a)));
        JsonArray out = new JsonArray();
        books.forEach(out::add);
        return out;
    }

    static long readNum(State st, JsonObject book) {
        long n = num(book, "readNum", 0);
        for (JsonElement e : st.list("shelf")) {
            JsonObject sb = e.getAsJsonObject();
            if (str(sb, "basicBookId").equals(str(book, "id")) && num(sb, "status", 1) == 1) {
                n++;
            }
        }
        return n;
    }

    private static JsonObject progress(State st, String userId, String audioId) {
        for (JsonElement e : st.filter("audioProgress", "userId", userId)) {
            if (str(e.getAsJsonObject(), "audioListenId").equals(audioId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A WorkBean: a student's work with its author. */
    private static JsonObject work(State st, StubServer.Req r, JsonObject w) {
        JsonObject o = State.pick(w, "id", "dynamicTitle", "dynamicContent", "updateTime");
        JsonArray att = new JsonArray();
        for (JsonElement e : w.getAsJsonArray("attachments")) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            a.addProperty("url", fileUrl(r, str(a, "url")));
            att.add(a);
        }
        o.add("attachments", att);
        JsonObject u = st.find("users", "id", str(w, "userId"));
        JsonObject c = st.find("classes", "id", str(w, "classId"));
        JsonObject user = new JsonObject();
        user.addProperty("id", str(w, "userId"));
        user.addProperty("fullName", u == null ? "" : str(u, "fullName"));
        user.addProperty("avatarUrl", u == null ? "" : fileUrl(r, str(u, "avatarUrl")));
        user.addProperty("className", c == null ? "" : str(c, "className"));
        user.addProperty("schoolName", u == null ? "" : UserRoutes.schoolName(st, u));
        o.add("user", user);
        return o;
    }
}
