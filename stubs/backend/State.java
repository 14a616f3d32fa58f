// Stands in for the app's server (which cannot be had): its data, kept in memory, seeded from seed.json, and
// accessors over it for the task, accompany-read, evaluation and store routes.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The stub's state: named lists of JSON objects ("users", "schools", "books", ...) plus named objects
 * ("balance", "protocols", ...), loaded from stubs/backend/seed.json (or the file named by the system
 * property stub.seed, or backend/seed.json on the classpath). Objects carry the app's field names, so
 * handlers answer with them directly.
 * <p>Seeded lists: places (parentId "1" = provinces), schools, classes (with students), users (id,
 * username, phone, password, role, fullName, schoolId, classIds, scion = star coins, xp, grade), books
 * (with chapters and their text), questions (per bookId, TaskQuestionBean fields), challengeRules,
 * audioBooks, videos, banners, brilliantLists, works, messages, communities, topics, comments, goods,
 * scoinRecords, readLogConfig; objects: protocols, pages, dailyReading. Lists made at run time: shelf,
 * notes, marks, digests, progress, pdfProgress, readDurations, audioProgress, uploads, feedback,
 * collections, dialogs, challenges, examAnswers (per taskId), shares, trades, behaviorLogs, and
 * tasks (read by the exam-answer route: id, bookId, endTime).
 */
public class State {

    static final long HOUR = 3600_000L;
    static final long DAY = 24 * HOUR;
    /** The task time format the app sends and reads ("2026.12.13.00.00.00"). */
    static final String TASK_TIME = "yyyy.MM.dd.HH.mm.ss";

    public final JsonObject data;
    /** Uploaded files by path ("upload/{rel}/{name}"), served under /files/. */
    public final java.util.Map<String, byte[]> files = new java.util.concurrent.ConcurrentHashMap<>();
    private long nextId = 1000;
    private long usn = 1;

    State(JsonObject data) {
        this.data = data;
    }

