/*
 * Plain stand-in for the FBReader engine part (a renderer no registry serves): ThemeUtil of the
 * customised reader's android library.
 */
package org.geometerplus.zlibrary.ui.android.library;

public final class ThemeUtil {
    /**
     * Which app hosts the reader: "stu" or "tea"; set by ZLAndroidApplication.setAPPType.
     */
    public static String APP_TYPE = "";

    private ThemeUtil() {
    }
}
