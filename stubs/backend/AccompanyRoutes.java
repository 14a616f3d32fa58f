// Stands in for the app's server (which cannot be had): accompany-read plans (伴读计划), their checkpoints, class data and reports.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static backend.State.num;
import static backend.State.str;
import static backend.State.DAY;
import static backend.State.HOUR;
import static backend.State.arr;
import static backend.State.ids;
import static backend.State.percent;
import static backend.StubServer.fail;
import static backend.StubServer.fileUrl;
import static backend.StubServer.ok;

/**
 * A plan ("accompanyPlans": id, bookId, classId, userId, beginTime, pushTime (its hour is the push
 * hour), pushRate, readSpeed words/minute, readTimes minutes/day, level, stopStatus 1 running /
 * 0 paused, pauses [[start, end or 0]], questions [{checkpointsId, questionIds}]) reads one store
 * book; each chapter is a checkpoint. A checkpoint is pushed on the day the daily reading
 * (readSpeed x readTimes words) reaches its end, at least one day after the one before, at the
 * push hour; pauses move the checkpoints not yet pushed. Students' reading and answers per
 * checkpoint are in "accompanyRecords" ({companyReadTaskId, checkpointsId, userId, answers
 * {questionId: "A"}, readWords, readMinutes, readTimes, readDate}).
 */
class AccompanyRoutes {

    private static final String BASE = "/rest/sxreaderapp/company/";

