/*
 * Plain stand-in for FBReader's activity/app layer (org.geometerplus.android.util.OrientationUtil),
 * which no package registry serves; written from the tree's calls.
 */
package org.geometerplus.android.util;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the reader's own screens; the started screen keeps the reader's orientation.
 */
public abstract class OrientationUtil {
    private static final String KEY = "fbreader.orientation";

    public static void startActivity(Activity current, Intent intent) {
        current.startActivity(intent.putExtra(KEY, current.getRequestedOrientation()));
    }
}
