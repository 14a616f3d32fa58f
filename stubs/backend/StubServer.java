// Stands in for the app's server (which cannot be had): a small HTTP server on 127.0.0.1 for the app's calls.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stub backend: routes "METHOD /path/{param}" to handlers that compute answers from {@link State}.
 * Run: java backend.StubServer [port] (default 8080). Tests: new StubServer().start(0).
 */
public class StubServer {

    /** A route handler; it returns a JSON tree, any object (written with Gson) or {@link Bytes}. */
    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** A byte answer (files). */
    public static final class Bytes {
        public final String type;
        public final byte[] data;

        public Bytes(String type, byte[] data) {
            this.type = type;
            this.data = data;
        }
    }

    /** Thrown by a handler to answer with an HTTP status and a JSON body (e.g. 401 without a token). */
    public static final class Refused extends RuntimeException {
        public final int status;
        public final JsonObject body;

        public Refused(int status, JsonObject body) {
            super(status + " " + body);
            this.status = status;
            this.body = body;
        }
    }

    /** One part of a multipart body. */
    public static final class Part {
        public String name;
        public String filename;
        public String contentType;
        public byte[] bytes;

        public String text() {
            return new String(bytes, StandardCharsets.UTF_8);
        }
    }

    /** An incoming request. */
    public static final class Req {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, String> query = new LinkedHashMap<>();
        public final byte[] body;
        final HttpExchange ex;
        private JsonElement json;
        private List<Part> parts;
        /** The logged-in user, set by {@link StubServer#user(Req)}. */
        public JsonObject user;

