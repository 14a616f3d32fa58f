/*
 * Stand-in for Pgyer's com.pgyersdk.update.PgyUpdateManager (app update SDK); no package registry
 * serves the Pgyer SDK. There is no update service to ask, so every check finds no new version.
 */
package com.pgyersdk.update;

/**
 * Update check: register() reports onNoUpdateAvailable to the listener at once.
 */
public class PgyUpdateManager {

    /** Only reached after onUpdateAvailable, which this stand-in never reports. */
    public static void downLoadApk(String url) {
    }

    public static class Builder {
        private UpdateManagerListener mListener;

        public Builder setForced(boolean forced) {
            return this;
        }

        public Builder setUpdateManagerListener(UpdateManagerListener listener) {
            mListener = listener;
            return this;
        }

        public void register() {
            if (mListener != null) {
                mListener.onNoUpdateAvailable();
            }
        }
    }
}
