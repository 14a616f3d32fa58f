// Stands in for the app's server (which cannot be had): the payment calls (Alipay and WeChat orders, trade details); no payment can be made, so every trade stays unpaid.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static backend.State.str;
import static backend.StubServer.fail;
import static backend.StubServer.ok;

/**
 * appPay creates a trade (state list "trades": id, orderNo, userId, payType 1 Alipay / 2 WeChat,
 * status 0 unpaid, totalSalePrice, list, deliveryAddress) and answers with what the pay SDK needs;
 * getTradeDetails answers it as an unpaid order.
 */
class PayRoutes {

    static void register(StubServer s) {
        State st = s.state;

        s.on("POST /sxpay/alipay/appPay", r -> {
            JsonObject t = trade(st, r, 1);
            if (t == null) {
                return fail(400, "订单为空或用户不存在");
            }
            JsonObject d = payData(t);
            d.addProperty("qrCode", "app_id=stub&method=alipay.trade.app.pay&out_trade_no=" + str(t, "orderNo")
                    + "&total_amount=" + str(t, "totalSalePrice"));
            return ok("data", d);
        });

        s.on("POST /sxpay/wxpay/appPay", r -> {
            JsonObject t = trade(st, r, 2);
            if (t == null) {
                return fail(400, "订单为空或用户不存在");
            }
            JsonObject d = payData(t);
            JsonObject wx = new JsonObject();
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
            JsonObject d = State.pick(t, "id", "orderNo", "userId", "createTime", "payType", "status", "totalSalePrice", "list");
            d.addProperty("payTime", "");
            JsonObject o = ok("data", d);
            o.addProperty("message", "订单未支付");
            return o;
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
