/*
 * Plain stand-in for the FBReader engine part (a renderer no registry serves):
 * ZLAndroidApplication, the reader library's application class that the app's application
 * extends.
 */
package org.geometerplus.zlibrary.ui.android.library;

import com.app.base.frame.BaseApplication;

public class ZLAndroidApplication extends BaseApplication {
    /**
     * Tells the reader which app it runs in ("stu" or "tea"), for its screens' colours.
     */
    public void setAPPType(String appType) {
        ThemeUtil.APP_TYPE = appType;
    }
}