    static void register(StubServer s) {
        State st = s.state;
        State.init(st);

        // condition: text in the name or author; beginGrade..endGrade: books for those grades
        s.on("GET " + BASE + "bookList", r -> {
            String key = r.query("condition") == null ? "" : r.query("condition").trim();
            int from = r.queryInt("beginGrade", 0);
            int to = r.queryInt("endGrade", 99);
            JsonArray all = new JsonArray();
            for (JsonElement e : st.list("books")) {
                JsonObject b = e.getAsJsonObject();
                boolean grades = num(b, "beginGrade", 1) <= to && num(b, "endGrade", 9) >= from;
                if (arr(b, "chapters").size() > 0 && grades && (str(b, "bookName").contains(key) || str(b, "author").contains(key))) {
                    all.add(accompanyBook(st, r, b));
                }
            }
            return ok("data", StubServer.page(all, r));
        });

        s.on("GET " + BASE + "defaultConfiguration/{bookId}", r -> {
            JsonObject b = st.find("books", "id", r.param("bookId"));
            if (b == null || arr(b, "chapters").size() == 0) {
                return fail(404, "书籍不存在");
            }
            JsonObject d = State.pick(accompanyBook(st, r, b), "bookId", "pushRate", "pushTime", "contentsNum",
                    "answerBeginTime", "answerEndTime", "pushType");
            d.addProperty("id", "");
            return ok("data", d);
        });

        StubServer.Handler create = r -> {
            JsonObject u = s.user(r);
            JsonObject in = r.obj();
            List<String> classes = ids(in.get("orgIds"));
            if (classes.isEmpty() && !str(in, "orgId").isEmpty()) {
                classes.add(str(in, "orgId"));
            }
            JsonObject b = st.find("books", "id", str(in, "bookId"));
            String error = b == null ? "书籍不存在" : classes.isEmpty() ? "请完成所有项目的信息设置！" : check(in);
            if (error == null && num(in, "beginTime", 0) < State.midnight(System.currentTimeMillis())) {
                error = "开始时间不能早于今天";
            }
            for (String c : classes) {
                if (error == null && !State.teaches(st, u, c)) {
                    error = "只能为自己任教的班级创建伴读计划";
                }
                for (JsonElement e : st.filter("accompanyPlans", "classId", c)) {
                    JsonObject p = e.getAsJsonObject();
                    if (error == null && str(p, "bookId").equals(str(b, "id")) && status(st, p, System.currentTimeMillis()) != 2) {
                        error = "该班级已有这本书的伴读计划";
                    }
                }
            }
            if (error != null) {
                return fail(400, error);
            }
            for (String c : classes) {
                JsonObject p = new JsonObject();
                p.addProperty("id", st.newId("p"));
                p.addProperty("bookId", str(b, "id"));
                p.addProperty("classId", c);
                p.addProperty("userId", str(u, "id"));
                p.addProperty("beginTime", State.midnight(num(in, "beginTime", 0)));
                settings(p, in);
                p.addProperty("level", num(in, "level", 3));
                p.addProperty("stopStatus", 1);
                p.add("pauses", new JsonArray());
                p.add("questions", in.has("questions") && in.get("questions").isJsonArray() ? in.get("questions") : new JsonArray());
                p.addProperty("createTime", System.currentTimeMillis());
                st.list("accompanyPlans").add(p);
                StubServer.log("accompany plan " + str(p, "id") + " for class " + c + " created");
            }
            return ok();
        };
        s.on("POST " + BASE + "addCompanyRead", create);
        s.on("POST " + BASE + "addCompanyReadNew", create);

        StubServer.Handler edit = r -> {
            JsonObject p = myPlan(s, st, r, r.str("id"));
            if (p == null) {
                return fail(404, "伴读计划不存在");
            }
            String error = check(r.obj());
            if (error != null) {
                return fail(400, error);
            }
            long now = System.currentTimeMillis();
            if (status(st, p, now) == 2) {
                return fail(400, "伴读计划已结束，不能修改");
            }
            // a plan not begun may move its start (not before today); a begun one keeps it
            long begin = State.midnight(num(r.obj(), "beginTime", 0));
            if (status(st, p, now) == 0 && num(r.obj(), "beginTime", 0) > 0) {
                if (begin < State.midnight(now)) {
                    return fail(400, "开始时间不能早于今天");
                }
                p.addProperty("beginTime", begin);
            }
            settings(p, r.obj());
            return ok();
        };
        s.on("PUT " + BASE + "editCompanyReadList", edit);
        s.on("PUT " + BASE + "editCompanyReadListNew", edit);

        s.on("GET " + BASE + "companyReadList", r -> {
            JsonObject u = s.user(r);
            List<JsonObject> plans = new ArrayList<>();
            st.filter("accompanyPlans", "userId", str(u, "id")).forEach(e -> plans.add(e.getAsJsonObject()));
            plans.sort((a, b) -> Long.compare(num(b, "createTime", 0), num(a, "createTime", 0)));
            JsonArray all = new JsonArray();
            plans.forEach(p -> all.add(planBean(st, r, p)));
            return ok("data", StubServer.page(all, r));
        });

        s.on("GET " + BASE + "getCompanyReadInfo/{id}", r -> {
            JsonObject p = myPlan(s, st, r, r.param("id"));
            if (p == null) {
                return fail(404, "伴读计划不存在");
            }
            JsonObject bean = planBean(st, r, p);
            JsonObject d = State.pick(bean, "id", "bookId", "beginTime", "pushRate", "pushTime", "readTimes", "readSpeed",
                    "sumWords", "className", "endTime");
            d.addProperty("pushTime", num(p, "pushTime", 0));
            d.addProperty("level", num(p, "level", 3));
            d.addProperty("orgId", str(p, "classId"));
            d.addProperty("userId", str(p, "userId"));
            d.addProperty("suspendTime", num(p, "suspendTime", 0));
            // 0 running, 2 paused
            d.addProperty("status", num(p, "stopStatus", 1) == 0 ? 2 : 0);
            d.addProperty("contentsNum", num(bean, "sumResource", 0));
            d.addProperty("pushType", 2);
            d.addProperty("answerBeginTime", num(p, "pushTime", 0));
            d.addProperty("answerEndTime", State.midnight(num(p, "pushTime", 0)) + 22 * HOUR);
            // the questions the plan was made with, per checkpoint (for tests; the app reads none)
            d.add("questions", arr(p, "questions"));
            return ok("data", d);
        });

        s.on("DELETE " + BASE + "deleteCompanyRead/{id}", r -> {
            JsonObject p = myPlan(s, st, r, r.param("id"));
            if (p == null) {
                return fail(404, "伴读计划不存在");
            }
            st.remove("accompanyPlans", "id", str(p, "id"));
            st.remove("accompanyRecords", "companyReadTaskId", str(p, "id"));
            return ok();
        });

        // {id, stopStatus}: 0 pauses a running plan, 1 goes on with a paused one
        s.on("PUT " + BASE + "openOrCloseCompanyRead", r -> {
            JsonObject p = myPlan(s, st, r, r.str("id"));
            if (p == null) {
                return fail(404, "伴读计划不存在");
            }
            long now = System.currentTimeMillis();
            int wanted = (int) num(r.obj(), "stopStatus", -1);
            if (status(st, p, now) != 1) {
                return fail(400, "只有进行中的伴读计划可以暂停或继续");
            }
            if (wanted == num(p, "stopStatus", 1) || (wanted != 0 && wanted != 1)) {
                return fail(400, wanted == 0 ? "伴读计划已暂停" : "伴读计划正在进行");
            }
            JsonArray pauses = arr(p, "pauses");
            if (wanted == 0) {
                JsonArray pause = new JsonArray();
                pause.add(now);
                pause.add(0);
                pauses.add(pause);
                p.add("pauses", pauses);
                p.addProperty("suspendTime", now);
            } else {
                pauses.get(pauses.size() - 1).getAsJsonArray().set(1, new com.google.gson.JsonPrimitive(now));
            }
            p.addProperty("stopStatus", wanted);
            JsonObject bean = planBean(st, r, p);
            JsonObject d = State.pick(bean, "beginTime", "endTime", "remainDays");
            d.addProperty("companyId", str(p, "id"));
            return ok("data", d);
        });

        s.on("GET " + BASE + "getCompanyReadPlanContent", r -> {
            JsonObject d = st.obj("accompanyIntro").deepCopy();
            d.addProperty("url", fileUrl(r, str(d, "url")));
            return ok("data", d);
        });

        s.on("GET /rest/sxreaderapp/company/getReadSpeedRule", r -> ok("data", st.obj("readSpeedRule")));

        s.on("GET " + BASE + "getBookRuleContent/{ageGroup}", r -> {
            String rule = str(st.obj("accompanyRules"), r.param("ageGroup"));
            return rule.isEmpty() ? fail(404, "没有该年龄段的阅读建议") : ok("data", rule);
        });

        // {companyReadTaskId, beginPushTime, readSpeed, readTimes, sumWords}: when the last checkpoint is pushed
        s.on("POST " + BASE + "getPushEndTime", r -> {
            JsonObject in = r.obj();
            JsonObject p = st.find("accompanyPlans", "id", str(in, "companyReadTaskId"));
            JsonObject b = st.find("books", "id", p == null ? "" : str(p, "bookId"));
            long words = num(in, "sumWords", 0) > 0 ? num(in, "sumWords", 0) : b == null ? 0 : State.words(st, b);
            long daily = num(in, "readSpeed", 0) * num(in, "readTimes", 0);
            if (daily <= 0 || words <= 0 || num(in, "beginPushTime", 0) <= 0) {
                return fail(400, "请完成所有项目的信息设置！");
            }
            long days = Math.max(b == null ? 1 : arr(b, "chapters").size(), (words + daily - 1) / daily);
            JsonObject d = new JsonObject();
            d.addProperty("pushEndTime", num(in, "beginPushTime", 0) + (days - 1) * DAY);
            return ok("data", d);
        });

        // "save": the checkpoints the settings would give; "edit": those of a plan, with their state
        StubServer.Handler preview = r -> {
            JsonObject in = r.obj();
            JsonObject p = "edit".equals(str(in, "type")) ? myPlan(s, st, r, str(in, "companyReadTaskId")) : null;
            if (p == null) {
                p = new JsonObject();
                p.addProperty("bookId", str(in, "bookId"));
                p.addProperty("beginTime", State.midnight(num(in, "beginTime", 0)));
                p.addProperty("id", "");
                String error = check(in);
                if (error != null) {
                    return fail(400, error);
                }
                settings(p, in);
            }
            JsonObject b = st.find("books", "id", str(p, "bookId"));
            if (b == null) {
                return fail(404, "书籍不存在");
            }
            long now = System.currentTimeMillis();
            long[] times = times(st, p, now);
            JsonArray chapters = arr(b, "chapters");
            int current = pushed(times, now) - 1;
            JsonArray list = new JsonArray();
            for (int i = 0; i < chapters.size(); i++) {
                JsonObject c = chapters.get(i).getAsJsonObject();
                JsonObject o = new JsonObject();
                o.addProperty("checkpointsId", str(c, "id"));
                o.addProperty("companyReadPlanId", str(p, "id"));
                o.addProperty("checkpointsName", str(c, "title"));
                o.addProperty("type", p.has("userId") ? "edit" : "save");
                boolean paused = num(p, "stopStatus", 1) == 0;
                o.addProperty("status", times[i] <= now ? 1 : paused ? 2 : 0);
                o.addProperty("orderNo", i + 1);
                o.addProperty("isFinalCheckpoints", i == current ? 1 : 0);
                o.addProperty("bookId", str(b, "id"));
                o.addProperty("pushTime", times[i]);
                list.add(o);
            }
            return ok("data", list);
        };
        s.on("PUT " + BASE + "previewCompanyRead/getPushCheckpoints", preview);
        s.on("PUT " + BASE + "previewCompanyRead/getPushCheckpointsNew", preview);

        s.on("GET " + BASE + "previewCompanyRead/getPushCheckpointInfo", r -> {
            JsonObject b = st.find("books", "id", r.query("bookId"));
            JsonObject c = chapter(b, r.query("checkpointsId"));
            if (c == null) {
                return fail(404, "关卡不存在");
            }
            JsonObject p = st.find("accompanyPlans", "id", r.query("companyReadTaskId"));
            JsonArray events = new JsonArray();
            for (JsonObject q : questions(st, p, b, str(c, "id"))) {
                events.add(question(q, ""));
            }
            String text = str(c, "text");
            JsonObject d = new JsonObject();
            d.add("questionEvents", events);
            d.addProperty("videoUrl", "");
            d.addProperty("checkpointsId", str(c, "id"));
            d.addProperty("companyReadTaskId", p == null ? "" : str(p, "id"));
            d.addProperty("ebookUrl", fileUrl(r, "book/" + str(b, "id") + ".epub"));
            d.addProperty("bookId", str(b, "id"));
            d.addProperty("coverUrl", fileUrl(r, str(b, "coverUrl")));
            d.addProperty("bookInfoId", str(b, "id"));
            d.addProperty("bookContent", text.contains("\n") ? text.substring(0, text.indexOf('\n')) : text);
            return ok("data", d);
        });

        // the checkpoints pushed so far, with how many of the class have done each
        s.on("GET " + BASE + "getCompanyCheckpointsList/{companyReadTaskId}", r -> {
            JsonObject p = myPlan(s, st, r, r.param("companyReadTaskId"));
            if (p == null) {
                return fail(404, "伴读计划不存在");
            }
            JsonObject b = st.find("books", "id", str(p, "bookId"));
            JsonObject cls = st.find("classes", "id", str(p, "classId"));
            long[] times = times(st, p, System.currentTimeMillis());
            JsonArray all = new JsonArray();
            for (int i = 0; i < pushed(times, System.currentTimeMillis()); i++) {
                JsonObject c = arr(b, "chapters").get(i).getAsJsonObject();
                JsonObject o = new JsonObject();
                o.addProperty("bookInfoId", str(b, "id"));
                o.addProperty("classNum", arr(cls, "students").size());
                o.addProperty("classId", str(cls, "id"));
                o.addProperty("className", str(cls, "className"));
                o.addProperty("name", str(c, "title"));
                o.addProperty("checkpointsId", str(c, "id"));
                o.addProperty("companyReadTaskId", str(p, "id"));
                o.addProperty("pushTime", times[i]);
                o.addProperty("completeNum", completed(st, p, b, str(c, "id")).size());
                all.add(o);
            }
            return ok("data", StubServer.page(all, r));
        });

        // per question of a checkpoint: the share of the class's answers that are right
        s.on("GET " + BASE + "getCompanyUserQuestionScaleList", r -> {
            JsonObject p = myPlan(s, st, r, r.query("companyReadTaskId"));
            JsonObject b = p == null ? null : st.find("books", "id", str(p, "bookId"));
            if (chapter(b, r.query("checkpointsId")) == null) {
                return fail(404, "关卡不存在");
            }
            List<JsonObject> records = records(st, p, r.query("checkpointsId"));
            JsonArray all = new JsonArray();
            for (JsonObject q : questions(st, p, b, r.query("checkpointsId"))) {
                int n = 0;
                int right = 0;
                for (JsonObject rec : records) {
                    String a = str(State.obj(rec, "answers"), str(q, "questionId"));
                    n += a.isEmpty() ? 0 : 1;
                    right += State.correct(q, a) ? 1 : 0;
                }
                JsonObject o = State.pick(q, "questionId", "content", "researchDimension", "orderNo");
                o.addProperty("scale", percent(right, n) + "%");
                JsonArray options = new JsonArray();
                for (JsonElement e : arr(q, "optionList")) {
                    JsonObject opt = State.pick(e.getAsJsonObject(), "content", "orderNo", "optionId");
                    opt.addProperty("status", num(e.getAsJsonObject(), "isCorrect", 0) == 1 ? 2 : 0);
                    options.add(opt);
                }
                o.add("optionList", options);
                all.add(o);
            }
            return ok("data", StubServer.page(all, r));
        });

        StubServer.Handler readInfo = r -> {
            JsonObject p = myPlan(s, st, r, r.param("companyReadTaskId"));
            if (p == null) {
                return fail(404, "伴读计划不存在");
            }
            JsonArray all = new JsonArray();
            for (JsonElement e : State.students(st, str(p, "classId"))) {
                JsonObject stu = e.getAsJsonObject();
                JsonObject rec = record(st, p, r.param("companyCheckpointsId"), str(stu, "id"));
                long words = num(rec, "readWords", 0);
                long minutes = num(rec, "readMinutes", 0);
                JsonObject o = new JsonObject();
                o.addProperty("userId", str(stu, "id"));
                o.addProperty("fullName", str(stu, "fullName"));
                o.addProperty("readSpeed", minutes == 0 ? "0" : String.valueOf(words / minutes));
                // the screen shows it as the reading time (minutes)
                o.addProperty("readTimes", String.valueOf(minutes));
                o.addProperty("readWords", String.valueOf(words));
                all.add(o);
            }
            return ok("data", r.query("pageSize") == null ? whole(all) : StubServer.page(all, r));
        };
        s.on("GET " + BASE + "checkpoints/readInfo/{companyReadTaskId}/{companyCheckpointsId}", readInfo);

        s.on("GET " + BASE + "checkpoints/userAnswerInfo/{companyReadTaskId}/{companyCheckpointsId}", r -> {
            JsonObject p = myPlan(s, st, r, r.param("companyReadTaskId"));
            JsonObject b = p == null ? null : st.find("books", "id", str(p, "bookId"));
            if (chapter(b, r.param("companyCheckpointsId")) == null) {
                return fail(404, "关卡不存在");
            }
            JsonObject answers = State.obj(record(st, p, r.param("companyCheckpointsId"), r.query("userId")), "answers");
            JsonArray list = new JsonArray();
            int right = 0;
            for (JsonObject q : questions(st, p, b, r.param("companyCheckpointsId"))) {
                String a = str(answers, str(q, "questionId"));
                right += State.correct(q, a) ? 1 : 0;
                list.add(question(q, a));
            }
            JsonObject d = new JsonObject();
            d.add("questionList", list);
            d.addProperty("rightNum", right);
            d.addProperty("wrongNum", list.size() - right);
            d.addProperty("scale", percent(right, list.size()) + "%");
            return ok("data", d);
        });

        s.on("GET " + BASE + "checkpoints/answerInfo/{companyReadTaskId}/{companyCheckpointsId}", r -> {
            JsonObject p = myPlan(s, st, r, r.param("companyReadTaskId"));
            JsonObject b = p == null ? null : st.find("books", "id", str(p, "bookId"));
            if (chapter(b, r.param("companyCheckpointsId")) == null) {
                return fail(404, "关卡不存在");
            }
            List<String> done = completed(st, p, b, r.param("companyCheckpointsId"));
            JsonArray list = new JsonArray();
            for (JsonElement e : State.students(st, str(p, "classId"))) {
                JsonObject o = State.pick(e.getAsJsonObject(), "fullName");
                o.addProperty("userId", str(e.getAsJsonObject(), "id"));
                o.addProperty("completeStatus", done.contains(str(o, "userId")) ? 1 : 0);
                list.add(o);
            }
            JsonObject d = new JsonObject();
            d.add("list", list);
            d.addProperty("totalNum", list.size());
            d.addProperty("completeNum", done.size());
            return ok("data", d);
        });

        // reminds the students of the class who have not done the checkpoint (a message each)
        s.on("PUT " + BASE + "checkpoints/sendMessageToStudents", r -> {
            JsonObject p = myPlan(s, st, r, r.str("companyReadTaskId"));
            JsonObject b = p == null ? null : st.find("books", "id", str(p, "bookId"));
            JsonObject c = chapter(b, r.str("companyCheckpointsId"));
            if (c == null) {
                return fail(404, "关卡不存在");
            }
            List<String> done = completed(st, p, b, str(c, "id"));
            int n = 0;
            for (JsonElement e : State.students(st, str(p, "classId"))) {
                String id = str(e.getAsJsonObject(), "id");
                if (!done.contains(id)) {
                    MessageRoutes.add(st, id, 1, "伴读提醒", "老师提醒你完成《" + str(b, "bookName") + "》" + str(c, "title") + "的答题。",
                            "Company_Read_Remind", str(p, "id"));
                    n++;
                }
            }
            return n == 0 ? fail(400, "所有学生均完成答题，无需提示！") : ok();
        });

        // the class's notes (type 1) and digests (type 2) in the book since the plan began
        s.on("GET " + BASE + "checkpoints/getCompanyReadTaskNotes/{companyReadTaskId}/{splitBookId}/{orgId}", r -> {
            JsonObject p = myPlan(s, st, r, r.param("companyReadTaskId"));
            if (p == null) {
                return fail(404, "伴读计划不存在");
            }
            List<JsonObject> items = new ArrayList<>();
            for (JsonElement e : State.students(st, r.param("orgId"))) {
                String uid = str(e.getAsJsonObject(), "id");
                for (String[] kind : new String[][]{{"notes", "1", "booknoteText"}, {"digests", "2", "bookdigestText"}}) {
                    for (JsonElement n : st.filter(kind[0], "userId", uid)) {
                        JsonObject x = n.getAsJsonObject();
                        if (str(x, "bookId").equals(r.param("splitBookId")) && num(x, "creationTime", 0) >= num(p, "beginTime", 0)) {
                            JsonObject o = new JsonObject();
                            o.addProperty("avatarUrl", "");
                            o.addProperty("bookContent", str(x, "originalText"));
                            o.addProperty("noteCreateTime", num(x, "creationTime", 0));
                            o.addProperty("type", kind[1]);
                            o.addProperty("userId", uid);
                            o.addProperty("userName", str(e.getAsJsonObject(), "fullName"));
                            o.addProperty("userText", str(x, kind[2]));
                            items.add(o);
                        }
                    }
                }
            }
            items.sort((a, b) -> Long.compare(num(b, "noteCreateTime", 0), num(a, "noteCreateTime", 0)));
            JsonArray all = new JsonArray();
            items.forEach(all::add);
            return ok("data", StubServer.page(all, r));
        });

        registerReport(s, st);
    }

