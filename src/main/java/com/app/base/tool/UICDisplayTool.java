package com.app.base.tool;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

/**
 * <br> <b>说明</b><p>
 * 尺寸换算（dp / sp 转 px）：在 Application 中先调用 instance(context)
 */
public final class UICDisplayTool {

    private static Context sContext;

    private UICDisplayTool() {
    }

    public static void instance(Context context) {
        // Keeps the application context, so this static field holds no activity alive.
        sContext = context.getApplicationContext();
    }

    public static int dp2Px(float dp) {
        // Rounded to the nearest pixel: 3 dp at density 1.5 is 4.5, which gives 5.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources().getDisplayMetrics()));
    }

    public static int sp2Px(float sp) {
        // sp also follows the user's font scale.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, resources().getDisplayMetrics()));
    }

    // Before instance() the system resources still give the device density.
    private static Resources resources() {
        return sContext != null ? sContext.getResources() : Resources.getSystem();
    }
}
