/*
 * Holds integer constants for e-ink refresh strategies and display modes; the class has no methods
 * or state, so the values only matter where other code hands them on.
 */
package com.artifex.mupdf.viewer.utils;

public class EinkRefreshUtils {
    public static final int EINK_DISPLAY_STRATEGY_ONE_FRAME = 0;//一帧刷新
    public static final int EINK_DISPLAY_STRATEGY_ALL_FLIP_WITHOUT_LAST = 3;//全局刷新2次

    public static final int EINK_DISPLAY_MODE_GC16_FULL = 0x04 ;//全局刷新

    public static final int EINK_DISPLAY_MODE_A2 = 0x10;//黑白刷新

    public static final int EINK_DISPLAY_MODE_DU_RECT = 0x0402;//局部黑白刷新

    public static final int EINK_DISPLAY_MODE_GC16_LOCAL = 0x84;//局部刷新

    /**
     * The low byte of this value equals EINK_DISPLAY_MODE_GC16_LOCAL (0x84).
     */
    public static final int EINK_DISPLAY_MODE_GC16_LOCAL_RECT = 0x0484;//局部-局部刷新

}
