/*
 * Int constants that mark a checkpoint as a normal stage or the final check.
 */
package com.lornebex.ixdalio.teacher.data.type;

public class AccompanyCheckPointType {
    /** 普通闯关点 */
    public static final int NORMAL = 0;
    /** 最终检测点 */
    public static final int FINAL = 1;
}
