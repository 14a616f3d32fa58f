/*
 * Integer grade-level codes: FIRST through THIRD count from zero, then COMMON is three.
 */
package com.app.base.bean.type;

public final class GradeLevel {
    public static final int FIRST = 0;
    public static final int SECOND = 1;
    public static final int THIRD = 2;
    public static final int COMMON = 3;
}
