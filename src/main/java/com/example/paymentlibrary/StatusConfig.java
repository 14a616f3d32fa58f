package com.example.paymentlibrary;

/**
 * 支付状态
 */
public class StatusConfig {

    /**
     * 已向微信发起支付、还没有收到结果时为 true
     */
    public static boolean isPaying = false;
}
