/*
 * Request body for buying a physical gift: gift id, reward code, recipient name, phone, address,
 * and region ids and names.
 */
package com.lornebex.ixdalio.teacher.net.request;

public class RequestBuyMaterialGoods {
    public String cityId;
    public String cityName;
    public String countyId;
    public String countyName;
    public String giftId;
    public String phoneNo;
    public String provinceId;
    public String provinceName;
    public String rewardCode;
    public String userAddress;
    public String userId;
    public String userName;
    /**
     * Starts true; a caller has to clear it explicitly to send false.
     */
    public boolean isFilter = true;
}
