// Stands in for the app's server (which cannot be had): the bookshelf and the reader's sync (notes, digests, marks, progress).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;

import static backend.State.num;
import static backend.State.str;
import static backend.StubServer.fail;
import static backend.StubServer.fileUrl;
import static backend.StubServer.ok;

/**
 * Each user's shelf and reading data, one list per kind. Every change gets the next update sequence
 * number (usn) of its kind for that user; a sync request sends the usn the client has and gets back
 * what is newer, plus the current maxima (clients start at 1).
 */
class ShelfRoutes {

    /** kind -> state list */
    private static final String[][] KINDS = {
            {"myBook", "shelf"}, {"bookNote", "notes"}, {"bookMark", "marks"}, {"bookDigest", "digests"},
            {"bookReadProgress", "progress"}, {"pdfReadProgress", "pdfProgress"}};

    static void register(StubServer s) {
        State st = s.state;

        StubServer.Handler all = r -> {
            String uid = str(s.user(r), "id");
            JsonObject b = r.obj();
            JsonObject domain = new JsonObject();
            domain.add("myBookList", shelfOut(r, newer(st, "shelf", uid, num(b, "myBookUsn", 0))));
            domain.add("bookNoteList", newer(st, "notes", uid, num(b, "bookNoteUsn", 0)));
            domain.add("bookMarkList", newer(st, "marks", uid, num(b, "bookMarkUsn", 0)));
            domain.add("bookDigestList", newer(st, "digests", uid, num(b, "bookDigestUsn", 0)));
            domain.add("bookReadProgressList", newer(st, "progress", uid, num(b, "bookReadProgressUsn", 0)));
            domain.add("pdfReadProgressList", newer(st, "pdfProgress", uid, num(b, "pdfReadProgressUsn", 0)));
            domain.add("maxUsnInfoEvent", maxima(st, uid));
            JsonObject d = new JsonObject();
            d.add("domain", domain);
            return ok("data", d);
        };
        s.on("POST /rest/sxreaderapp/getBookInfoAndAudioListens", all);

        s.on("GET /rest/sxreaderapp/getServerAccountSyncState", r -> ok("data", maxima(st, str(s.user(r), "id"))));

        s.on("GET /rest/sxreaderapp/bookShelf", r -> {
            String uid = str(s.user(r), "id");
            int status = r.queryInt("status", -1);
            JsonArray books = new JsonArray();
            for (JsonElement e : newer(st, "shelf", uid, r.queryInt("usn", 0))) {
                if (status < 0 || num(e.getAsJsonObject(), "status", 1) == status) {
                    books.add(e);
                }
            }
            JsonObject event = new JsonObject();
            event.add("bookShelfAppEventList", shelfOut(r, books));
            event.add("bookReadProgressList", newer(st, "progress", uid, 0));
            JsonObject usnEvent = new JsonObject();
            JsonObject max = maxima(st, uid);
            for (String[] k : KINDS) {
                usnEvent.add(k[0] + "Usn", max.get(k[0] + "Usn"));
            }
            usnEvent.addProperty("userUsn", maxUsn(st, uid, "myBook"));
            event.add("usnEvent", usnEvent);
            JsonObject d = StubServer.page(books, r);
            d.add("event", event);
            d.add("userUsn", usn(st, uid, "myBook"));
            return ok("data", d);
        });

        // POST adds or updates shelf entries (the reader's sync); PUT {ids:"a,b"} takes books off the shelf
        s.on("POST /rest/sxreaderapp/bookShelf", r -> {
            String uid = str(s.user(r), "id");
            for (JsonElement e : r.arr()) {
                JsonObject o = e.getAsJsonObject();
                JsonObject item = putOnShelf(st, uid, str(o, "bookId"), str(o, "originBookId"));
                item.addProperty("status", num(o, "status", 1));
                item.addProperty("orderNo", num(o, "orderNo", 0));
                if (!str(o, "myBookId").isEmpty()) {
                    item.addProperty("myBookId", str(o, "myBookId"));
                }
            }
            return usn(st, uid, "myBook");
        });

        s.on("PUT /rest/sxreaderapp/bookShelf", r -> {
            String uid = str(s.user(r), "id");
            int n = 0;
            for (String id : r.str("ids").split(",")) {
                JsonObject item = shelfItem(st, uid, id.trim());
                if (item != null && num(item, "status", 1) != 0) {
                    item.addProperty("status", 0);
                    item.addProperty("usn", nextUsn(st, uid, "myBook"));
                    n++;
                }
            }
            JsonObject o = ok();
            o.addProperty("data", n);
            return o;
        });

        // RequestAddBook {bookId, bookType 1 book / 2 audio} or RequestUpdateBookShelf {bookId, orderNo, status}
        s.on("POST /rest/sxreaderapp/singleBookSync", r -> {
            String uid = str(s.user(r), "id");
            String id = r.str("bookId");
            if (st.find("books", "id", id) == null && st.find("audioBooks", "audioListenId", id) == null) {
                return fail(404, "书籍不存在");
            }
            JsonObject item = putOnShelf(st, uid, id, r.str("originBookId"));
            if (r.obj().has("orderNo")) {
                item.addProperty("orderNo", num(r.obj(), "orderNo", 0));
            }
            return ok();
        });

        s.on("POST /rest/sxreaderapp/bookShelf/AnnotationInfoByBookId", r -> {
            String uid = str(s.user(r), "id");
            String bookId = r.str("bookId");
            if (st.find("books", "id", bookId) == null && st.find("audioBooks", "audioListenId", bookId) == null) {
                return fail(404, "书籍不存在");
            }
            JsonObject item = putOnShelf(st, uid, bookId, "");
            item.addProperty("orderNo", num(r.obj(), "orderNo", 0));
            JsonObject domain = new JsonObject();
            domain.add("userUsn", usn(st, uid, "myBook"));
            JsonArray shelf = new JsonArray();
            shelf.add(item);
            domain.add("bookShelfList", shelfOut(r, shelf));
            domain.add("bookNoteList", ofBook(st, "notes", uid, bookId));
            domain.add("bookDigestList", ofBook(st, "digests", uid, bookId));
            domain.add("bookMarkList", ofBook(st, "marks", uid, bookId));
            domain.add("bookReadProgressList", ofBook(st, "progress", uid, bookId));
            JsonObject d = new JsonObject();
            d.add("domain", domain);
            return ok("data", d);
        });

        s.on("GET /rest/sxreaderapp/getBookUrl/{type}/{id}", r -> {
            String id = r.param("id");
            JsonObject b;
            switch (r.param("type")) {
                case "1":
                    b = st.find("books", "isbn", id);
                    break;
                case "2":
                    b = st.find("books", "id", id.replaceAll("^.*/", "").replace(".epub", ""));
                    break;
                default:
                    b = st.find("books", "id", id);
            }
            if (b == null) {
                return fail(404, "该书暂无电子书资源");
            }
            JsonObject d = new JsonObject();
            d.addProperty("basicBookId", str(b, "id"));
            d.addProperty("bookUrl", fileUrl(r, "book/" + str(b, "id") + ".epub"));
            d.addProperty("coverUrl", fileUrl(r, str(b, "coverUrl")));
            return ok("data", d);
        });

        // the reader's data: GET lists what is newer than usn, POST stores a batch and renumbers it
        String[][] lists = {{"bookMarks", "marks", "bookMark"}, {"bookNotes", "notes", "bookNote"},
                {"bookDigests", "digests", "bookDigest"}, {"bookReadProgress", "progress", "bookReadProgress"}};
        for (String[] l : lists) {
            s.on("GET /rest/sxreaderapp/" + l[0], r -> {
                String uid = str(s.user(r), "id");
                JsonArray items = newer(st, l[1], uid, r.queryInt("usn", 0));
                // NoteDataResponse etc. read {userUsn, list, paging}; ResponseBookProgress reads {code, data.list}
                JsonObject o = StubServer.page(items, r);
                o.add("userUsn", usn(st, uid, l[2]));
                JsonObject d = new JsonObject();
                d.add("list", items);
                o.addProperty("code", 200);
                o.add("data", d);
                return o;
            });
            s.on("POST /rest/sxreaderapp/" + l[0], r -> {
                String uid = str(s.user(r), "id");
                for (JsonElement e : r.arr()) {
                    JsonObject in = e.getAsJsonObject();
                    in.addProperty("userId", uid);
                    String key = "progress".equals(l[1]) ? "bookId" : "uid";
                    JsonObject old = null;
                    for (JsonElement x : st.filter(l[1], "userId", uid)) {
                        if (str(x.getAsJsonObject(), key).equals(str(in, key))) {
                            old = x.getAsJsonObject();
                        }
                    }
                    if (old != null) {
                        st.list(l[1]).remove(old);
                    }
                    JsonObject item = clean(in);
                    item.addProperty("usn", nextUsn(st, uid, l[2]));
                    st.list(l[1]).add(item);
                }
                return usn(st, uid, l[2]);
            });
        }

        s.on("PUT /rest/sxreaderapp/bookNote", r -> {
            String uid = str(s.user(r), "id");
            JsonObject note = null;
            for (JsonElement e : st.filter("notes", "userId", uid)) {
                if (str(e.getAsJsonObject(), "uid").equals(r.str("uid"))) {
                    note = e.getAsJsonObject();
                }
            }
            if (note == null) {
                return fail(404, "笔记不存在");
            }
            note.addProperty("voiceEinkUrl", r.str("voiceEinkUrl"));
            note.addProperty("usn", nextUsn(st, uid, "bookNote"));
            return ok();
        });

        s.on("POST /rest/sxreaderapp/bookReadDuration", r -> {
            String uid = str(s.user(r), "id");
            for (JsonElement e : r.arr()) {
                JsonObject d = clean(e.getAsJsonObject());
                d.addProperty("userId", uid);
                st.list("readDurations").add(d);
            }
            return ok();
        });

        s.on("GET /rest/sxreaderapp/weekReadingTime", r -> {
            String uid = str(s.user(r), "id");
            long since = System.currentTimeMillis() - 7L * 24 * 3600 * 1000;
            long seconds = 0;
            for (JsonElement e : st.filter("readDurations", "userId", uid)) {
                long begin = time(str(e.getAsJsonObject(), "beginTime"));
                long end = time(str(e.getAsJsonObject(), "endTime"));
                if (end >= since && end > begin && begin > 0) {
                    seconds += (end - begin) / 1000;
                }
            }
            JsonObject d = new JsonObject();
            d.addProperty("times", seconds);
            return ok("data", d);
        });
    }