    /** The plan report (BookReportActivity). */
    private static void registerReport(StubServer s, State st) {
        s.on("GET " + BASE + "bookReport/companyOverallProgress/{companyReadTaskId}", r -> {
            Report rep = report(s, st, r);
            if (rep == null) {
                return fail(404, "伴读计划不存在");
            }
            int students = rep.students.size();
            int finished = 0;
            long words = 0;
            long minutes = 0;
            int right = 0;
            int answered = 0;
            for (Map<String, Long> m : rep.students.values()) {
                finished += m.get("ans") == rep.checkpoints && rep.checkpoints > 0 ? 1 : 0;
                words += m.get("words");
                minutes += m.get("minutes");
                right += m.get("right");
                answered += m.get("answered");
            }
            long days = Math.max(1, rep.days);
            JsonObject d = new JsonObject();
            d.addProperty("companyUserNum", String.valueOf(students));
            d.addProperty("finishedUserNum", String.valueOf(finished));
            d.addProperty("unFinishedUserNum", String.valueOf(students - finished));
            d.addProperty("userAnsPercent", percent(right, answered) + "%");
            d.addProperty("dayReadWordsByUser", String.valueOf(students == 0 ? 0 : words / students / days));
            d.addProperty("dayReadHoursByUser", String.format("%.1f", students == 0 ? 0 : minutes / 60.0 / students / days));
            d.addProperty("readWordsByMinute", String.valueOf(minutes == 0 ? 0 : words / minutes));
            d.addProperty("bookReportContent", String.format("《%s》伴读已推送%d个关卡，%d名学生中%d人完成全部答题，答题正确率%d%%。",
                    str(rep.book, "bookName"), rep.checkpoints, students, finished, percent(right, answered)));
            return ok("data", d);
        });

        s.on("GET " + BASE + "bookReport/getCheckpointsAnsPercent/{companyReadTaskId}", r -> {
            Report rep = report(s, st, r);
            if (rep == null) {
                return fail(404, "伴读计划不存在");
            }
            JsonArray list = new JsonArray();
            for (int i = 0; i < rep.checkpoints; i++) {
                JsonObject c = arr(rep.book, "chapters").get(i).getAsJsonObject();
                int n = 0;
                int right = 0;
                for (JsonObject q : questions(st, rep.plan, rep.book, str(c, "id"))) {
                    for (JsonObject rec : records(st, rep.plan, str(c, "id"))) {
                        String a = str(State.obj(rec, "answers"), str(q, "questionId"));
                        n += a.isEmpty() ? 0 : 1;
                        right += State.correct(q, a) ? 1 : 0;
                    }
                }
                JsonObject o = new JsonObject();
                o.addProperty("totalNum", n);
                o.addProperty("checkpointsId", str(c, "id"));
                o.addProperty("correctAnswerNum", right);
                o.addProperty("checkpointsName", str(c, "title"));
                o.addProperty("ansPercent", n == 0 ? 0f : right * 100f / n);
                o.addProperty("orderNo", i + 1);
                list.add(o);
            }
            return ok("data", list);
        });

        s.on("GET " + BASE + "bookReport/getEveryDayReadWordsByUser/{companyReadTaskId}", r -> {
            Report rep = report(s, st, r);
            if (rep == null) {
                return fail(404, "伴读计划不存在");
            }
            TreeMap<Long, Long> days = new TreeMap<>();
            for (JsonElement e : st.filter("accompanyRecords", "companyReadTaskId", str(rep.plan, "id"))) {
                days.merge(State.midnight(num(e.getAsJsonObject(), "readDate", 0)), num(e.getAsJsonObject(), "readWords", 0), Long::sum);
            }
            JsonArray list = new JsonArray();
            days.forEach((day, words) -> {
                JsonObject o = new JsonObject();
                o.addProperty("dayReadWordsByUserNum", rep.students.isEmpty() ? 0 : words / rep.students.size());
                o.addProperty("readBookDate", day);
                list.add(o);
            });
            return ok("data", list);
        });

        s.on("GET " + BASE + "bookReport/getBookResearchDimension/{companyReadTaskId}", r -> {
            Report rep = report(s, st, r);
            if (rep == null) {
                return fail(404, "伴读计划不存在");
            }
            Map<String, int[]> dims = new LinkedHashMap<>();
            for (JsonElement e : st.filter("accompanyRecords", "companyReadTaskId", str(rep.plan, "id"))) {
                for (Map.Entry<String, JsonElement> a : State.obj(e.getAsJsonObject(), "answers").entrySet()) {
                    JsonObject q = st.find("questions", "questionId", a.getKey());
                    if (q != null) {
                        int[] c = dims.computeIfAbsent(str(q, "researchDimension"), k -> new int[2]);
                        c[0]++;
                        c[1] += State.correct(q, a.getValue().getAsString()) ? 1 : 0;
                    }
                }
            }
            JsonArray list = new JsonArray();
            dims.forEach((dim, c) -> {
                JsonObject o = new JsonObject();
                o.addProperty("questionId", "");
                o.addProperty("userAnsPercent", percent(c[1], c[0]));
                o.addProperty("isCorrect", c[1] * 2 >= c[0] ? 1 : 0);
                o.addProperty("researchDimension", dim);
                o.addProperty("userId", "");
                list.add(o);
            });
            return ok("data", list);
        });

        // the students, best answer rate first
        s.on("GET " + BASE + "bookReport/getUserAccuracyRateList/{companyReadTaskId}", r -> {
            Report rep = report(s, st, r);
            if (rep == null) {
                return fail(404, "伴读计划不存在");
            }
            List<JsonObject> rows = new ArrayList<>();
            long days = Math.max(1, rep.days);
            rep.students.forEach((id, m) -> {
                int rate = percent(m.get("right").intValue(), m.get("answered").intValue());
                JsonObject o = new JsonObject();
                o.addProperty("ansCheckpointsNum", m.get("ans"));
                o.addProperty("ansStatus", m.get("ans") == rep.checkpoints && rep.checkpoints > 0 ? 1 : 0);
                o.addProperty("checkpointsAllNum", arr(rep.book, "chapters").size());
                o.addProperty("dayReadHoursByUserNum", String.format("%.1f", m.get("minutes") / 60.0 / days));
                // the screen adds "万字" and "%"
                o.addProperty("readWordsNum", String.format("%.2f", m.get("words") / 10000.0));
                o.addProperty("readWordsNumByMinute", m.get("minutes") == 0 ? 0 : m.get("words") / m.get("minutes"));
                o.addProperty("userAnsPercent", String.valueOf(rate));
                o.addProperty("userAnsPercentBydb", rate / 100.0);
                o.addProperty("userId", id);
                o.addProperty("userName", State.nameOf(st, id));
                rows.add(o);
            });
            rows.sort((a, b) -> Double.compare(b.get("userAnsPercentBydb").getAsDouble(), a.get("userAnsPercentBydb").getAsDouble()));
            JsonArray all = new JsonArray();
            for (int i = 0; i < rows.size(); i++) {
                rows.get(i).addProperty("rank", i + 1);
                all.add(rows.get(i));
            }
            return ok("data", StubServer.page(all, r));
        });
    }

