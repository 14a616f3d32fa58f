/*
 * Request body for buying a virtual gift, with isFilter starting true.
 */
package com.lornebex.ixdalio.teacher.net.request;

public class RequestBuyVirtualGoods {
    public String giftId;
    public String phoneNo;
    public String rewardCode;
    public String userId;
    public boolean isFilter = true;
}
