/*
 * Lazily creates one shared instance with double-checked locking and keeps a single app type
 * string that setAppType replaces and both checks read.
 */
package com.app.base.manager;

import com.app.base.bean.common.APPType;

/**
 * Holds the app type for the whole process; isStudent and isTeacher compare it against
 * APPType.STU and APPType.TEA.
 */
public class AppTypeManager {

    /**
     * A null passed to setAppType makes both checks false, since equals is called on the constants
     * and not on this field.
     */
    private String mAppType = "";
    /**
     * Volatile, so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile AppTypeManager sAppTypeManager = null;

    public static AppTypeManager getInstance() {
        if (sAppTypeManager == null) {
            synchronized (AppTypeManager.class) {
                if (sAppTypeManager == null) {
                    sAppTypeManager = new AppTypeManager();
                }
            }
        }
        return sAppTypeManager;
    }

    private AppTypeManager() {
    }

    public void setAppType(String appType) {
        this.mAppType = appType;
    }


    public boolean isStudent() {
        return APPType.STU.equals(mAppType);
    }

    public boolean isTeacher() {
        return APPType.TEA.equals(mAppType);
    }

}
