// Stands in for the app's server (which cannot be had): class reading evaluations (EvaluateService) and the evaluation books.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static backend.State.num;
import static backend.State.str;
import static backend.State.arr;
import static backend.StubServer.fail;
import static backend.StubServer.fileUrl;
import static backend.StubServer.ok;

/**
 * Evaluations are in "evaluations" ({evaluationId, title, teacherId, classId, stage, startTime,
 * endTime, results [{userId, evalUserId, rankNum, rank}] of the students who took it}).
 */
class EvaluateRoutes {

    private static final String BASE = "/evaluation/api/teacherEvaluation/";

    static void register(StubServer s) {
        State st = s.state;
        State.init(st);

        // the teacher's evaluations, newest first; data is the page's list itself
        s.on("GET " + BASE + "listOfTeacher", r -> {
            JsonObject u = s.user(r);
            if (r.query("teacherId") != null && !r.query("teacherId").equals(str(u, "id"))) {
                return fail(403, "只能查看自己的测评");
            }
            JsonArray all = new JsonArray();
            for (int i = st.list("evaluations").size() - 1; i >= 0; i--) {
                JsonObject e = st.list("evaluations").get(i).getAsJsonObject();
                if (str(e, "teacherId").equals(str(u, "id"))) {
                    all.add(summary(st, e));
                }
            }
            return ok("data", StubServer.page(all, r).get("list"));
        });

        s.on("GET " + BASE + "listUserOfEvaluation", r -> {
            JsonObject e = mine(s, st, r, r.query("evaluationId"));
            if (e == null || !str(e, "classId").equals(r.query("classId"))) {
                return fail(404, "测评不存在");
            }
            JsonObject d = summary(st, e);
            d.addProperty("stage", str(e, "stage"));
            d.addProperty("teacheOpenTimeStr", State.format("yyyy-MM-dd HH:mm", num(e, "startTime", 0)));
            d.addProperty("userAnswerNum", num(d, "examPeopleNum", 0));
            JsonArray done = new JsonArray();
            JsonArray waiting = new JsonArray();
            for (JsonElement x : State.students(st, str(e, "classId"))) {
                JsonObject result = result(e, str(x.getAsJsonObject(), "id"));
                JsonObject o = new JsonObject();
                o.addProperty("evalUserId", str(result, "evalUserId"));
                o.addProperty("avatarUrl", "");
                o.addProperty("userId", str(x.getAsJsonObject(), "id"));
                o.addProperty("fullName", str(x.getAsJsonObject(), "fullName"));
                o.addProperty("rankNum", num(result, "rankNum", 0));
                o.addProperty("rank", str(result, "rank"));
                o.addProperty("isExam", result == null ? 0 : 1);
                o.addProperty("role", 1);
                (result == null ? waiting : done).add(o);
            }
            done.addAll(waiting);
            d.add("userEvaluationDtoList", done);
            return ok("data", d);
        });

        // {evaluationId, classId}: reminds the students who have not taken a running evaluation
        s.on("POST " + BASE + "studentSupervise", r -> {
            JsonObject e = mine(s, st, r, r.str("evaluationId"));
            if (e == null || !str(e, "classId").equals(r.str("classId"))) {
                return fail(404, "测评不存在");
            }
            if (num(summary(st, e), "status", 0) != 1) {
                return answer(fail(400, "测评不在进行中"), false);
            }
            int n = 0;
            for (JsonElement x : State.students(st, str(e, "classId"))) {
                String id = str(x.getAsJsonObject(), "id");
                if (result(e, id) == null) {
                    MessageRoutes.add(st, id, 1, "测评提醒", "老师提醒你完成“" + str(e, "title") + "”。", "Evaluation_Supervise",
                            str(e, "evaluationId"));
                    n++;
                }
            }
            return n == 0 ? answer(fail(400, "所有学生均已完成测评"), false) : answer(ok(), true);
        });

        // the books that have questions (TestBookBean)
        s.on("GET /rest/sxreaderapp/getBookInfoListExistQuestion", r -> {
            JsonArray all = new JsonArray();
            for (JsonElement x : st.list("books")) {
                JsonObject b = x.getAsJsonObject();
                if (State.questions(st, str(b, "id")).isEmpty()) {
                    continue;
                }
                JsonObject o = State.pick(b, "id", "bookName", "author", "contentAbstract", "publisher");
                o.addProperty("eSalePrice", Math.round(num(b, "eSalePrice", 0)));
                o.addProperty("coverUrl", fileUrl(r, str(b, "coverUrl")));
                o.addProperty("chapterCnt", arr(b, "chapters").size());
                o.addProperty("readNum", HomeRoutes.readNum(st, b));
                JsonObject audio = st.find("audioBooks", "bookId", str(b, "id"));
                o.addProperty("audioListenId", audio == null ? "" : str(audio, "audioListenId"));
                all.add(o);
            }
            return ok("data", StubServer.page(all, r));
        });
    }

    private static JsonObject answer(JsonObject o, boolean data) {
        o.addProperty("data", data);
        return o;
    }

    /** One of the user's evaluations, or null. */
    private static JsonObject mine(StubServer s, State st, StubServer.Req r, String id) {
        JsonObject u = s.user(r);
        JsonObject e = st.find("evaluations", "evaluationId", id);
        return e != null && str(e, "teacherId").equals(str(u, "id")) ? e : null;
    }

    private static JsonObject result(JsonObject e, String userId) {
        for (JsonElement x : arr(e, "results")) {
            if (str(x.getAsJsonObject(), "userId").equals(userId)) {
                return x.getAsJsonObject();
            }
        }
        return null;
    }

    /** EvaluateReportListBean; status 0 not begun, 1 running, 2 ended. */
    private static JsonObject summary(State st, JsonObject e) {
        JsonObject cls = st.find("classes", "id", str(e, "classId"));
        long now = System.currentTimeMillis();
        JsonObject o = State.pick(e, "evaluationId", "title", "classId", "startTime", "endTime");
        // the screens show gradeName + className ("三年级" + "1班")
        String grade = str(cls, "gradeName");
        String name = str(cls, "className");
        o.addProperty("className", name.startsWith(grade) ? name.substring(grade.length()) : name);
        o.addProperty("gradeName", grade);
        o.addProperty("examPeopleNum", arr(e, "results").size());
        o.addProperty("allPeopleNum", arr(cls, "students").size());
        o.addProperty("status", now < num(e, "startTime", 0) ? 0 : now > num(e, "endTime", 0) ? 2 : 1);
        return o;
    }
}