        Req(HttpExchange ex, byte[] body) {
            this.ex = ex;
            this.method = ex.getRequestMethod();
            this.path = ex.getRequestURI().getRawPath();
            this.body = body;
            parseForm(ex.getRequestURI().getRawQuery(), query);
            String ct = header("Content-Type");
            if (ct != null && ct.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), query);
            }
        }

        public String param(String name) {
            return params.get(name);
        }

        public String query(String name) {
            return query.get(name);
        }

        public int queryInt(String name, int def) {
            try {
                return Integer.parseInt(query.get(name).trim());
            } catch (RuntimeException e) {
                return def;
            }
        }

        public String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        public String token() {
            return header("authorization");
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The body as JSON (JsonNull when empty or not JSON). */
        public JsonElement json() {
            if (json == null) {
                try {
                    json = body.length == 0 ? JsonNull.INSTANCE : JsonParser.parseString(text());
                } catch (RuntimeException e) {
                    json = JsonNull.INSTANCE;
                }
                if (json == null) {
                    json = JsonNull.INSTANCE;
                }
            }
            return json;
        }

        /** The body as a JSON object (empty when it is not one). */
        public JsonObject obj() {
            return json().isJsonObject() ? json().getAsJsonObject() : new JsonObject();
        }

        /** The body as a JSON array (empty when it is not one). */
        public JsonArray arr() {
            return json().isJsonArray() ? json().getAsJsonArray() : new JsonArray();
        }

        /** A string field of the JSON body ("" when absent). */
        public String str(String field) {
            return State.str(obj(), field);
        }

        /** Parts of a multipart/form-data body. */
        public List<Part> parts() {
            if (parts == null) {
                parts = parseMultipart(header("Content-Type"), body);
            }
            return parts;
        }

        public Part part(String name) {
            for (Part p : parts()) {
                if (name.equals(p.name)) {
                    return p;
                }
            }
            return null;
        }
    }

    private static final class Route {
        final String method;
        final String[] segs;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.segs = pattern.split("/", -1);
            this.handler = handler;
        }

        boolean match(Req r) {
            String[] p = r.path.split("/", -1);
            if (!method.equals(r.method) || p.length != segs.length) {
                return false;
            }
            Map<String, String> found = new LinkedHashMap<>();
            for (int i = 0; i < p.length; i++) {
                if (segs[i].startsWith("{") && segs[i].endsWith("}")) {
                    found.put(segs[i].substring(1, segs[i].length() - 1), decode(p[i]));
                } else if (!segs[i].equals(p[i])) {
                    return false;
                }
            }
            r.params.putAll(found);
            return true;
        }
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final Random RANDOM = new Random();

    public final State state;
    private final List<Route> routes = new ArrayList<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private HttpServer server;

    public StubServer() {
        state = State.load();
        UserRoutes.register(this);
        HomeRoutes.register(this);
        ShelfRoutes.register(this);
        CommunityRoutes.register(this);
        MessageRoutes.register(this);
        FileRoutes.register(this);
        ReaderRoutes.register(this);
        PayRoutes.register(this);
        // Part B:
        TaskRoutes.register(this);
        AccompanyRoutes.register(this);
        EvaluateRoutes.register(this);
        StoreRoutes.register(this);
        WebRoutes.register(this);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        int bound = new StubServer().start(port);
        log("stub backend listening on http://127.0.0.1:" + bound);
    }

    /** Registers a handler for "METHOD /path/{param}". */
    public void on(String spec, Handler handler) {
        int sp = spec.indexOf(' ');
        routes.add(new Route(spec.substring(0, sp), spec.substring(sp + 1), handler));
    }

    /** Starts on 127.0.0.1:port (0 = a free port) and returns the bound port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            Req r = new Req(ex, readAll(ex.getRequestBody()));
            Route route = null;
            for (Route rt : routes) {
                if (rt.match(r)) {
                    route = rt;
                    break;
                }
            }
            log(r.method + " " + ex.getRequestURI() + (route == null ? " -> 404" : ""));
            if (route == null) {
                send(ex, 404, "application/json", fail(404, "no such route").toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            Object out;
            try {
                out = route.handler.handle(r);
            } catch (Refused e) {
                send(ex, e.status, "application/json;charset=UTF-8", e.body.toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (out instanceof Bytes) {
                send(ex, 200, ((Bytes) out).type, ((Bytes) out).data);
            } else {
                String s = out instanceof JsonElement ? out.toString() : GSON.toJson(out);
                send(ex, 200, "application/json;charset=UTF-8", s.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json", fail(500, String.valueOf(e)).toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(data);
            }
        }
    }

    // ---- answers ----

    /** {code:200, message:"success"} */
    public static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("code", 200);
        o.addProperty("message", "success");
        return o;
    }

    /** {code:200, message:"success", field: value} (value turned into JSON with Gson). */
    public static JsonObject ok(String field, Object value) {
        JsonObject o = ok();
        o.add(field, tree(value));
        return o;
    }

    /** {code, message} for an error the app's models check. */
    public static JsonObject fail(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return o;
    }

    public static JsonElement tree(Object value) {
        return value instanceof JsonElement ? (JsonElement) value : GSON.toJsonTree(value);
    }

    /**
     * One page of a list, 1-based indexPage from the query (default 1) and pageSize (default 10):
     * {list, total, paging:{indexPage, pageNum, total, isFirstPage, isLastPage, pageNums}}.
     */
    public static JsonObject page(JsonArray all, Req r) {
        int index = Math.max(1, r.queryInt("indexPage", 1));
        int size = r.queryInt("pageSize", 10);
        if (size <= 0) {
            size = 10;
        }
        int pages = Math.max(1, (all.size() + size - 1) / size);
        JsonArray list = new JsonArray();
        for (int i = (index - 1) * size; i < Math.min(all.size(), index * size); i++) {
            list.add(all.get(i));
        }
        JsonObject paging = new JsonObject();
        paging.addProperty("indexPage", index);
        paging.addProperty("pageNum", pages);
        paging.addProperty("total", all.size());
        paging.addProperty("isFirstPage", index == 1);
        paging.addProperty("isLastPage", index >= pages);
        JsonArray nums = new JsonArray();
        for (int i = 1; i <= pages; i++) {
            nums.add(i);
        }
        paging.add("pageNums", nums);
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.addProperty("total", all.size());
        o.add("paging", paging);
        return o;
    }

    // ---- users and tokens ----

    /** Gives the user a new token (login) and returns it. */
    public String login(JsonObject user) {
        String token = "tk" + Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE);
        tokens.put(token, State.str(user, "id"));
        return token;
    }

    /** The user of the request's "authorization" token; refuses (HTTP 401, {code:401}) without a valid one. */
    public JsonObject user(Req r) {
        String t = r.token();
        String id = t == null ? null : tokens.get(t.trim());
        JsonObject u = id == null ? null : state.find("users", "id", id);
        if (u == null) {
            throw new Refused(401, fail(401, "登录已失效，请重新登录"));
        }
        r.user = u;
        return u;
    }

    /** The user of the request's token, or null when it has none (for answers that differ per user). */
    public JsonObject optUser(Req r) {
        try {
            return user(r);
        } catch (Refused e) {
            return null;
        }
    }

    // ---- addresses ----

    /** An absolute address on this server for path ("files/...", "pages/..."), kept as is when it already is one. */
    public static String abs(Req r, String path) {
        if (path == null || path.isEmpty() || path.startsWith("http")) {
            return path;
        }
        String host = r.header("Host");
        return "http://" + (host == null ? "127.0.0.1" : host) + "/" + path;
    }

    /** The absolute address of a file under /files/ (rel as the app stores it, e.g. "cover/b1.png"). */
    public static String fileUrl(Req r, String rel) {
        return rel == null || rel.isEmpty() || rel.startsWith("http") ? rel : abs(r, "files/" + rel);
    }

    // ---- the SMS gateway ----

    /**
     * Makes a 6-digit verification code for phone and type, writes it to the stub log and keeps it. The
     * codes are kept in the JVM's system properties, so that tests in any class loader (Robolectric's
     * included) read the gateway of the one stub that runs.
     */
    public static String sendCode(String phone, String type) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        System.setProperty("stub.sms." + phone + "." + type, code);
        System.setProperty("stub.sms." + phone, code);
        log("SMS to " + phone + " (type " + type + "): verification code " + code);
        return code;
    }

    /** The last code sent to phone for type (any type when type is null), or null: tests read it here. */
    public static String lastCode(String phone, String type) {
        return System.getProperty("stub.sms." + phone + (type == null ? "" : "." + type));
    }

    /** Whether code is the last one sent to phone for type (any type when type is null). */
    public static boolean checkCode(String phone, String type, String code) {
        String last = lastCode(phone, type);
        return last != null && last.equals(code);
    }

    public static void log(String line) {
        System.out.println("[stub] " + line);
    }

    // ---- parsing ----

    static String decode(String s) {
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String kv : raw.split("&")) {
            int eq = kv.indexOf('=');
            String k = eq < 0 ? kv : kv.substring(0, eq);
            String v = eq < 0 ? "" : kv.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (Exception e) {
                into.put(k, v);
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static List<Part> parseMultipart(String contentType, byte[] body) {
        List<Part> parts = new ArrayList<>();
        if (contentType == null || !contentType.contains("boundary=")) {
            return parts;
        }
        String b = contentType.substring(contentType.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
        byte[] delim = ("--" + b).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) {
                break;
            }
            Part p = new Part();
            for (String line : new String(body, start, headEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    p.name = attr(line, "name");
                    p.filename = attr(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    p.contentType = line.substring(13).trim();
                }
            }
            int dataEnd = next - 2; // CRLF before the delimiter
            p.bytes = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, dataEnd));
            parts.add(p);
            pos = next;
        }
        return parts;
    }

    private static String attr(String header, String name) {
        String key = " " + name + "=\"";
        int i = header.indexOf(key);
        if (i < 0) {
            key = ";" + name + "=\"";
            i = header.indexOf(key);
        }
        if (i < 0) {
            return null;
        }
        int s = i + key.length();
        return header.substring(s, header.indexOf('"', s));
    }

    private static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) {
                if (data[i + j] != pat[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
