package com.lornebex.ixdalio.teacher.data.type;

/**
 * 礼物发放类型
 */
public class GiftType {
    //礼物和气泡的发放【MEMBER(会员),RECHARGE(光币),MATERIAL实物】
    //实物
   public static final int MATERIAL = 1;
   //光币
   public static final int RECHARGE = 2;
   //会员
   public static final int MEMBER = 3;
}
