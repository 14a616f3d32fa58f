/*
 * Stand-in for Pgyer's com.pgyersdk.update.javabean.AppBean (app update SDK); no package registry
 * serves the Pgyer SDK.
 */
package com.pgyersdk.update.javabean;

/**
 * A newer version of the app offered for download.
 */
public class AppBean {

    private String mDownloadURL;

    public String getDownloadURL() {
        return mDownloadURL;
    }
}