    /** Whether the book (or audio book) is on the user's shelf. */
    static boolean onShelf(State st, String userId, String bookId) {
        JsonObject item = shelfItem(st, userId, bookId);
        return item != null && num(item, "status", 1) == 1;
    }

    /** The current usn of the kind ("myBook", "bookNote", ...) for the user; 1 when nothing changed yet. */
    static long maxUsn(State st, String userId, String kind) {
        JsonObject u = st.obj("usn").has(userId) ? st.obj("usn").getAsJsonObject(userId) : new JsonObject();
        return num(u, kind, 1);
    }

    static synchronized long nextUsn(State st, String userId, String kind) {
        if (!st.obj("usn").has(userId)) {
            st.obj("usn").add(userId, new JsonObject());
        }
        long n = maxUsn(st, userId, kind) + 1;
        st.obj("usn").getAsJsonObject(userId).addProperty(kind, n);
        return n;
    }

    /** Puts a store book or audio book on the user's shelf (status 1, next usn); returns the entry. */
    static JsonObject putOnShelf(State st, String userId, String bookId, String originBookId) {
        JsonObject item = shelfItem(st, userId, bookId);
        if (item == null) {
            item = new JsonObject();
            item.addProperty("createUserId", userId);
            item.addProperty("basicBookId", bookId);
            item.addProperty("myBookId", st.newId("mb"));
            item.addProperty("bigBookId", "");
            item.addProperty("originBookId", originBookId == null ? "" : originBookId);
            JsonObject b = st.find("books", "id", bookId);
            JsonObject a = st.find("audioBooks", "audioListenId", bookId);
            if (b != null) {
                for (String f : new String[]{"bookName", "author", "publisher", "contentAbstract", "coverUrl", "price", "isbn"}) {
                    item.add(f, b.get(f));
                }
                item.addProperty("bookUrl", "book/" + bookId + ".epub");
                item.addProperty("format", "epub");
                item.addProperty("type", 3);
            } else if (a != null) {
                for (String f : new String[]{"bookName", "contentAbstract", "coverUrl"}) {
                    item.add(f, a.get(f));
                }
                item.addProperty("bookUrl", "");
                item.addProperty("type", 6);
            } else {
                // 本地书：只有 id
                item.addProperty("bookName", bookId);
                item.addProperty("bookUrl", "");
                item.addProperty("type", 4);
            }
            long max = 0;
            for (JsonElement e : st.filter("shelf", "createUserId", userId)) {
                max = Math.max(max, num(e.getAsJsonObject(), "orderNo", 0));
            }
            item.addProperty("orderNo", max + 1);
            st.list("shelf").add(item);
        }
        item.addProperty("status", 1);
        item.addProperty("usn", nextUsn(st, userId, "myBook"));
        return item;
    }