    public static State load() {
        try {
            Path file = Paths.get(System.getProperty("stub.seed", "stubs/backend/seed.json"));
            String text;
            if (Files.exists(file)) {
                text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
            } else {
                try (InputStream in = State.class.getResourceAsStream("/backend/seed.json")) {
                    if (in == null) {
                        throw new IllegalStateException("seed.json not found: " + file.toAbsolutePath());
                    }
                    text = new String(StubServer.readAll(in), StandardCharsets.UTF_8);
                }
            }
            return new State(JsonParser.parseString(text).getAsJsonObject());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The named list (created empty when the seed has none). */
    public synchronized JsonArray list(String name) {
        if (!data.has(name) || !data.get(name).isJsonArray()) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    /** The named object (created empty when the seed has none). */
    public synchronized JsonObject obj(String name) {
        if (!data.has(name) || !data.get(name).isJsonObject()) {
            data.add(name, new JsonObject());
        }
        return data.getAsJsonObject(name);
    }

    /** The first object of the list whose field equals value (as text), or null. */
    public JsonObject find(String list, String field, String value) {
        for (JsonElement e : list(list)) {
            if (value != null && value.equals(str(e.getAsJsonObject(), field))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** All objects of the list whose field equals value (as text). */
    public JsonArray filter(String list, String field, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list(list)) {
            if (value != null && value.equals(str(e.getAsJsonObject(), field))) {
                out.add(e);
            }
        }
        return out;
    }

    /** Removes the objects of the list whose field equals value; returns how many. */
    public synchronized int remove(String list, String field, String value) {
        JsonArray a = list(list);
        int n = 0;
        for (int i = a.size() - 1; i >= 0; i--) {
            if (value != null && value.equals(str(a.get(i).getAsJsonObject(), field))) {
                a.remove(i);
                n++;
            }
        }
        return n;
    }

    /** A new unique id, e.g. newId("task") = "task1001". */
    public synchronized String newId(String prefix) {
        return prefix + (++nextId);
    }

    /** The next update sequence number (usn) of the sync lists (notes, digests, marks, progress, shelf). */
    public synchronized long nextUsn() {
        return ++usn;
    }

    /** A field as text ("" when absent or null). */
    public static String str(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** A field as a number (def when absent or not a number). */
    public static long num(JsonObject o, String field, long def) {
        try {
            return Long.parseLong(str(o, field).trim());
        } catch (NumberFormatException e) {
            try {
                return (long) Double.parseDouble(str(o, field).trim());
            } catch (NumberFormatException e2) {
                return def;
            }
        }
    }

    /** A shallow copy of o with only the named fields (those present). */
    public static JsonObject pick(JsonObject o, String... fields) {
        JsonObject c = new JsonObject();
        for (String f : fields) {
            if (o.has(f)) {
                c.add(f, o.get(f));
            }
        }
        return c;
    }

    // ---- helpers shared by TaskRoutes, AccompanyRoutes, EvaluateRoutes and StoreRoutes ----
    // Classes and their students, books and their questions, time. Seed entries give times relative to the
    // start day ("beginDaysAgo", "dayOffset", "startDaysAgo"/"endDaysAgo"); init turns them into dates.

    /** Local midnight of the day of t. */
    static long midnight(long t) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(t);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    static String format(String pattern, long t) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(t));
    }

    /** A task time ("yyyy.MM.dd.HH.mm.ss", or just "yyyy.MM.dd") in ms, or -1 when it is not one. */
    static long parseTaskTime(String s) {
        try {
            String p = s.length() <= 10 ? "yyyy.MM.dd" : TASK_TIME;
            SimpleDateFormat f = new SimpleDateFormat(p, Locale.CHINA);
            f.setLenient(false);
            return f.parse(s).getTime();
        } catch (Exception e) {
            return -1;
        }
    }

    /** Turns the seed's relative days into dates, counted from today. */
    static synchronized void init(State st) {
        long today = midnight(System.currentTimeMillis());
        for (JsonElement e : st.list("tasks")) {
            JsonObject t = e.getAsJsonObject();
            if (t.has("beginDaysAgo")) {
                long begin = today - num(t, "beginDaysAgo", 0) * DAY;
                t.addProperty("beginTime", format(TASK_TIME, begin));
                t.addProperty("endTime", format(TASK_TIME, begin + num(t, "days", 1) * DAY - 1000));
                t.addProperty("createTime", begin);
                t.remove("beginDaysAgo");
                t.remove("days");
            }
        }
        for (JsonElement e : st.list("accompanyPlans")) {
            JsonObject p = e.getAsJsonObject();
            if (p.has("beginDaysAgo")) {
                long begin = today - num(p, "beginDaysAgo", 0) * DAY;
                p.addProperty("beginTime", begin);
                p.addProperty("pushTime", begin + num(p, "pushHour", 8) * HOUR);
                p.addProperty("createTime", begin - DAY);
                p.remove("beginDaysAgo");
                p.remove("pushHour");
            }
        }
        for (JsonElement e : st.list("accompanyRecords")) {
            JsonObject r = e.getAsJsonObject();
            JsonObject p = st.find("accompanyPlans", "id", str(r, "companyReadTaskId"));
            if (r.has("dayOffset") && p != null) {
                r.addProperty("readDate", num(p, "beginTime", today) + num(r, "dayOffset", 0) * DAY + 10 * HOUR);
                r.remove("dayOffset");
            }
        }
        for (JsonElement e : st.list("evaluations")) {
            JsonObject v = e.getAsJsonObject();
            if (v.has("startDaysAgo")) {
                v.addProperty("startTime", today - num(v, "startDaysAgo", 0) * DAY);
                v.addProperty("endTime", today - num(v, "endDaysAgo", 0) * DAY + DAY - 1000);
                v.remove("startDaysAgo");
                v.remove("endDaysAgo");
            }
        }
    }

    /** The array field of o (empty when absent). */
    static JsonArray arr(JsonObject o, String field) {
        return o != null && o.has(field) && o.get(field).isJsonArray() ? o.getAsJsonArray(field) : new JsonArray();
    }

    /** The object field of o (empty when absent). */
    static JsonObject obj(JsonObject o, String field) {
        return o != null && o.has(field) && o.get(field).isJsonObject() ? o.getAsJsonObject(field) : new JsonObject();
    }

    /** Ids from a JSON array or a comma-separated text, blanks left out. */
    static List<String> ids(JsonElement e) {
        List<String> out = new ArrayList<>();
        if (e == null || e.isJsonNull()) {
            return out;
        }
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                out.addAll(ids(x));
            }
        } else {
            for (String s : e.getAsString().split(",")) {
                if (!s.trim().isEmpty()) {
                    out.add(s.trim());
                }
            }
        }
        return out;
    }

    static JsonArray toArray(List<String> list) {
        JsonArray a = new JsonArray();
        list.forEach(a::add);
        return a;
    }

    /** The classes of the user (a teacher's classes), in the user's order. */
    static List<JsonObject> classesOf(State st, JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        for (String id : ids(user.get("classIds"))) {
            JsonObject c = st.find("classes", "id", id);
            if (c != null) {
                out.add(c);
            }
        }
        return out;
    }

    /** Whether the class is one of the user's classes. */
    static boolean teaches(State st, JsonObject user, String classId) {
        return ids(user.get("classIds")).contains(classId) && st.find("classes", "id", classId) != null;
    }

    /** The students of a class ({id, fullName}). */
    static JsonArray students(State st, String classId) {
        return arr(st.find("classes", "id", classId), "students");
    }

    /** The full name of a student or user ("" when unknown). */
    static String nameOf(State st, String userId) {
        JsonObject u = st.find("users", "id", userId);
        if (u != null) {
            return str(u, "fullName");
        }
        for (JsonElement c : st.list("classes")) {
            for (JsonElement s : arr(c.getAsJsonObject(), "students")) {
                if (userId.equals(str(s.getAsJsonObject(), "id"))) {
                    return str(s.getAsJsonObject(), "fullName");
                }
            }
        }
        return "";
    }

    /** The store's questions of a book, in order. */
    static List<JsonObject> questions(State st, String bookId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : st.filter("questions", "bookId", bookId)) {
            out.add(e.getAsJsonObject());
        }
        out.sort((a, b) -> Long.compare(num(a, "orderNo", 0), num(b, "orderNo", 0)));
        return out;
    }

    /**
     * The questions of one chapter: those whose quoted text (bookdigestText) stands in the chapter;
     * questions that quote nothing belong to the last chapter.
     */
    static List<JsonObject> chapterQuestions(State st, JsonObject book, String chapterId) {
        JsonArray chapters = arr(book, "chapters");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject q : questions(st, str(book, "id"))) {
            String digest = str(q, "bookdigestText");
            String home = chapters.size() == 0 ? "" : str(chapters.get(chapters.size() - 1).getAsJsonObject(), "id");
            for (JsonElement c : chapters) {
                if (!digest.isEmpty() && str(c.getAsJsonObject(), "text").contains(digest)) {
                    home = str(c.getAsJsonObject(), "id");
                    break;
                }
            }
            if (home.equals(chapterId)) {
                out.add(q);
            }
        }
        return out;
    }

    /** The words of a chapter (its characters, blanks left out). */
    static int words(JsonObject chapter) {
        return str(chapter, "text").replaceAll("\\s", "").length();
    }

    /** The words of a whole book. */
    static int words(State st, JsonObject book) {
        int n = 0;
        for (JsonElement c : arr(book, "chapters")) {
            n += words(c.getAsJsonObject());
        }
        return n;
    }

    /** Whether a user's answer ("A,B" or "AB") picks exactly the correct options. */
    static boolean correct(JsonObject question, String answer) {
        return !answer.isEmpty() && letters(answer).equals(letters(str(question, "correctAnswer")));
    }

    private static String letters(String s) {
        char[] c = s.replaceAll("[^A-Za-z]", "").toUpperCase().toCharArray();
        java.util.Arrays.sort(c);
        return new String(c);
    }

    /** A whole percentage of part in all (0 when all is 0). */
    static int percent(int part, int all) {
        return all == 0 ? 0 : Math.round(part * 100f / all);
    }
}
