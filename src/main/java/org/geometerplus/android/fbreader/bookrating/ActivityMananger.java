package org.geometerplus.android.fbreader.bookrating;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the book detail, rating and challenge screens so they can all be closed at once.
 */
public class ActivityMananger {
    /**
     * The list holds each screen until finishAllActivity runs; nothing here removes a screen when
     * it closes on its own.
     */
    private static final ActivityMananger sInstance = new ActivityMananger();
    private final List<Activity> mActivities = new ArrayList<>();

    public static ActivityMananger getInstance() {
        return sInstance;
    }

    public synchronized void addActivity(Activity activity) {
        mActivities.add(activity);
    }

    /**
     * Finishes every kept screen that is still open and forgets them all.
     */
    public synchronized void finishAllActivity() {
        for (Activity activity : mActivities) {
            // A screen already finishing, or one added twice, is not finished a second time.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared after the loop rather than inside it, so the for-each iterator stays valid.
        mActivities.clear();
    }
}