    static JsonObject shelfItem(State st, String userId, String bookId) {
        for (JsonElement e : st.filter("shelf", "createUserId", userId)) {
            if (str(e.getAsJsonObject(), "basicBookId").equals(bookId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Shelf entries with absolute book and cover addresses. */
    private static JsonArray shelfOut(StubServer.Req r, JsonArray items) {
        JsonArray out = new JsonArray();
        for (JsonElement e : items) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.addProperty("bookUrl", fileUrl(r, str(o, "bookUrl")));
            o.addProperty("coverUrl", fileUrl(r, str(o, "coverUrl")));
            out.add(o);
        }
        return out;
    }

    /** The user's items of a list with a usn above the given one, oldest first. */
    private static JsonArray newer(State st, String list, String userId, long usn) {
        JsonArray out = new JsonArray();
        String field = "shelf".equals(list) ? "createUserId" : "userId";
        for (JsonElement e : st.filter(list, field, userId)) {
            if (num(e.getAsJsonObject(), "usn", 0) > usn) {
                out.add(e);
            }
        }
        return out;
    }

    private static JsonArray ofBook(State st, String list, String userId, String bookId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : st.filter(list, "userId", userId)) {
            if (str(e.getAsJsonObject(), "bookId").equals(bookId)) {
                out.add(e);
            }
        }
        return out;
    }

    /** DBLocalUsn: the user's current usn of every kind. */
    private static JsonObject maxima(State st, String userId) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", userId);
        for (String[] k : KINDS) {
            o.addProperty(k[0] + "Usn", maxUsn(st, userId, k[0]));
        }
        return o;
    }

    /** UsnResponse {usn, lastSyncBefore}. */
    private static JsonObject usn(State st, String userId, String kind) {
        JsonObject o = new JsonObject();
        o.addProperty("usn", maxUsn(st, userId, kind));
        o.addProperty("lastSyncBefore", String.valueOf(System.currentTimeMillis()));
        return o;
    }

    /** An uploaded row without the client's database bookkeeping (LitePal's baseObjId, isSync ...). */
    private static JsonObject clean(JsonObject in) {
        JsonObject o = in.deepCopy();
        for (String f : new String[]{"baseObjId", "associatedModelsMapForJoinTable", "associatedModelsMapWithFK",
                "associatedModelsMapWithoutFK", "fieldsToSetToDefault", "listToClearAssociatedFK", "listToClearSelfFK", "isSync"}) {
            o.remove(f);
        }
        return o;
    }

    /** Milliseconds of a time given as milliseconds or "yyyy-MM-dd HH:mm:ss"; 0 when neither. */
    private static long time(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            try {
                return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s.trim()).getTime();
            } catch (Exception e2) {
                return 0;
            }
        }
    }
}
