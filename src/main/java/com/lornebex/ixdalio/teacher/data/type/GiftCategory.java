package com.lornebex.ixdalio.teacher.data.type;

/**
 * 礼物分类
 */
public class GiftCategory {
    //实物奖励
    public static final int MATERIAL =1;
    //虚拟奖励
    public static final int VIRTUAL =2;
}
