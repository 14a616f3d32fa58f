/*
 * Integer codes for e-ink display strategies and refresh modes, held as public constants.
 */
package org.zenvovel.util;

public class EinkRefreshUtils {
    /**
     * @see #EINK_DISPLAY_STRATEGY_ALL_FLIP_WITHOUT_LAST
     */
    public static final int EINK_DISPLAY_STRATEGY_ONE_FRAME = 0;

    /**
     *
     * @see #EINK_DISPLAY_STRATEGY_ONE_FRAME
     * @see #EINK_DISPLAY_MODE_DU_RECT
     */
    public static final int EINK_DISPLAY_STRATEGY_ALL_FLIP_WITHOUT_LAST = 3;

    public static final int EINK_DISPLAY_MODE_A2 = 0x10;
    /**
     * Its bit 0x04 also appears in GC16_LOCAL (0x84) and GC16_LOCAL_RECT (0x484), which add 0x80
     * and then 0x400. DU_RECT works out to 0x402.
     */
    public static final int EINK_DISPLAY_MODE_GC16_FULL = 0x04;
    //--part+fast
    public static final int EINK_DISPLAY_MODE_GC16_LOCAL = 0x84;
    //--part+regional(one)+fast
    public static final int EINK_DISPLAY_MODE_GC16_LOCAL_RECT = 0x484;
    //--regional(one)+A2(one)+flashing
    public static final int EINK_DISPLAY_MODE_DU_RECT = 0x2 | 0x400;

}