    /** The figures of a plan's report: per student ans (checkpoints done), words, minutes, right, answered. */
    private static final class Report {
        JsonObject plan;
        JsonObject book;
        int checkpoints;
        long days;
        final Map<String, Map<String, Long>> students = new LinkedHashMap<>();
    }

    private static Report report(StubServer s, State st, StubServer.Req r) {
        JsonObject p = myPlan(s, st, r, r.param("companyReadTaskId"));
        if (p == null) {
            return null;
        }
        Report rep = new Report();
        rep.plan = p;
        rep.book = st.find("books", "id", str(p, "bookId"));
        long now = System.currentTimeMillis();
        rep.checkpoints = pushed(times(st, p, now), now);
        rep.days = (Math.min(now, num(planTimes(st, p, now), "endTime", now)) - num(p, "beginTime", now)) / DAY + 1;
        for (JsonElement e : State.students(st, str(p, "classId"))) {
            Map<String, Long> m = new LinkedHashMap<>();
            for (String k : new String[]{"ans", "words", "minutes", "right", "answered"}) {
                m.put(k, 0L);
            }
            rep.students.put(str(e.getAsJsonObject(), "id"), m);
        }
        for (int i = 0; i < rep.checkpoints; i++) {
            String cid = str(arr(rep.book, "chapters").get(i).getAsJsonObject(), "id");
            for (String uid : completed(st, p, rep.book, cid)) {
                if (rep.students.containsKey(uid)) {
                    rep.students.get(uid).merge("ans", 1L, Long::sum);
                }
            }
        }
        for (JsonElement e : st.filter("accompanyRecords", "companyReadTaskId", str(p, "id"))) {
            JsonObject rec = e.getAsJsonObject();
            Map<String, Long> m = rep.students.get(str(rec, "userId"));
            if (m == null) {
                continue;
            }
            m.merge("words", num(rec, "readWords", 0), Long::sum);
            m.merge("minutes", num(rec, "readMinutes", 0), Long::sum);
            for (Map.Entry<String, JsonElement> a : State.obj(rec, "answers").entrySet()) {
                JsonObject q = st.find("questions", "questionId", a.getKey());
                m.merge("answered", 1L, Long::sum);
                m.merge("right", q != null && State.correct(q, a.getValue().getAsString()) ? 1L : 0L, Long::sum);
            }
        }
        return rep;
    }

