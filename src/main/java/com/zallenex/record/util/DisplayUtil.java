/*
 * Converts dp to pixels using the screen density of the given context.
 */
package com.zallenex.record.util;

import android.content.Context;

public class DisplayUtil {

    /**
     * dp 转 px，四舍五入
     */
    public static int dp2px(Context context, int dp) {
        // Adding 0.5 before truncating rounds: 10dp at density 2.75 is 27.5, which becomes 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
