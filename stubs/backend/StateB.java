// Stands in for the app's server (which cannot be had): accessors over the state for the task, accompany-read, evaluation and store routes.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static backend.State.num;
import static backend.State.str;

/**
 * Helpers shared by TaskRoutes, AccompanyRoutes, EvaluateRoutes and StoreRoutes: classes and their
 * students, books and their questions, time. Seed entries give times relative to the start day
 * ("beginDaysAgo", "dayOffset", "startDaysAgo"/"endDaysAgo"); {@link #init} turns them into dates.
 */
final class StateB {

    static final long HOUR = 3600_000L;
    static final long DAY = 24 * HOUR;
    /** The task time format the app sends and reads ("2026.12.13.00.00.00"). */
    static final String TASK_TIME = "yyyy.MM.dd.HH.mm.ss";

    private StateB() {
    }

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
