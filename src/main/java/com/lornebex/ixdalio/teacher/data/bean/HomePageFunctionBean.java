/*
 * Describes one home page entry by its type, icon resource and title.
 */
package com.lornebex.ixdalio.teacher.data.bean;

public class HomePageFunctionBean {
    /**
     * Values for type, and each entry picks one of these four.
     */
    public static final int EVALUATE = 0;
    public static final int ACCOMPANY = 1;
    public static final int READ_ANALYSIS = 2;
    public static final int CLASS_MANAGEMENT = 3;

    public int type;
    public int iconResId;
    public String title;


}
