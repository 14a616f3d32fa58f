/*
 * Plain stand-in for the FBReader engine part (a renderer no registry serves):
 * ZLAndroidColorUtil.
 */
package org.geometerplus.zlibrary.ui.android.util;

import android.graphics.Color;

import org.geometerplus.zlibrary.core.util.ZLColor;

public final class ZLAndroidColorUtil {
    private ZLAndroidColorUtil() {
    }

    /**
     * The colour as an opaque android colour int.
     */
    public static int rgb(ZLColor color) {
        return Color.rgb(color.Red, color.Green, color.Blue);
    }
}
