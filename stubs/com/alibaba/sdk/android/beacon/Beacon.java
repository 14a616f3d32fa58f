/*
 * Stand-in for the Alibaba Cloud SDK's com.alibaba.sdk.android.beacon.Beacon (remote config); no
 * package registry serves the SDK, and there is no config service to reach.
 */
package com.alibaba.sdk.android.beacon;

import java.util.List;

/**
 * Remote configuration items and the listener told of new ones.
 */
public class Beacon {

    /** One configuration item. */
    public static class Config {
        public final String key;
        public final String value;

        public Config(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    public interface OnUpdateListener {
        void onUpdate(List<Config> list);
    }
}
