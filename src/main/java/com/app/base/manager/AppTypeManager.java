package com.app.base.manager;

/**
 * Holds the app type for the whole process; isStudent and isTeacher compare it against the
 * literals "stu" and "tea".
 */
public class AppTypeManager {

    /**
     * Starts empty, so before setAppType both checks return false; a null value also makes both
     * false.
     */
    private String mAppType = "";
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
        return "stu".equals(mAppType);
    }

    public boolean isTeacher() {
        return "tea".equals(mAppType);
    }

}
