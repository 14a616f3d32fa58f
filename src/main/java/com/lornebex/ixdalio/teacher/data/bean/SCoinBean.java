/*
 * Holds one star-coin detail entry as parsed from the server: when it happened, an icon address,
 * the reward's type and description, and the number of coins.
 */
package com.lornebex.ixdalio.teacher.data.bean;

/**
 * 星币明细
 */
public class SCoinBean {
    /**
     * 时间（毫秒）
     */
    private long createTime;
    /**
     * 图标地址
     */
    private String attachId;
    private String rewardType;//奖励类型
    private String rewardName;//奖励说明
    private int scion;//星币数

    public long getCreateTime() {
        return createTime;
    }

    public String getAttachId() {
        return attachId;
    }

    public String getRewardType() {
        return rewardType;
    }

    public String getRewardName() {
        return rewardName;
    }

    public int getScion() {
        return scion;
    }
}
