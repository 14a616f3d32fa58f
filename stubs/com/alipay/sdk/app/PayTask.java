/*
 * Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (not served by any registry).
 * Payment is billing: this stand-in never pays. payV2 answers "6001" (user cancelled) unless a
 * test has set another answer.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import androidx.annotation.VisibleForTesting;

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
        return new HashMap<>(answer);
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
