package com.lornebex.ixdalio.teacher.data.bean;

/**
 * desc   : (学豆商城)商城订单信息
 */

public class StarCoinOrderBean {
    public String giftName;//名称
    public String coverUrl;//图片地址
    public String validityTime;//兑换时间
    /**
     * Statuses 1, 2 and 4 count as refundable, and 3 does not.
     */
    public int status;// 1己兑换，2兑换失败 3取消兑换 4 待用码 注意，已兑换、兑换失败、待用码的都视为可退款
    public int type;//类型 ，1 快递;2 手机话费;3流量 4 精准vip全年会员,5积分vip 6精准vip月度
    public String phoneNo;//手机号码
    public String courierReceipt;//快递号
    public String exchangeCode;//兑换码
    public String addressId;//地址id
    public int price;//价格

    /**
     * Returns the courier number for type 1 and the exchange code for type 3; every other type
     * gives "". This may still be null if the matching field is unset.
     */
    public String getCode() {
        if (1 == type) {
            return courierReceipt;
        } else if (3 == type) {
            return exchangeCode;
        }
        return "";
    }

}
