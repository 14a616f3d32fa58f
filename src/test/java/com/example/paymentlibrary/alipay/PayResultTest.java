/*
 * Checks that PayResult takes resultStatus, result and memo from the map a PayTask returns, and
 * which status the PayTask on the test classpath reports for a payV2 call.
 */
package com.example.paymentlibrary.alipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.alipay.sdk.app.PayTask;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

public class PayResultTest {

    @Test
    public void readsStatusResultAndMemoFromTheAlipayMap() {
        Map<String, String> raw = new HashMap<>();
        raw.put("resultStatus", "9000");
        raw.put("result", "{\"alipay_trade_app_pay_response\":{\"out_trade_no\":\"T1\"}}");
        raw.put("memo", "");

        PayResult result = new PayResult(raw);

        assertEquals("9000", result.getResultStatus());
        assertEquals("{\"alipay_trade_app_pay_response\":{\"out_trade_no\":\"T1\"}}", result.getResult());
        assertEquals("", result.getMemo());
    }

    @Test
    public void alipayStandInAnswersUnpaid() {
        // PayTask is built with a null activity; the test expects payV2 to give status "6001"
        // here, not "9000".
        PayResult result = new PayResult(new PayTask(null).payV2("order", true));

        assertNotEquals("9000", result.getResultStatus());
        assertEquals("6001", result.getResultStatus());
    }
}
