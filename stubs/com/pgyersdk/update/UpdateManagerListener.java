/*
 * Stand-in for Pgyer's com.pgyersdk.update.UpdateManagerListener (app update SDK); no package
 * registry serves the Pgyer SDK.
 */
package com.pgyersdk.update;

import com.pgyersdk.update.javabean.AppBean;

/**
 * Outcome of an update check.
 */
public interface UpdateManagerListener {

    void onNoUpdateAvailable();

    void onUpdateAvailable(AppBean appBean);

    void checkUpdateFailed(Exception e);
}
