/*
 * Plain stand-in for FBReader's activity/app layer (org.geometerplus.android.util.PackageUtil),
 * which no package registry serves; written from the tree's calls.
 */
package org.geometerplus.android.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

public abstract class PackageUtil {

    /**
     * True when some activity answers the intent; with checkSignature, only when that activity's
     * package is signed like this app.
     */
    public static boolean canBeStarted(Context context, Intent intent, boolean checkSignature) {
        final PackageManager manager = context.getApplicationContext().getPackageManager();
        final ResolveInfo info = manager.resolveActivity(intent, 0);
        if (info == null || info.activityInfo == null) {
            return false;
        }
        return !checkSignature || PackageManager.SIGNATURE_MATCH
                == manager.checkSignatures(context.getPackageName(), info.activityInfo.packageName);
    }
}
