/*
 * Plain stand-in for FBReader's activity/app layer
 * (org.geometerplus.android.fbreader.FBAndroidAction), which no package registry serves;
 * written from the tree's calls.
 */
package org.geometerplus.android.fbreader;

import org.geometerplus.fbreader.fbreader.FBAction;
import org.geometerplus.fbreader.fbreader.FBReaderApp;

/**
 * An action of the reader that needs the reader activity.
 */
public abstract class FBAndroidAction extends FBAction {
    protected final FBReader BaseActivity;

    protected FBAndroidAction(FBReader baseActivity, FBReaderApp fbreader) {
        super(fbreader);
        BaseActivity = baseActivity;
    }
}
