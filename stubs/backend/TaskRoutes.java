// Stands in for the app's server (which cannot be had): reading tasks (classes, task books, publishing, questions, students' work and reviews).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static backend.State.num;
import static backend.State.str;
import static backend.State.arr;
import static backend.State.ids;
import static backend.StubServer.fail;
import static backend.StubServer.fileUrl;
import static backend.StubServer.ok;

/**
 * Tasks are kept in "tasks" ({id, taskTitle, taskContent, beginTime, endTime as "yyyy.MM.dd.HH.mm.ss",
 * bookInfoId, classIds, ifReaction 0 read / 1 read-and-write / 2 challenge, questionIds, type,
 * taskConstraints, createUserId}); a student's work on a task ("dynamic") in "taskWorks" ({id, taskId,
 * userId, status 0 unread / 1 read, comment, grade, answers {questionId: "A"}}); books a teacher
 * uploaded in "localBooks" ({bookInfoId, bookName, status localLibrary / localEssay, userId, path}).
 */
class TaskRoutes {

    static final String BOOK_STORE = "bookStore";
    static final String LOCAL_LIBRARY = "localLibrary";
    static final String LOCAL_ESSAY = "localEssay";

    static void register(StubServer s) {
        State st = s.state;
        State.init(st);

        s.on("GET /rest/sxreaderapp/getUserClassInfos", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject c : State.classesOf(st, s.user(r))) {
                list.add(teachClass(st, c, null));
            }
            return ok("data", list);
        });

        // status bookStore / localLibrary / localEssay / all; condition: text in the name or author
        s.on("GET /rest/sxreaderapp/getAppBookInfoList", r -> {
            JsonObject u = s.user(r);
            String status = r.query("status") == null ? "all" : r.query("status");
            String key = r.query("condition") == null ? "" : r.query("condition").trim();
            JsonArray all = new JsonArray();
            for (JsonObject b : books(st, u, status)) {
                JsonObject tb = taskBook(st, r, b);
                if (str(tb, "bookName").contains(key) || str(tb, "author").contains(key)) {
                    all.add(tb);
                }
            }
            return ok("data", StubServer.page(all, r));
        });

        StubServer.Handler publish = r -> {
            JsonObject u = s.user(r);
            JsonObject t = new JsonObject();
            t.addProperty("id", st.newId("t"));
            t.addProperty("createUserId", str(u, "id"));
            t.addProperty("createTime", System.currentTimeMillis());
            String error = fill(st, u, t, r.obj(), true);
            if (error != null) {
                return fail(400, error);
            }
            st.list("tasks").add(t);
            StubServer.log("task " + str(t, "id") + " \"" + str(t, "taskTitle") + "\" published by " + str(u, "id"));
            return ok("data", notice(st, t));
        };
        s.on("POST /rest/sxreaderapp/createTeacherTaskInfo", publish);
        s.on("POST /rest/sxreaderapp/publishAppTeacherTask", publish);

        s.on("PUT /rest/sxreaderapp/updateAppTeacherTaskInfo", r -> {
            JsonObject u = s.user(r);
            JsonObject t = st.find("tasks", "id", r.str("id"));
            if (t == null) {
                return fail(404, "该任务不存在！");
            }
            if (!str(t, "createUserId").equals(str(u, "id"))) {
                return fail(403, "只能修改自己发布的任务");
            }
            JsonObject copy = t.deepCopy();
            String error = fill(st, u, copy, r.obj(), false);
            if (error != null) {
                return fail(400, error);
            }
            copy.entrySet().forEach(e -> t.add(e.getKey(), e.getValue()));
            return ok("data", notice(st, t));
        });

        s.on("DELETE /rest/sxreaderapp/deleteAppTeacherTask/{taskId}", r -> {
            JsonObject u = s.user(r);
            JsonObject t = st.find("tasks", "id", r.param("taskId"));
            if (t == null) {
                return fail(404, "该任务不存在！");
            }
            if (!str(t, "createUserId").equals(str(u, "id"))) {
                return fail(403, "只能删除自己发布的任务");
            }
            st.remove("tasks", "id", str(t, "id"));
            st.remove("taskWorks", "taskId", str(t, "id"));
            return ok();
        });

        // the task tab's list of the teacher's tasks, newest first, with the students' works; status
        // inProgress / expired (by the end time)
        s.on("GET /rest/sxreaderapp/getAppTeacherTaskList", r -> {
            JsonObject u = s.user(r);
            String status = r.query("status") == null ? "" : r.query("status");
            JsonArray all = new JsonArray();
            for (JsonElement e : st.filter("tasks", "createUserId", str(u, "id"))) {
                JsonObject t = e.getAsJsonObject();
                boolean expired = State.parseTaskTime(str(t, "endTime")) < System.currentTimeMillis();
                if (status.isEmpty() || status.equals(expired ? "expired" : "inProgress")) {
                    JsonObject d = taskInfo(st, r, t);
                    JsonArray works = new JsonArray();
                    for (JsonElement w : st.filter("taskWorks", "taskId", str(t, "id"))) {
                        JsonObject o = State.pick(w.getAsJsonObject(), "id", "userId", "status", "comment", "grade");
                        o.addProperty("userName", State.nameOf(st, str(o, "userId")));
                        works.add(o);
                    }
                    d.add("works", works);
                    all.add(d);
                }
            }
            JsonArray newest = new JsonArray();
            for (int i = all.size() - 1; i >= 0; i--) {
                newest.add(all.get(i));
            }
            return ok("data", StubServer.page(newest, r));
        });

        s.on("GET /rest/sxreaderapp/getTeacherTaskInfoByTaskId/{taskId}", r -> {
            s.user(r);
            JsonObject t = st.find("tasks", "id", r.param("taskId"));
            if (t == null) {
                return fail(404, "该任务不存在！");
            }
            return ok("data", taskInfo(st, r, t));
        });

        // the names of files just uploaded (BusinessService.uploadFile): they become the teacher's local books
        s.on("POST /rest/upload/updateByBatch", r -> {
            JsonObject u = s.user(r);
            int n = 0;
            for (JsonElement e : r.arr()) {
                JsonObject in = e.getAsJsonObject();
                JsonObject up = st.find("uploads", "rel", str(in, "id"));
                if (up == null || !str(up, "userId").equals(str(u, "id"))) {
                    continue;
                }
                String name = str(in, "attachName").isEmpty() ? str(up, "fileName") : str(in, "attachName");
                up.addProperty("attachName", name);
                st.remove("localBooks", "bookInfoId", str(up, "rel"));
                JsonObject b = new JsonObject();
                b.addProperty("bookInfoId", str(up, "rel"));
                b.addProperty("bookName", name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
                b.addProperty("author", str(u, "fullName"));
                b.addProperty("status", name.toLowerCase().endsWith(".doc") ? LOCAL_ESSAY : LOCAL_LIBRARY);
                b.addProperty("userId", str(u, "id"));
                b.addProperty("path", str(up, "path"));
                st.list("localBooks").add(b);
                n++;
            }
            if (n == 0) {
                return fail(404, "没有找到上传的文件");
            }
            JsonObject o = ok();
            o.addProperty("data", n);
            return o;
        });

        s.on("GET /rest/sxreaderapp/getQuestionsByBookId/{bookId}", r -> {
            JsonArray all = new JsonArray();
            State.questions(st, r.param("bookId")).forEach(q -> all.add(taskQuestion(q)));
            return ok("data", StubServer.page(all, r));
        });

        s.on("GET /rest/sxreaderapp/getRandomBookQuestions/{bookId}", r -> {
            List<JsonObject> qs = State.questions(st, r.param("bookId"));
            if (qs.isEmpty()) {
                return fail(404, "该书暂无题目");
            }
            Collections.shuffle(qs);
            JsonArray list = new JsonArray();
            for (JsonObject q : qs.subList(0, Math.max(0, Math.min(qs.size(), r.queryInt("size", qs.size()))))) {
                list.add(taskQuestion(q));
            }
            JsonObject d = new JsonObject();
            d.add("list", list);
            return ok("data", d);
        });

        // one student's answers to the questions of a book (researchDimension: only that dimension)
        s.on("GET /rest/sxreaderapp/getUserAnsDigQuestionInfos/{bookInfoId}", r -> {
            s.user(r);
            String userId = r.query("userId") == null ? "" : r.query("userId");
            String dim = r.query("researchDimension") == null ? "" : r.query("researchDimension");
            JsonObject answers = new JsonObject();
            for (JsonElement e : st.filter("taskWorks", "userId", userId)) {
                JsonObject t = st.find("tasks", "id", str(e.getAsJsonObject(), "taskId"));
                if (t != null && str(t, "bookInfoId").equals(r.param("bookInfoId"))) {
                    State.obj(e.getAsJsonObject(), "answers").entrySet().forEach(a -> answers.add(a.getKey(), a.getValue()));
                }
            }
            JsonArray list = new JsonArray();
            int right = 0;
            for (JsonObject q : State.questions(st, r.param("bookInfoId"))) {
                if (!answers.has(str(q, "questionId")) || !(dim.isEmpty() || dim.equals(str(q, "researchDimension")))) {
                    continue;
                }
                String picked = str(answers, str(q, "questionId"));
                boolean ok = State.correct(q, picked);
                right += ok ? 1 : 0;
                JsonObject a = State.pick(q, "content", "bookdigestText", "correctAnswer");
                a.addProperty("isCorrect", ok);
                a.addProperty("userAnswer", picked);
                JsonArray contents = new JsonArray();
                for (JsonElement o : arr(q, "optionList")) {
                    String no = str(o.getAsJsonObject(), "orderNo");
                    JsonObject c = new JsonObject();
                    c.addProperty("content", no + ". " + str(o.getAsJsonObject(), "content"));
                    // 1 plain, 2 the correct option, 3 the student's wrong pick
                    c.addProperty("status", num(o.getAsJsonObject(), "isCorrect", 0) == 1 ? 2 : picked.contains(no) ? 3 : 1);
                    contents.add(c);
                }
                a.add("contents", contents);
                list.add(a);
            }
            JsonObject d = new JsonObject();
            d.addProperty("rightNum", right);
            d.addProperty("totalNum", list.size());
            d.add("questionList", list);
            return ok("data", d);
        });

        // the teacher's review of a student's work: {comment, grade, id}
        s.on("PUT /rest/sxreaderapp/updateAppStudentDynamicComment", r -> {
            JsonObject w = myWork(s, st, r, r.str("id"));
            if (w == null) {
                return fail(404, "该作业不存在");
            }
            if (r.str("comment").trim().isEmpty() && r.str("grade").isEmpty()) {
                return fail(400, "点评内容不能为空");
            }
            w.addProperty("comment", r.str("comment"));
            w.addProperty("grade", r.str("grade"));
            JsonObject t = st.find("tasks", "id", str(w, "taskId"));
            MessageRoutes.add(st, str(w, "userId"), 1, "老师点评了你的作业", "《" + str(t, "taskTitle") + "》：" + r.str("comment"),
                    "Task_Student_Comment", str(w, "id"));
            return ok();
        });

        s.on("PUT /rest/sxreaderapp/updateAppStudentDynamicStatus/{dynamicId}", r -> {
            JsonObject w = myWork(s, st, r, r.param("dynamicId"));
            if (w == null) {
                return fail(404, "该任务不存在！");
            }
            w.addProperty("status", 1);
            return ok();
        });

        // the id is the work's ("dynamic") id that task messages carry
        s.on("GET /rest/sxreaderapp/getStuTaskInfo/{taskId}", r -> {
            JsonObject w = myWork(s, st, r, r.param("taskId"));
            if (w == null) {
                return fail(404, "该任务不存在！");
            }
            JsonObject t = st.find("tasks", "id", str(w, "taskId"));
            JsonObject d = new JsonObject();
            d.addProperty("userId", str(w, "userId"));
            d.addProperty("taskId", str(t, "id"));
            d.addProperty("dynamicId", str(w, "id"));
            d.addProperty("bookInfoId", str(t, "bookInfoId"));
            d.addProperty("ifReaction", num(t, "ifReaction", 0));
            return ok("data", d);
        });
    }

    /** A work on one of the user's tasks, or null. */
    private static JsonObject myWork(StubServer s, State st, StubServer.Req r, String id) {
        JsonObject u = s.user(r);
        JsonObject w = st.find("taskWorks", "id", id);
        JsonObject t = w == null ? null : st.find("tasks", "id", str(w, "taskId"));
        return t != null && str(t, "createUserId").equals(str(u, "id")) ? w : null;
    }

    /** The books of a task-book tab: the store's books, or the user's uploaded books or essays. */
    static List<JsonObject> books(State st, JsonObject u, String status) {
        List<JsonObject> out = new ArrayList<>();
        if (BOOK_STORE.equals(status) || "all".equals(status)) {
            st.list("books").forEach(b -> out.add(b.getAsJsonObject()));
        }
        for (JsonElement e : st.filter("localBooks", "userId", str(u, "id"))) {
            if (status.equals(str(e.getAsJsonObject(), "status")) || "all".equals(status)) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** A store book (by id) or one of the user's local books (by bookInfoId), or null. */
    static JsonObject book(State st, JsonObject u, String id) {
        JsonObject b = st.find("books", "id", id);
        if (b == null) {
            b = st.find("localBooks", "bookInfoId", id);
            if (b != null && u != null && !str(b, "userId").equals(str(u, "id"))) {
                b = null;
            }
        }
        return b;
    }

    /** TaskBookBean: type 1 store book, 2 local book, 3 local essay; exist 1 when it has questions. */
    static JsonObject taskBook(State st, StubServer.Req r, JsonObject b) {
        JsonObject o = new JsonObject();
        boolean local = b.has("bookInfoId");
        String id = local ? str(b, "bookInfoId") : str(b, "id");
        o.addProperty("bookInfoId", id);
        o.addProperty("bookName", str(b, "bookName"));
        o.addProperty("author", str(b, "author"));
        o.addProperty("contentAbstract", str(b, "contentAbstract"));
        o.addProperty("coverUrl", local ? "" : fileUrl(r, str(b, "coverUrl")));
        o.addProperty("ebookUrl", fileUrl(r, local ? str(b, "path") : "book/" + id + ".epub"));
        o.addProperty("type", !local ? 1 : LOCAL_ESSAY.equals(str(b, "status")) ? 3 : 2);
        o.addProperty("exist", State.questions(st, id).isEmpty() ? 0 : 1);
        return o;
    }

    /** TeachClassBean; with a task, completeNum counts the class's students who handed in work. */
    private static JsonObject teachClass(State st, JsonObject c, JsonObject task) {
        JsonObject o = new JsonObject();
        o.addProperty("id", str(c, "id"));
        o.addProperty("className", str(c, "className"));
        JsonArray students = arr(c, "students");
        o.addProperty("classNum", students.size());
        int done = 0;
        if (task != null) {
            for (JsonElement w : st.filter("taskWorks", "taskId", str(task, "id"))) {
                for (JsonElement stu : students) {
                    done += str(stu.getAsJsonObject(), "id").equals(str(w.getAsJsonObject(), "userId")) ? 1 : 0;
                }
            }
        }
        o.addProperty("completeNum", done);
        o.addProperty("isChecked", true);
        return o;
    }

    /**
     * Checks a RequestTaskCreate and copies it into the task; returns the message of the first
     * failed check, or null. Editing keeps the book and the questions.
     */
    private static String fill(State st, JsonObject u, JsonObject t, JsonObject in, boolean create) {
        String bookId = create ? str(in, "bookInfoId") : str(t, "bookInfoId");
        List<String> classIds = ids(in.get("classIds"));
        List<String> questionIds = create ? ids(in.get("questionIds")) : ids(t.get("questionIds"));
        int ifReaction = (int) (create ? num(in, "ifReaction", 0) : num(t, "ifReaction", 0));
        long begin = State.parseTaskTime(str(in, "beginTime"));
        long end = State.parseTaskTime(str(in, "endTime"));
        if (bookId.isEmpty() || book(st, u, bookId) == null) {
            return "请先选择一本书";
        }
        if (str(in, "taskTitle").trim().isEmpty()) {
            return "任务名称不能为空";
        }
        if (classIds.isEmpty()) {
            return "最少选择一个班级";
        }
        for (String c : classIds) {
            if (!State.teaches(st, u, c)) {
                return "只能给自己任教的班级布置任务";
            }
        }
        if (end < 0) {
            return "请选择任务截止时间";
        }
        if (begin < 0 || end < begin) {
            return "截止时间不能早于开始时间";
        }
        if (ifReaction == 2 && questionIds.isEmpty()) {
            return "请完成选题后发布任务";
        }
        for (String q : questionIds) {
            JsonObject question = st.find("questions", "questionId", q);
            if (question == null || !str(question, "bookId").equals(bookId)) {
                return "题目不属于所选图书";
            }
        }
        t.addProperty("taskTitle", str(in, "taskTitle").trim());
        t.addProperty("taskContent", str(in, "taskContent"));
        t.addProperty("beginTime", str(in, "beginTime"));
        t.addProperty("endTime", str(in, "endTime"));
        t.addProperty("bookInfoId", bookId);
        t.add("classIds", State.toArray(classIds));
        t.addProperty("ifReaction", Math.max(0, ifReaction));
        t.add("questionIds", State.toArray(questionIds));
        t.addProperty("type", create ? num(in, "type", 1) : num(t, "type", 1));
        t.addProperty("taskConstraints", num(in, "taskConstraints", 0));
        return null;
    }

    /** ResponsePublishTask.DATA: the notice the students of the task's classes get. */
    private static JsonObject notice(State st, JsonObject t) {
        JsonObject d = new JsonObject();
        d.addProperty("id", str(t, "id"));
        d.addProperty("title", str(t, "taskTitle"));
        d.addProperty("content", str(t, "taskContent"));
        d.addProperty("desc", "截止时间：" + str(t, "endTime").substring(0, Math.min(10, str(t, "endTime").length())));
        d.addProperty("sendId", str(t, "createUserId"));
        JsonArray receivers = new JsonArray();
        for (String c : ids(t.get("classIds"))) {
            State.students(st, c).forEach(x -> receivers.add(str(x.getAsJsonObject(), "id")));
        }
        d.add("receiverIds", receivers);
        d.addProperty("action", "Task_Teacher_Submit");
        return d;
    }

    /** ResponseTaskInfo.DATA; the dates as the release screens show them ("yyyy.MM.dd"). */
    private static JsonObject taskInfo(State st, StubServer.Req r, JsonObject t) {
        JsonObject d = State.pick(t, "id", "taskTitle", "taskContent", "bookInfoId", "ifReaction", "taskConstraints");
        d.addProperty("beginTime", str(t, "beginTime").substring(0, Math.min(10, str(t, "beginTime").length())));
        d.addProperty("endTime", str(t, "endTime").substring(0, Math.min(10, str(t, "endTime").length())));
        JsonObject b = book(st, null, str(t, "bookInfoId"));
        JsonObject tb = b == null ? new JsonObject() : taskBook(st, r, b);
        d.addProperty("coverUrl", str(tb, "coverUrl"));
        d.add("book", tb);
        JsonArray classes = new JsonArray();
        for (String c : ids(t.get("classIds"))) {
            JsonObject cls = st.find("classes", "id", c);
            if (cls != null) {
                classes.add(teachClass(st, cls, t));
            }
        }
        d.add("classList", classes);
        d.addProperty("questionNum", arr(t, "questionIds").size());
        d.addProperty("reward", "");
        d.addProperty("user", State.nameOf(st, str(t, "createUserId")));
        return d;
    }

    /** TaskQuestionBean of a store question. */
    static JsonObject taskQuestion(JsonObject q) {
        return State.pick(q, "questionId", "bookdigestText", "content", "correctAnswer", "isChoices", "orderNo",
                "researchDimension", "optionList");
    }
}
