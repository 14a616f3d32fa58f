/*
 * Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (not served by any registry).
 * Payment is billing: nothing is paid here. payV2 answers "6001" (user cancelled) unless a test
 * has set another answer; a "9000" (paid) answer plays Alipay's part: it sends the order's
 * notify_url the paid notice and answers the order's out_trade_no in the result.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import androidx.annotation.VisibleForTesting;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static Map<String, String> answer = cancelled();

    public PayTask(Activity activity) {
    }

    /**
     * Answers the Alipay result map (resultStatus, result, memo) for the given order string.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>(answer);
        if ("9000".equals(result.get("resultStatus"))) {
            Map<String, String> order = new HashMap<>();
            for (String kv : orderInfo.split("&")) {
                order.put(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
            }
            notifyPaid(order.get("notify_url"), "out_trade_no=" + order.get("out_trade_no") + "&trade_status=TRADE_SUCCESS");
            result.put("result", "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\",\"out_trade_no\":\""
                    + order.get("out_trade_no") + "\",\"total_amount\":\"" + order.get("total_amount") + "\"}}");
        }
        return result;
    }

    private static void notifyPaid(String url, String form) {
        try {
            // The paid notice is posted from the device on the calling thread, whereas Alipay's
            // servers send it and retry it. A failed post here throws instead.
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
            c.getInputStream().close();
        } catch (IOException e) {
            throw new IllegalStateException("Alipay notice not delivered to " + url, e);
        }
    }

    /**
     * Tests only: the answer every later payV2 gives; null restores the unpaid answer.
     */
    @VisibleForTesting
    public static void setAnswer(Map<String, String> result) {
        answer = result == null ? cancelled() : result;
    }

    private static Map<String, String> cancelled() {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户中途取消");
        return result;
    }
}