    // ---- plans ----

    /** One of the user's plans, or null. */
    private static JsonObject myPlan(StubServer s, State st, StubServer.Req r, String id) {
        JsonObject u = s.user(r);
        JsonObject p = st.find("accompanyPlans", "id", id);
        return p != null && str(p, "userId").equals(str(u, "id")) ? p : null;
    }

    /** The message of the first missing setting, or null. */
    private static String check(JsonObject in) {
        if (num(in, "pushTime", 0) <= 0) {
            return "请选择关卡推送时间";
        }
        if (num(in, "readSpeed", 0) <= 0 || num(in, "readTimes", 0) <= 0) {
            return "请完成所有项目的信息设置！";
        }
        return null;
    }

    /** Copies the changeable settings of an AccompanyReadContentBean into a plan. */
    private static void settings(JsonObject p, JsonObject in) {
        p.addProperty("pushTime", num(in, "pushTime", 0));
        p.addProperty("pushRate", num(in, "pushRate", 1));
        p.addProperty("readSpeed", num(in, "readSpeed", 300));
        p.addProperty("readTimes", num(in, "readTimes", 30));
    }

    /** The push time of each checkpoint (chapter), pauses included. */
    static long[] times(State st, JsonObject p, long now) {
        JsonArray chapters = arr(st.find("books", "id", str(p, "bookId")), "chapters");
        long daily = Math.max(1, num(p, "readSpeed", 300) * num(p, "readTimes", 30));
        long pushMs = num(p, "pushTime", 0) - State.midnight(num(p, "pushTime", 0));
        long[] t = new long[chapters.size()];
        long words = 0;
        long day = -1;
        for (int i = 0; i < t.length; i++) {
            words += State.words(chapters.get(i).getAsJsonObject());
            day = Math.max(day + 1, (words + daily - 1) / daily - 1);
            t[i] = shifted(p, num(p, "beginTime", 0) + day * DAY + pushMs, now);
        }
        return t;
    }

