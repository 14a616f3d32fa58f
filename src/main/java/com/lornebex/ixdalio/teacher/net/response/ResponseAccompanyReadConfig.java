/*
 * Holds a default config bean plus an isChangeBook flag that stays false unless set.
 */
package com.lornebex.ixdalio.teacher.net.response;

import com.lornebex.ixdalio.teacher.data.bean.AccompanyReadDefaultConfig;

/**
 * 获取伴读默认设置
 */

public class ResponseAccompanyReadConfig extends BaseResponse {
    public AccompanyReadDefaultConfig data;
    public boolean isChangeBook;
}
