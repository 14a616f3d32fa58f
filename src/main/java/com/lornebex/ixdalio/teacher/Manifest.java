/*
 * Holds custom permission names as string constants, each prefixed with the application package
 * name.
 */
package com.lornebex.ixdalio.teacher;

public final class Manifest {
    public static final class permission {
        /**
         * 小米推送
         */
        public static final String MIPUSH_RECEIVE = "com.lornebex.ixdalio.teacher.permission.MIPUSH_RECEIVE";

        public static final String C2D_MESSAGE = "com.lornebex.ixdalio.teacher.permission.C2D_MESSAGE";
    }
}