    /** A time moved on by the pauses that began before it. */
    private static long shifted(JsonObject p, long t, long now) {
        for (JsonElement e : arr(p, "pauses")) {
            long start = e.getAsJsonArray().get(0).getAsLong();
            long end = e.getAsJsonArray().get(1).getAsLong();
            if (t > start) {
                t += (end == 0 ? now : end) - start;
            }
        }
        return t;
    }

    /** How many checkpoints are pushed by now. */
    private static int pushed(long[] times, long now) {
        int n = 0;
        while (n < times.length && times[n] <= now) {
            n++;
        }
        return n;
    }

    /** {beginTime, endTime, sumDays, remainDays} of a plan: it ends at the end of the last checkpoint's day. */
    private static JsonObject planTimes(State st, JsonObject p, long now) {
        long[] t = times(st, p, now);
        long begin = num(p, "beginTime", 0);
        long end = t.length == 0 ? begin + DAY - 1000 : State.midnight(t[t.length - 1]) + DAY - 1000;
        JsonObject o = new JsonObject();
        o.addProperty("beginTime", begin);
        o.addProperty("endTime", end);
        o.addProperty("sumDays", (end - begin) / DAY + 1);
        o.addProperty("remainDays", now >= end ? 0 : (end - Math.max(now, begin) + DAY - 1) / DAY);
        return o;
    }

