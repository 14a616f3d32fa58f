/*
 * Adds no fields, and its constructor only calls the BaseResponse constructor.
 */
package com.lornebex.ixdalio.teacher.net.response;

public class ResponseStarCoinBuy extends BaseResponse {
    public ResponseStarCoinBuy() {
        super();
    }
}
