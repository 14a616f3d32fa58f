// Stands in for the app's server (which cannot be had): star coins, the star-coin store and its orders, and the user's paid book orders.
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
 * The balance is the user's "scion"; "scoinRecords" holds its history (a purchase is a negative
 * record), "goods" the store (type 1 parcel, 2 phone credit, 3 membership; category 1 physical,
 * 2 virtual; count left), "scoinOrders" what users bought with coins and "mallAddresses" their
 * delivery addresses. Paid book orders are the "trades" with status 1 (PayRoutes makes the trades).
 */
class StoreRoutes {

    private static final String BASE = "/rest/sxreaderapp/";
    /** Experience points per grade. */
    private static final int GRADE_XP = 500;

    static void register(StubServer s) {
        State st = s.state;
        State.init(st);

        s.on("GET " + BASE + "getUserRewardByUserId", r -> {
            JsonObject u = s.user(r);
            long today = State.midnight(System.currentTimeMillis());
            long gained = 0;
            for (JsonElement e : st.filter("scoinRecords", "userId", str(u, "id"))) {
                long n = num(e.getAsJsonObject(), "scion", 0);
                gained += n > 0 && num(e.getAsJsonObject(), "createTime", 0) >= today ? n : 0;
            }
            JsonObject d = new JsonObject();
            d.addProperty("userId", str(u, "id"));
            d.addProperty("grade", num(u, "grade", 1));
            d.addProperty("xp", num(u, "xp", 0));
            d.addProperty("scion", num(u, "scion", 0));
            d.addProperty("gainValue", gained);
            d.addProperty("gradeValue", GRADE_XP - num(u, "xp", 0) % GRADE_XP);
            return ok("data", d);
        });

        s.on("GET " + BASE + "getUserScionsByTeachUserId", r -> {
            JsonObject u = s.user(r);
            return ok("data", StubServer.page(newestFirst(st.filter("scoinRecords", "userId", str(u, "id"))), r));
        });

        // category 1 physical, 2 virtual; only goods on sale
        s.on("GET " + BASE + "getMallElegantGiftsByRole", r -> {
            int category = r.queryInt("category", -1);
            JsonArray all = new JsonArray();
            for (JsonElement e : st.list("goods")) {
                JsonObject g = e.getAsJsonObject();
                if (g.has("enable") && g.get("enable").getAsBoolean() && (category < 0 || num(g, "category", 0) == category)) {
                    JsonObject o = g.deepCopy();
                    o.addProperty("url", fileUrl(r, str(g, "url")));
                    all.add(o);
                }
            }
            return ok("data", StubServer.page(all, r));
        });

        // RequestBuyVirtualGoods {giftId, phoneNo, rewardCode, userId}
        s.on("POST " + BASE + "buybuyMallElegantGift", r -> buy(s, st, r, false));

        // RequestBuyMaterialGoods: the same plus the delivery address
        s.on("POST " + BASE + "buyMallElegantGiftPublic", r -> buy(s, st, r, true));

        s.on("GET " + BASE + "getMyShoppingTrolley", r -> {
            JsonObject u = s.user(r);
            JsonArray all = new JsonArray();
            for (JsonElement e : newestFirst(st.filter("scoinOrders", "userId", str(u, "id")))) {
                JsonObject o = e.getAsJsonObject().deepCopy();
                o.addProperty("coverUrl", fileUrl(r, str(o, "coverUrl")));
                all.add(o);
            }
            return ok("data", StubServer.page(all, r));
        });

        s.on("GET " + BASE + "getUserBuyMallAddressInfo", r -> {
            JsonObject u = s.user(r);
            JsonObject a = st.find("mallAddresses", "userId", str(u, "id"));
            JsonObject d = a == null ? null : a.deepCopy();
            if (d != null) {
                d.addProperty("cityAddress", str(a, "provinceName") + str(a, "cityName") + str(a, "countyName"));
            }
            return ok("data", d);
        });

        // the paid book orders of the user, one row per book
        s.on("GET /sxpay/getUserOrders/{userId}", r -> {
            JsonObject u = s.user(r);
            if (!str(u, "id").equals(r.param("userId"))) {
                return fail(403, "只能查看自己的订单");
            }
            JsonArray all = new JsonArray();
            for (JsonElement e : newestFirst(st.filter("trades", "userId", str(u, "id")))) {
                JsonObject t = e.getAsJsonObject();
                if (num(t, "status", 0) != 1) {
                    continue;
                }
                for (JsonElement i : arr(t, "list")) {
                    JsonObject book = st.find("books", "id", str(i.getAsJsonObject(), "bookInfoId"));
                    JsonObject o = new JsonObject();
                    o.addProperty("orderId", str(t, "id"));
                    o.addProperty("bookName", str(i.getAsJsonObject(), "bookName").isEmpty() ? str(book, "bookName") : str(i.getAsJsonObject(), "bookName"));
                    o.addProperty("author", str(book, "author"));
                    o.addProperty("publisher", str(book, "publisher"));
                    o.addProperty("coverUrl", fileUrl(r, str(book, "coverUrl")));
                    o.addProperty("price", str(t, "totalSalePrice"));
                    all.add(o);
                }
            }
            return ok("data", StubServer.page(all, r));
        });

        s.on("GET /sxpay/getOrderDetails/{orderId}", r -> {
            JsonObject u = s.user(r);
            JsonObject t = st.find("trades", "id", r.param("orderId"));
            if (t == null || !str(t, "userId").equals(str(u, "id"))) {
                return fail(404, "订单不存在");
            }
            JsonArray items = arr(t, "list");
            JsonObject first = items.size() == 0 ? null : st.find("books", "id", str(items.get(0).getAsJsonObject(), "bookInfoId"));
            StringBuilder names = new StringBuilder();
            items.forEach(i -> names.append(names.length() > 0 ? "、" : "").append(str(i.getAsJsonObject(), "bookName")));
            JsonObject d = new JsonObject();
            d.addProperty("bookName", names.toString());
            d.addProperty("author", str(first, "author"));
            d.addProperty("publisher", str(first, "publisher"));
            d.addProperty("coverUrl", fileUrl(r, str(first, "coverUrl")));
            d.addProperty("price", str(t, "totalSalePrice"));
            d.addProperty("logNum", str(t, "logNum"));
            d.addProperty("logCompany", str(t, "logCompany"));
            d.addProperty("email", str(u, "email"));
            d.addProperty("createTime", State.format("yyyy-MM-dd HH:mm:ss", num(t, "createTime", 0)));
            d.addProperty("date", num(t, "createTime", 0) / 1000);
            d.addProperty("payType", num(t, "payType", 0));
            return ok("data", d);
        });
    }

