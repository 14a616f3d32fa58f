/*
 * Reads one color attribute from the theme declared for the app's own package, falling back to a
 * default color. It builds a package context, applies the app theme from the package manager's
 * ApplicationInfo, and resolves the attribute through a styled-attributes array. If the package
 * lookup throws, the stack trace is printed and 0 is returned instead of defaultColor.
 */
package com.lornebex.ixdalio.teacher.player.audio;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources.Theme;
import android.content.res.TypedArray;

/**
 * A class helper to retrieve a color attribute from the application theme (if available)
 */
public class ResourceHelper {
    public static int getThemeColor(Context context, int attribute, int defaultColor) {
        int themeColor = 0;
        String packageName = context.getPackageName();
        try {
            // A fresh package context is used so that setting the theme below does not change the
            // theme of the caller's context.
            Context packageContext = context.createPackageContext(packageName, 0);
            ApplicationInfo applicationInfo =
                    context.getPackageManager().getApplicationInfo(packageName, 0);
            packageContext.setTheme(applicationInfo.theme);
            Theme theme = packageContext.getTheme();
            TypedArray ta = theme.obtainStyledAttributes(new int[] {attribute});
            themeColor = ta.getColor(0, defaultColor);
            // The TypedArray is recycled only after the color has been copied into themeColor.
            ta.recycle();

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return themeColor;
    }
}
