// Stands in for the app's server (which cannot be had): its data, kept in memory, seeded from seed.json.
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
}
