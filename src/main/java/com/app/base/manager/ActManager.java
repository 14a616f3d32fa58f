package com.app.base.manager;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * <br> <b>说明</b><p>
 * Activity 栈管理：记录打开的 Activity，可关闭除最近加入者以外的所有 Activity
 */
public final class ActManager {

    /**
     * volatile makes the double-checked creation in getInstance publish a fully built instance.
     */
    private static volatile ActManager sInstance;

    // Weak references, so an activity nobody finishes through here can still be collected.
    private final List<WeakReference<Activity>> mActivities = new ArrayList<>();

    private ActManager() {
    }

    public static ActManager getInstance() {
        if (sInstance == null) {
            synchronized (ActManager.class) {
                if (sInstance == null) {
                    sInstance = new ActManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 加入栈顶；已在栈中的 Activity 移到栈顶
     */
    public synchronized void addActivity(Activity activity) {
        Iterator<WeakReference<Activity>> it = mActivities.iterator();
        while (it.hasNext()) {
            Activity a = it.next().get();
            // Also drops entries that were collected or have finished since they were added.
            if (a == null || a == activity || a.isFinishing()) {
                it.remove();
            }
        }
        // The end of the list is the top of the stack.
        mActivities.add(new WeakReference<>(activity));
    }

    /**
     * 关闭除栈顶（最近加入的）Activity 以外的所有 Activity
     */
    public synchronized void finishAllOtherActivity() {
        // last is the top's index. With an empty list it is -1 and the loop does not run.
        int last = mActivities.size() - 1;
        for (int i = 0; i < last; i++) {
            Activity a = mActivities.get(i).get();
            if (a != null && !a.isFinishing()) {
                a.finish();
            }
        }
        if (last > 0) {
            // Drops every entry below the top. The top entry is kept even if it has already been
            // collected.
            mActivities.subList(0, last).clear();
        }
    }
}
