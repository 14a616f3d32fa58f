/*
 * Holds a numeric code and a message string.
 */
package com.example.paymentlibrary.model;

/**
 * 接收返回的详细数据
 */
public class TradeResponse {

    public int code;
    public String message;
}
