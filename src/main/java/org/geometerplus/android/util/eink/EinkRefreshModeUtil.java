package org.geometerplus.android.util.eink;

import java.lang.reflect.Method;

/**
 * E-ink screen refresh mode. The refresh call only exists on e-ink devices, so it is looked up by
 * reflection and skipped elsewhere.
 */
public class EinkRefreshModeUtil {

    /**
     * Local (partial) refresh, the same strategy the reader screens set in onCreate.
     */
    public static void updateToLocalRefreshMode() {
        try {
            // Looked up on every call. Any failure, including a missing method, ends silently.
            Method setStrategy = Class.forName("android.view.View").getDeclaredMethod(
                    "setEinkUpdateStrategy", int.class, int.class, int.class, int.class);
            // Invoked with null because the method is static. The four numbers must stay the same
            // as the ones the reader screens pass.
            setStrategy.invoke(null, 3, 132, 132, 132);
        } catch (Exception e) {
            // Not an e-ink device.
        }
    }
}
