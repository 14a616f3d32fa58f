// Stands in for the app's server (which cannot be had): the payment calls (Alipay and WeChat orders, trade details); no payment can be made here, so a trade stays unpaid unless a test makes the Alipay stand-in pay.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static backend.State.str;
import static backend.StubServer.fail;
import static backend.StubServer.ok;

/**
 * appPay creates a trade (state list "trades": id, orderNo, userId, payType 1 WeChat / 2 Alipay (as the app counts them),
 * status 0 unpaid, totalSalePrice, list, deliveryAddress) and answers with what the pay SDK needs;
 * getTradeDetails answers it, unpaid until Alipay's notice (the stand-in's, when a test makes it pay)
 * marks it paid.
 */
class PayRoutes {

    static void register(StubServer s) {
        State st = s.state;

        s.on("POST /sxpay/alipay/appPay", r -> {
            JsonObject t = trade(st, r, 2);
            if (t == null) {
                return fail(400, "订单为空或用户不存在");
            }
            JsonObject d = payData(t);
            // The order string carries no sign or sign_type, which Alipay requires of a real app
            // order, so the Alipay SDK cannot pay it; in this stub a trade turns paid only through
            // the notice route below.
            d.addProperty("qrCode", "app_id=stub&method=alipay.trade.app.pay&out_trade_no=" + str(t, "orderNo")
                    + "&total_amount=" + str(t, "totalSalePrice") + "&notify_url=" + StubServer.abs(r, "sxpay/alipay/notify"));
            return ok("data", d);
        });

        s.on("POST /sxpay/wxpay/appPay", r -> {
            JsonObject t = trade(st, r, 1);
            if (t == null) {
                return fail(400, "订单为空或用户不存在");
            }
            JsonObject d = payData(t);
            JsonObject wx = new JsonObject();
            // Fixed ids and the sign "stub" here, where WeChat takes an app payment only with a
            // sign computed over these fields, so the WeChat app will not pay this order.
            wx.addProperty("appId", "wxstub");
            wx.addProperty("partnerId", "stubpartner");
            wx.addProperty("prepayId", "prepay" + str(t, "orderNo"));
            wx.addProperty("nonceStr", Long.toHexString(System.nanoTime()));
            wx.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            wx.addProperty("wxPackage", "Sign=WXPay");
            wx.addProperty("sign", "stub");
            d.add("unifiedOrderEvent", wx);
            return ok("data", d);
        });

        s.on("GET /sxpay/getTradeDetails/{outTradeNo}", r -> {
            JsonObject t = st.find("trades", "orderNo", r.param("outTradeNo"));
            if (t == null) {
                return fail(404, "订单不存在");
            }
            JsonObject d = State.pick(t, "id", "orderNo", "userId", "payType", "status", "totalSalePrice", "list");
            // the app reads createTime in seconds
            d.addProperty("createTime", State.num(t, "createTime", 0) / 1000);
            d.addProperty("payTime", str(t, "payTime"));
            JsonObject o = ok("data", d);
            if (State.num(t, "status", 0) != 1) {
                o.addProperty("message", "订单未支付");
            }
            return o;
        });

        // Alipay's asynchronous notice to the merchant (notify_url of the order string): out_trade_no, trade_status
        s.on("POST /sxpay/alipay/notify", r -> {
            JsonObject t = st.find("trades", "orderNo", r.query("out_trade_no"));
            if (t != null && "TRADE_SUCCESS".equals(r.query("trade_status"))) {
                t.addProperty("status", 1);
                t.addProperty("payTime", State.format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis()));
                StubServer.log("trade " + str(t, "orderNo") + " paid");
            }
            return new StubServer.Bytes("text/plain", (t == null ? "fail" : "success").getBytes(java.nio.charset.StandardCharsets.UTF_8));
        });
    }

    /** A new unpaid trade from a RequestPayment {userId, list[{bookInfoId, bookName, eSalePrice, price, commodityType}], deliveryAddress}. */
    private static JsonObject trade(State st, StubServer.Req r, int payType) {
        JsonObject b = r.obj();
        JsonArray items = b.has("list") && b.get("list").isJsonArray() ? b.getAsJsonArray("list") : new JsonArray();
        if (items.size() == 0 || st.find("users", "id", str(b, "userId")) == null) {
            return null;
        }
        // 纸质书（有收货地址）按定价，电子书按电子书价
        String field = b.has("deliveryAddress") && !b.get("deliveryAddress").isJsonNull() ? "price" : "eSalePrice";
        double total = 0;
        for (JsonElement e : items) {
            JsonObject book = st.find("books", "id", str(e.getAsJsonObject(), "bookInfoId"));
            total += money(book != null ? book : e.getAsJsonObject(), field);
        }
        JsonObject t = new JsonObject();
        t.addProperty("id", st.newId("tr"));
        t.addProperty("orderNo", "SX" + System.currentTimeMillis() + st.newId(""));
        t.addProperty("userId", str(b, "userId"));
        t.addProperty("createTime", System.currentTimeMillis());
        t.addProperty("payType", payType);
        t.addProperty("status", 0);
        t.addProperty("totalSalePrice", String.format("%.2f", total));
        t.add("list", items);
        t.add("deliveryAddress", b.get("deliveryAddress"));
        st.list("trades").add(t);
        StubServer.log("trade " + str(t, "orderNo") + " created (unpaid), total " + str(t, "totalSalePrice"));
        return t;
    }

    private static double money(JsonObject o, String field) {
        try {
            return Double.parseDouble(str(o, field));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonObject payData(JsonObject t) {
        JsonObject d = new JsonObject();
        d.addProperty("outTradeNo", str(t, "orderNo"));
        d.addProperty("bookNum", t.getAsJsonArray("list").size());
        d.addProperty("totalPrice", Double.parseDouble(str(t, "totalSalePrice")));
        return d;
    }
}