    /** 0 not begun, 1 in progress, 2 ended. */
    private static int status(State st, JsonObject p, long now) {
        return now < num(p, "beginTime", 0) ? 0 : now > num(planTimes(st, p, now), "endTime", 0) ? 2 : 1;
    }

    /** AccompanyReadPlanBean. */
    private static JsonObject planBean(State st, StubServer.Req r, JsonObject p) {
        long now = System.currentTimeMillis();
        JsonObject b = st.find("books", "id", str(p, "bookId"));
        JsonObject cls = st.find("classes", "id", str(p, "classId"));
        long[] t = times(st, p, now);
        int n = pushed(t, now);
        JsonObject o = planTimes(st, p, now);
        o.addProperty("id", str(p, "id"));
        o.addProperty("bookId", str(b, "id"));
        o.addProperty("bookName", str(b, "bookName"));
        o.addProperty("author", str(b, "author"));
        o.addProperty("coverUrl", fileUrl(r, str(b, "coverUrl")));
        o.addProperty("status", status(st, p, now));
        o.addProperty("stopStatus", num(p, "stopStatus", 1));
        o.addProperty("readSpeed", num(p, "readSpeed", 300));
        o.addProperty("readTimes", num(p, "readTimes", 30));
        o.addProperty("classId", str(cls, "id"));
        o.addProperty("className", str(cls, "className"));
        o.addProperty("classUserNum", arr(cls, "students").size());
        String current = n == 0 ? "" : str(arr(b, "chapters").get(n - 1).getAsJsonObject(), "id");
        o.addProperty("anwsUserNum", n == 0 ? 0 : completed(st, p, b, current).size());
        o.addProperty("nowResource", n);
        o.addProperty("sumResource", t.length);
        // the next push (the countdown of a plan not begun), or the last one
        o.addProperty("pushTime", t.length == 0 ? 0 : t[Math.min(n, t.length - 1)]);
        o.addProperty("pushRate", num(p, "pushRate", 1));
        o.addProperty("suspendTime", num(p, "suspendTime", 0));
        o.addProperty("sumWords", State.words(st, b));
        return o;
    }

