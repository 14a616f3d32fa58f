// Stands in for the app's server (which cannot be had): login, registration, verify codes, password, profile, places, schools.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import static backend.State.str;
import static backend.StubServer.fail;
import static backend.StubServer.ok;

/**
 * Accounts: a verification code is made per phone and type (login, userRegister, updatePassword) and
 * written to the stub log; registration creates the user; login checks account, password and role.
 */
class UserRoutes {

    static void register(StubServer s) {
        State st = s.state;

        s.on("POST /rest/sxreaderapp/login", r -> {
            String account = r.str("username").isEmpty() ? r.str("mobile") : r.str("username");
            JsonObject u = byAccount(st, account);
            if (u == null || !str(u, "password").equals(r.str("password"))) {
                return fail(417, "账号或密码错误，请重新输入！");
            }
            if (!r.str("authority").isEmpty() && !r.str("authority").equals(str(u, "role"))) {
                return fail(400, "账号角色不符，无法登录");
            }
            return loggedIn(s, r, u);
        });

        s.on("POST /rest/sxreaderapp/smsVerification", r -> {
            String phone = r.str("mobile");
            String type = r.str("verType");
            if (!phone.matches("1\\d{10}")) {
                return fail(205401, "手机号不合法");
            }
            JsonObject u = st.find("users", "phone", phone);
            if ("userRegister".equals(type) && u != null) {
                return fail(417, "手机号已注册");
            }
            if (!"userRegister".equals(type) && u == null) {
                return fail(417, "该手机号未注册");
            }
            String role = r.query("role");
            if ("login".equals(type) && role != null && !role.isEmpty() && !role.equals(str(u, "role"))) {
                return fail(417, "该手机号不是教师账号");
            }
            StubServer.sendCode(phone, type);
            return ok();
        });

        s.on("POST /rest/sxreaderapp/verificationCode", r -> {
            if (!StubServer.checkCode(r.str("mobile"), r.str("verType"), r.str("smsCode"))) {
                return fail(417, "请输入正确的验证码");
            }
            return ok("data", r.str("mobile"));
        });

        StubServer.Handler register = r -> {
            String phone = r.str("mobile");
            if (!phone.matches("1\\d{10}")) {
                return fail(205401, "手机号不合法");
            }
            if (st.find("users", "phone", phone) != null) {
                return fail(417, "手机号已注册");
            }
            if (!StubServer.checkCode(phone, "userRegister", r.str("smsCode"))) {
                return fail(417, "请输入正确的验证码");
            }
            if (r.str("password").length() < 6) {
                return fail(400, "密码格式不正确");
            }
            JsonObject u = new JsonObject();
            u.addProperty("id", st.newId("u"));
            u.addProperty("username", phone);
            u.addProperty("phone", phone);
            u.addProperty("password", r.str("password"));
            u.addProperty("role", r.str("authority").isEmpty() ? "ROLE_Teacher" : r.str("authority"));
            u.addProperty("fullName", "");
            u.addProperty("gender", 0);
            u.addProperty("subject", "");
            u.addProperty("avatarUrl", "");
            u.addProperty("schoolId", "");
            u.add("classIds", new JsonArray());
            u.addProperty("userManagement", "C端用户");
            u.addProperty("firstLanding", true);
            u.addProperty("scion", 0);
            u.addProperty("xp", 0);
            u.addProperty("grade", 1);
            st.list("users").add(u);
            StubServer.log("registered user " + str(u, "id") + " phone " + phone);
            return ok();
        };
        s.on("POST /rest/sxreaderapp/userRegister", register);
        s.on("POST /rest/sxreaderapp/user/userRegister", register);

        s.on("POST /rest/sxreaderapp/verificationCodeLogin", r -> {
            JsonObject u = st.find("users", "phone", r.str("mobile"));
            if (u == null) {
                return fail(417, "该手机号未注册");
            }
            if (!StubServer.checkCode(r.str("mobile"), "login", r.str("smsCode"))) {
                return fail(417, "请输入正确的验证码");
            }
            return loggedIn(s, r, u);
        });

        s.on("PUT /rest/sxreaderapp/updateUserPassword", r -> {
            JsonObject u = st.find("users", "phone", r.str("mobile"));
            if (u == null) {
                return fail(417, "该手机号未注册");
            }
            if (!StubServer.checkCode(r.str("mobile"), "updatePassword", r.str("smsCode"))) {
                return fail(417, "请输入正确的验证码");
            }
            if (r.str("password").length() < 6) {
                return fail(400, "密码格式不正确");
            }
            u.addProperty("password", r.str("password"));
            return ok();
        });

        s.on("GET /rest/sxreaderapp/getUserProfile", r -> {
            JsonObject u = s.user(r);
            JsonObject d = new JsonObject();
            d.addProperty("userId", str(u, "id"));
            d.addProperty("avatarUrl", StubServer.fileUrl(r, str(u, "avatarUrl")));
            d.addProperty("fullName", str(u, "fullName"));
            d.addProperty("fullNameModify", "B端用户".equals(str(u, "userManagement")));
            // shown as it comes: 1 male, 2 female, unset empty
            d.addProperty("gender", "1".equals(str(u, "gender")) ? "男" : "2".equals(str(u, "gender")) ? "女" : "");
            d.addProperty("schoolName", schoolName(st, u));
            d.addProperty("className", classNames(st, u));
            d.addProperty("phone", str(u, "phone"));
            d.addProperty("userManagement", str(u, "userManagement"));
            return ok("data", d);
        });

        s.on("GET /rest/sxreaderapp/userPersonalCenterInfo", r -> {
            JsonObject u = s.user(r);
            JsonObject reward = new JsonObject();
            reward.addProperty("id", "rw" + str(u, "id"));
            reward.addProperty("grade", State.num(u, "grade", 1));
            reward.addProperty("scion", State.num(u, "scion", 0));
            reward.addProperty("xp", State.num(u, "xp", 0));
            reward.addProperty("xpProgress", (int) (State.num(u, "xp", 0) % 500 * 100 / 500));
            JsonObject d = new JsonObject();
            d.add("rewardEvent", reward);
            d.add("medalList", new JsonArray());
            return ok("data", d);
        });

        s.on("GET /rest/sxreaderapp/appUserInfo", r -> {
            JsonObject u = s.user(r);
            JsonObject d = new JsonObject();
            d.addProperty("isLogin", 1);
            d.add("event", event(st, r, u, r.token().trim()));
            return ok("data", d);
        });

        s.on("PUT /rest/sxreaderapp/updateUserAvatar", r -> {
            JsonObject u = s.user(r);
            String url = r.str("url");
            JsonObject up = st.find("uploads", "rel", url);
            u.addProperty("avatarUrl", up != null ? str(up, "path") : url);
            return ok();
        });

        s.on("GET /rest/sxreaderapp/getUserRegisterOrgInfo", r -> {
            JsonObject u = s.user(r);
            JsonObject school = st.find("schools", "id", str(u, "schoolId"));
            if (school == null) {
                return ok("data", null);
            }
            JsonObject d = new JsonObject();
            d.addProperty("userId", str(u, "id"));
            d.addProperty("schoolId", str(school, "id"));
            d.addProperty("schoolName", str(school, "name"));
            d.addProperty("provinceId", str(school, "provinceId"));
            d.addProperty("cityId", str(school, "cityId"));
            d.addProperty("countyId", str(school, "countyId"));
            JsonObject c = firstClass(st, u);
            d.addProperty("gradeName", c == null ? "" : str(c, "gradeName"));
            d.addProperty("className", c == null ? "" : str(c, "className"));
            d.addProperty("fullName", str(u, "fullName"));
            return ok("data", d);
        });

        s.on("PUT /rest/sxreaderapp/updateUserRegisterOrgInfo", r -> {
            JsonObject u = s.user(r);
            JsonObject b = r.obj();
            if (!str(b, "fullName").isEmpty()) {
                u.addProperty("fullName", str(b, "fullName"));
            }
            if (!str(b, "schoolId").isEmpty() || !str(b, "schoolName").isEmpty()) {
                JsonObject school = st.find("schools", "id", str(b, "schoolId"));
                if (school == null) {
                    // 手动填写的学校名：在所选地区新建学校
                    school = new JsonObject();
                    school.addProperty("id", st.newId("s"));
                    school.addProperty("name", str(b, "schoolName"));
                    school.addProperty("simpleName", str(b, "schoolName"));
                    school.addProperty("provinceId", str(b, "provinceId"));
                    school.addProperty("cityId", str(b, "cityId"));
                    school.addProperty("countyId", str(b, "countyId"));
                    st.list("schools").add(school);
                }
                u.addProperty("schoolId", str(school, "id"));
            }
            if (!str(b, "className").isEmpty() && !str(u, "schoolId").isEmpty()) {
                JsonObject c = null;
                for (JsonElement e : st.filter("classes", "schoolId", str(u, "schoolId"))) {
                    if (str(e.getAsJsonObject(), "className").equals(str(b, "className"))) {
                        c = e.getAsJsonObject();
                    }
                }
                if (c == null) {
                    c = new JsonObject();
                    c.addProperty("id", st.newId("g"));
                    c.addProperty("schoolId", str(u, "schoolId"));
                    c.addProperty("gradeName", str(b, "gradeName"));
                    c.addProperty("className", str(b, "className"));
                    c.add("students", new JsonArray());
                    st.list("classes").add(c);
                }
                JsonArray ids = new JsonArray();
                ids.add(str(c, "id"));
                u.add("classIds", ids);
            }
            return ok();
        });

        StubServer.Handler places = r -> {
            String parent = r.query("cityId") == null ? "1" : r.query("cityId");
            JsonArray list = new JsonArray();
            for (JsonElement e : st.filter("places", "parentId", parent)) {
                list.add(State.pick(e.getAsJsonObject(), "id", "name", "first"));
            }
            JsonObject page = StubServer.page(list, r);
            if (r.path.startsWith("/rest/admin")) {
                // BusinessService.getCityById: CityResponse {type, list, paging}
                return page;
            }
            JsonObject o = ok("data", page);
            o.addProperty("type", 0);
            return o;
        };
        s.on("GET /rest/sxreaderapp/getCities", places);
        s.on("GET /rest/admin/getCities", places);

        s.on("GET /rest/sxreaderapp/getSchools", r -> {
            String keyword = keyword(r.query("condition"));
            JsonArray list = new JsonArray();
            for (JsonElement e : st.list("schools")) {
                JsonObject sc = e.getAsJsonObject();
                if (matches(r.query("province"), str(sc, "provinceId")) && matches(r.query("city"), str(sc, "cityId"))
                        && matches(r.query("county"), str(sc, "countyId")) && str(sc, "name").contains(keyword)) {
                    JsonObject o = State.pick(sc, "id", "name", "simpleName");
                    o.addProperty("existUser", st.find("users", "schoolId", str(sc, "id")) != null);
                    list.add(o);
                }
            }
            if (r.query("pageSize") == null) {
                JsonObject d = new JsonObject();
                d.add("list", list);
                return ok("data", d);
            }
            return ok("data", StubServer.page(list, r));
        });

        s.on("GET /rest/sxreaderapp/getPrivacyAgreements/{role}", r -> {
            JsonObject p = st.obj("protocols");
            if (!p.has(r.param("role"))) {
                return fail(400, "没有该角色的协议");
            }
            return ok("data", p.get(r.param("role")));
        });

        s.on("POST /rest/sxreaderapp/addCustomerFeedback", r -> {
            JsonObject u = s.user(r);
            if (r.str("content").trim().isEmpty()) {
                return fail(400, "反馈内容是必填项");
            }
            JsonObject f = State.pick(r.obj(), "attachIds", "content", "type");
            f.addProperty("id", st.newId("fb"));
            f.addProperty("userId", str(u, "id"));
            f.addProperty("createTime", System.currentTimeMillis());
            st.list("feedback").add(f);
            return ok();
        });

        // the user's feedback, newest first, with the addresses of its pictures
        s.on("GET /rest/sxreaderapp/customerFeedback", r -> {
            JsonArray list = new JsonArray();
            JsonArray all = st.filter("feedback", "userId", str(s.user(r), "id"));
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject f = State.pick(all.get(i).getAsJsonObject(), "id", "type", "content", "createTime");
                f.add("attachments", CommunityRoutes.attachments(st, r, str(all.get(i).getAsJsonObject(), "attachIds")));
                list.add(f);
            }
            return ok("data", list);
        });
    }

    /** The user whose username or phone is account. */
    static JsonObject byAccount(State st, String account) {
        JsonObject u = st.find("users", "username", account);
        return u != null ? u : st.find("users", "phone", account);
    }

    /** A login answer: a new token and the user's fields under data.event. */
    private static JsonObject loggedIn(StubServer s, StubServer.Req r, JsonObject u) {
        String token = s.login(u);
        JsonObject d = new JsonObject();
        d.add("event", event(s.state, r, u, token));
        JsonObject o = ok("data", d);
        // 首次登录只提示一次
        u.addProperty("firstLanding", false);
        return o;
    }

    /** The user as ResponseUser.EVENT / UserInfoResponse.EventBean read it. */
    static JsonObject event(State st, StubServer.Req r, JsonObject u, String token) {
        JsonObject e = new JsonObject();
        JsonObject school = st.find("schools", "id", str(u, "schoolId"));
        JsonArray groups = new JsonArray();
        for (JsonElement id : u.has("classIds") ? u.getAsJsonArray("classIds") : new JsonArray()) {
            JsonObject c = st.find("classes", "id", id.getAsString());
            if (c != null) {
                JsonObject g = new JsonObject();
                g.addProperty("id", str(c, "id"));
                g.addProperty("url", "");
                g.addProperty("groupName", str(c, "className"));
                groups.add(g);
            }
        }
        e.addProperty("avatarUrl", StubServer.fileUrl(r, str(u, "avatarUrl")));
        e.addProperty("currentDate", System.currentTimeMillis());
        e.addProperty("enterTime", "");
        e.addProperty("firstLanding", u.has("firstLanding") && u.get("firstLanding").getAsBoolean());
        e.addProperty("fullname", str(u, "fullName"));
        e.addProperty("gender", State.num(u, "gender", 0));
        e.addProperty("groupId", groups.size() > 0 ? str(groups.get(0).getAsJsonObject(), "id") : "");
        e.add("groups", groups);
        e.addProperty("isValid", 1);
        e.addProperty("schoolId", str(u, "schoolId"));
        e.addProperty("schoolLogoUrl", school == null ? "" : StubServer.fileUrl(r, "cover/" + str(school, "id") + ".png"));
        e.addProperty("schoolName", school == null ? "" : str(school, "name"));
        e.addProperty("subject", str(u, "subject"));
        e.addProperty("token", token);
        e.addProperty("userId", str(u, "id"));
        e.addProperty("userManagement", "B端用户".equals(str(u, "userManagement")) ? 1 : 0);
        e.addProperty("username", str(u, "username"));
        JsonArray roles = new JsonArray();
        roles.add(str(u, "role"));
        e.add("webAuthorities", roles);
        e.addProperty("xd", 1);
        return e;
    }

    static String schoolName(State st, JsonObject u) {
        JsonObject school = st.find("schools", "id", str(u, "schoolId"));
        return school == null ? "" : str(school, "name");
    }

    static JsonObject firstClass(State st, JsonObject u) {
        JsonArray ids = u.has("classIds") ? u.getAsJsonArray("classIds") : new JsonArray();
        return ids.size() == 0 ? null : st.find("classes", "id", ids.get(0).getAsString());
    }

    /** The user's class names joined with "," (the profile screen lays them out two to a line). */
    static String classNames(State st, JsonObject u) {
        StringBuilder b = new StringBuilder();
        for (JsonElement id : u.has("classIds") ? u.getAsJsonArray("classIds") : new JsonArray()) {
            JsonObject c = st.find("classes", "id", id.getAsString());
            if (c != null) {
                b.append(b.length() > 0 ? "," : "").append(str(c, "className"));
            }
        }
        return b.toString();
    }

    private static boolean matches(String wanted, String value) {
        return wanted == null || wanted.isEmpty() || wanted.equals(value);
    }

    /** The search text of a condition: plain text, or the first text value of a JSON object. */
    private static String keyword(String condition) {
        if (condition == null) {
            return "";
        }
        if (condition.trim().startsWith("{")) {
            try {
                for (java.util.Map.Entry<String, JsonElement> e : JsonParser.parseString(condition).getAsJsonObject().entrySet()) {
                    if (e.getValue().isJsonPrimitive()) {
                        return e.getValue().getAsString();
                    }
                }
            } catch (RuntimeException ignored) {
                // not JSON: plain text
            }
            return "";
        }
        return condition.trim();
    }
}