    /** Buys a good with star coins: checks it, takes the price from the balance and makes the order. */
    private static JsonObject buy(StubServer s, State st, StubServer.Req r, boolean physical) {
        JsonObject u = s.user(r);
        JsonObject in = r.obj();
        if (!str(in, "userId").isEmpty() && !str(in, "userId").equals(str(u, "id"))) {
            return fail(403, "只能为自己兑换");
        }
        JsonObject g = st.find("goods", "giftId", str(in, "giftId"));
        if (g == null || !g.has("enable") || !g.get("enable").getAsBoolean()) {
            return fail(404, "无效的商品类型");
        }
        int type = (int) num(g, "type", 0);
        String phone = str(in, "phoneNo").trim();
        if ((type == 1) != physical) {
            return fail(400, "无效的商品类型");
        }
        if (num(g, "count", 0) <= 0) {
            return fail(400, "该商品已售空！");
        }
        if (num(u, "scion", 0) < num(g, "price", 0)) {
            return fail(400, "很遗憾，星币不足！");
        }
        if (physical && str(in, "userName").trim().isEmpty()) {
            return fail(400, "收货人不可为空！");
        }
        if ((type != 3 || !phone.isEmpty()) && !phone.matches("1\\d{10}")) {
            return fail(400, phone.isEmpty() ? "手机号码不可为空！" : "手机号码格式不正确！");
        }
        if (physical && (str(in, "provinceId").isEmpty() || str(in, "cityId").isEmpty())) {
            return fail(400, "所在地区不可为空！");
        }
        if (physical && str(in, "userAddress").trim().isEmpty()) {
            return fail(400, "详细地址不可为空！");
        }
        long now = System.currentTimeMillis();
        JsonObject order = new JsonObject();
        order.addProperty("id", st.newId("so"));
        if (physical) {
            order.addProperty("addressId", address(st, u, in));
        }
        u.addProperty("scion", num(u, "scion", 0) - num(g, "price", 0));
        g.addProperty("count", num(g, "count", 0) - 1);
        order.addProperty("userId", str(u, "id"));
        order.addProperty("giftId", str(g, "giftId"));
        order.addProperty("giftName", str(g, "name"));
        order.addProperty("coverUrl", str(g, "url"));
        order.addProperty("validityTime", State.format("yyyy-MM-dd HH:mm:ss", now));
        order.addProperty("createTime", now);
        // 0 unconfirmed: a parcel waits for delivery; credit and a membership (its code) are done at once (1)
        order.addProperty("status", type == 1 ? 0 : 1);
        order.addProperty("type", type);
        order.addProperty("phoneNo", phone);
        order.addProperty("courierReceipt", "");
        order.addProperty("exchangeCode", type == 3 ? "VIP" + Long.toString(now % 100000000L, 36).toUpperCase() : "");
        order.addProperty("price", num(g, "price", 0));
        st.list("scoinOrders").add(order);
        JsonObject rec = new JsonObject();
        rec.addProperty("userId", str(u, "id"));
        rec.addProperty("createTime", now);
        rec.addProperty("attachId", str(order, "id"));
        rec.addProperty("rewardType", "星币兑换");
        rec.addProperty("rewardName", "兑换" + str(g, "name"));
        rec.addProperty("scion", -num(g, "price", 0));
        st.list("scoinRecords").add(rec);
        StubServer.log(str(u, "id") + " bought " + str(g, "giftId") + " for " + str(g, "price") + " star coins, " + str(u, "scion") + " left");
        return ok();
    }

    /** Keeps the user's delivery address (one per user) and returns its id. */
    private static String address(State st, JsonObject u, JsonObject in) {
        JsonObject a = st.find("mallAddresses", "userId", str(u, "id"));
        if (a == null) {
            a = new JsonObject();
            a.addProperty("id", st.newId("ad"));
            a.addProperty("userId", str(u, "id"));
            st.list("mallAddresses").add(a);
        }
        for (String f : new String[]{"userName", "phoneNo", "provinceId", "provinceName", "cityId", "cityName", "countyId",
                "countyName", "userAddress"}) {
            a.addProperty(f, str(in, f));
        }
        return str(a, "id");
    }

    /** The entries by createTime, newest first. */
    private static JsonArray newestFirst(JsonArray items) {
        java.util.List<JsonElement> list = new java.util.ArrayList<>();
        items.forEach(list::add);
        list.sort((a, b) -> Long.compare(num(b.getAsJsonObject(), "createTime", 0), num(a.getAsJsonObject(), "createTime", 0)));
        JsonArray out = new JsonArray();
        list.forEach(out::add);
        return out;
    }
}
