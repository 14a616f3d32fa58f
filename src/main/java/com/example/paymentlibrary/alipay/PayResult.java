/*
 * Copies the resultStatus, result and memo entries of a pay result map into read-only fields; a
 * null map leaves all three null, and a missing key leaves its field null.
 */
package com.example.paymentlibrary.alipay;

import java.util.Map;

/**
 * 支付宝 PayTask.payV2 返回的结果：resultStatus 状态码（"9000" 成功），result 结果 JSON，memo 说明
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