    /** AccompanyReadBookBean with the default settings of a new plan. */
    private static JsonObject accompanyBook(State st, StubServer.Req r, JsonObject b) {
        long today = State.midnight(System.currentTimeMillis());
        JsonObject o = State.pick(b, "bookName", "author", "contentAbstract", "beginGrade", "endGrade");
        o.addProperty("bookId", str(b, "id"));
        o.addProperty("coverUrl", fileUrl(r, str(b, "coverUrl")));
        o.addProperty("startTime", today + DAY);
        o.addProperty("contentsNum", arr(b, "chapters").size());
        o.addProperty("pushRate", 1);
        o.addProperty("pushTime", today + 8 * HOUR);
        o.addProperty("answerBeginTime", today + 8 * HOUR);
        o.addProperty("answerEndTime", today + 22 * HOUR);
        o.addProperty("pushType", 2);
        o.addProperty("sumWords", State.words(st, b));
        return o;
    }

    // ---- checkpoints ----

    private static JsonObject chapter(JsonObject book, String id) {
        for (JsonElement c : arr(book, "chapters")) {
            if (str(c.getAsJsonObject(), "id").equals(id)) {
                return c.getAsJsonObject();
            }
        }
        return null;
    }

    /** The questions of a checkpoint: those the plan chose for it, or else the chapter's. */
    private static List<JsonObject> questions(State st, JsonObject plan, JsonObject book, String checkpointId) {
        for (JsonElement e : arr(plan, "questions")) {
            if (str(e.getAsJsonObject(), "checkpointsId").equals(checkpointId)) {
                List<JsonObject> out = new ArrayList<>();
                for (String id : ids(e.getAsJsonObject().get("questionIds"))) {
                    JsonObject q = st.find("questions", "questionId", id);
                    if (q != null) {
                        out.add(q);
                    }
                }
                return out;
            }
        }
        return State.chapterQuestions(st, book, checkpointId);
    }

    /** AccompanyQuestionBean with a student's answer ("" for none). */
    private static JsonObject question(JsonObject q, String answer) {
        JsonObject o = State.pick(q, "questionId", "content", "researchDimension", "orderNo", "correctAnswer");
        o.addProperty("isChoices", num(q, "isChoices", 0) == 1 ? 2 : 1);
        o.addProperty("userAnswer", answer);
        o.addProperty("isCorrect", State.correct(q, answer) ? 1 : 0);
        JsonArray options = new JsonArray();
        for (JsonElement e : arr(q, "optionList")) {
            JsonObject opt = State.pick(e.getAsJsonObject(), "optionId", "content", "orderNo");
            opt.addProperty("questionId", str(q, "questionId"));
            opt.addProperty("status", 2);
            options.add(opt);
        }
        o.add("optionList", options);
        return o;
    }

    private static List<JsonObject> records(State st, JsonObject p, String checkpointId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : st.filter("accompanyRecords", "companyReadTaskId", str(p, "id"))) {
            if (str(e.getAsJsonObject(), "checkpointsId").equals(checkpointId)) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private static JsonObject record(State st, JsonObject p, String checkpointId, String userId) {
        for (JsonObject rec : records(st, p, checkpointId)) {
            if (str(rec, "userId").equals(userId)) {
                return rec;
            }
        }
        return null;
    }

    /** The students who did a checkpoint: answered its questions, or read it when it has none. */
    private static List<String> completed(State st, JsonObject p, JsonObject book, String checkpointId) {
        boolean hasQuestions = !questions(st, p, book, checkpointId).isEmpty();
        List<String> out = new ArrayList<>();
        for (JsonObject rec : records(st, p, checkpointId)) {
            if (!hasQuestions || State.obj(rec, "answers").size() > 0) {
                out.add(str(rec, "userId"));
            }
        }
        return out;
    }

    /** {list, paging} of a whole list on one page. */
    private static JsonObject whole(JsonArray all) {
        JsonObject paging = new JsonObject();
        paging.addProperty("indexPage", 1);
        paging.addProperty("total", all.size());
        paging.addProperty("isFirstPage", true);
        paging.addProperty("isLastPage", true);
        JsonObject d = new JsonObject();
        d.add("list", all);
        d.add("paging", paging);
        return d;
    }
}
