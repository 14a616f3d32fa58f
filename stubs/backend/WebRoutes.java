// Stands in for the app's server (which cannot be had): the calls that the app's asset web pages make themselves.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.TreeSet;

import static backend.State.str;
import static backend.StubServer.fail;
import static backend.StubServer.ok;

/**
 * The pages under assets/webApp (community tab, collections, classes and reading analysis, a book
 * list, a message, gender, reading preference and phone) read and change the state here; the rest
 * they read from the app's own routes.
 */
class WebRoutes {

    static void register(StubServer s) {
        State st = s.state;

        // the community tab: hot = every community, my = those the user posted a topic in
        s.on("GET /rest/sxreaderapp/web/communities", r -> {
            String uid = str(s.user(r), "id");
            JsonArray list = new JsonArray();
            for (JsonElement e : st.list("communities")) {
                JsonArray topics = st.filter("topics", "communityId", str(e.getAsJsonObject(), "id"));
                boolean posted = false;
                for (JsonElement t : topics) {
                    posted |= str(t.getAsJsonObject(), "createUserId").equals(uid);
                }
                if (posted || !"my".equals(r.query("status"))) {
                    JsonObject o = State.pick(e.getAsJsonObject(), "id", "name");
                    o.addProperty("topicNum", topics.size());
                    list.add(o);
                }
            }
            return ok("data", list);
        });

        // the user's collected books (collected on the book detail page), newest first
        s.on("GET /rest/sxreaderapp/web/collections", r -> {
            JsonArray all = st.filter("collections", "userId", str(s.user(r), "id"));
            JsonArray list = new JsonArray();
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject c = all.get(i).getAsJsonObject();
                JsonObject b = st.find("books", "id", str(c, "bookInfoId"));
                JsonObject o = State.pick(c, "id", "bookInfoId");
                o.addProperty("bookName", b == null ? "" : str(b, "bookName"));
                o.addProperty("author", b == null ? "" : str(b, "author"));
                list.add(o);
            }
            return ok("data", list);
        });

        // the teacher's classes, each student with the tasks given to the class, the works handed in and the answers
        s.on("GET /rest/sxreaderapp/web/classes", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject c : State.classesOf(st, s.user(r))) {
                JsonObject o = State.pick(c, "id", "className");
                JsonArray students = new JsonArray();
                for (JsonElement e : State.students(st, str(c, "id"))) {
                    JsonObject stu = State.pick(e.getAsJsonObject(), "id", "fullName");
                    int tasks = 0;
                    int done = 0;
                    for (JsonElement t : st.list("tasks")) {
                        if (State.ids(t.getAsJsonObject().get("classIds")).contains(str(c, "id"))) {
                            tasks++;
                        }
                    }
                    for (JsonElement w : st.filter("taskWorks", "userId", str(stu, "id"))) {
                        done += State.obj(w.getAsJsonObject(), "answers").size() > 0 ? 1 : 0;
                    }
                    stu.addProperty("taskNum", tasks);
                    stu.addProperty("doneNum", done);
                    stu.addProperty("workNum", st.filter("works", "userId", str(stu, "id")).size());
                    students.add(stu);
                }
                o.add("students", students);
                list.add(o);
            }
            return ok("data", list);
        });

        // a book list of the home page with its books
        s.on("GET /rest/sxreaderapp/web/bookList/{id}", r -> {
            JsonObject l = st.find("brilliantLists", "id", r.param("id"));
            if (l == null) {
                return fail(404, "书单不存在");
            }
            JsonArray books = new JsonArray();
            for (String id : State.ids(l.get("bookIds"))) {
                JsonObject b = st.find("books", "id", id);
                if (b != null) {
                    books.add(State.pick(b, "id", "bookName", "author"));
                }
            }
            JsonObject d = State.pick(l, "id", "title");
            d.add("books", books);
            return ok("data", d);
        });

        s.on("GET /rest/sxreaderapp/web/message/{msgId}", r -> {
            JsonObject m = st.find("messages", "id", r.param("msgId"));
            if (m == null || !str(m, "userId").equals(str(s.user(r), "id"))) {
                return fail(404, "消息不存在");
            }
            return ok("data", State.pick(m, "id", "title", "content", "createDate"));
        });

        // every tag of the store's books, and the ones the user reads most ("a,b")
        s.on("GET /rest/sxreaderapp/web/readPreference", r -> {
            TreeSet<String> tags = new TreeSet<>();
            for (JsonElement b : st.list("books")) {
                if (!str(b.getAsJsonObject(), "tags").isEmpty()) {
                    tags.add(str(b.getAsJsonObject(), "tags"));
                }
            }
            JsonObject d = new JsonObject();
            d.add("tags", StubServer.tree(tags));
            d.addProperty("readPreference", str(s.user(r), "readPreference"));
            return ok("data", d);
        });

        // {gender: 1 male / 2 female}, {readPreference: "a,b"} or {phone, smsCode}: a new phone needs the
        // code sent to it (type userRegister, as it is not an account yet)
        s.on("PUT /rest/sxreaderapp/web/userInfo", r -> {
            JsonObject u = s.user(r);
            JsonObject b = r.obj();
            if (b.has("gender")) {
                if (!r.str("gender").matches("[12]")) {
                    return fail(400, "请选择性别");
                }
                u.addProperty("gender", Integer.parseInt(r.str("gender")));
            }
            if (b.has("readPreference")) {
                u.addProperty("readPreference", r.str("readPreference"));
            }
            if (b.has("phone")) {
                String phone = r.str("phone");
                if (!phone.matches("1\\d{10}")) {
                    return fail(205401, "手机号不合法");
                }
                if (st.find("users", "phone", phone) != null) {
                    return fail(417, "手机号已注册");
                }
                if (!StubServer.checkCode(phone, "userRegister", r.str("smsCode"))) {
                    return fail(417, "请输入正确的验证码");
                }
                u.addProperty("phone", phone);
            }
            return ok();
        });
    }
}
