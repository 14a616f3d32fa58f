package com.lornebex.ixdalio.teacher.data.bean;

import java.io.Serializable;

/**
 * desc   : 学豆商品
 */

public class StarCoinGoodsBean implements Serializable {

    public String giftTag;

    public boolean enable;

    public String name;

    public int price;

    public String url;

    /**
     * The type values 1 to 6 decide which extra field is required: 2 and 3 need rewardCode, and
     * the VIP types need giftId.
     */
    public int type;//兑换类型：1 快递 ，2 手机话费 ，3 流量 ，4 精准VIP, 5 积分VIP ，6 精准VIP月度

    public int category;//商品分类：1 静态 ，2 动态

    public String rewardCode;//手机话费 和流量类型的需要入参

    public String giftId;//如果类型是精准会员时需要入参

    public int count;

}
