/*
 * Builds Bundles that carry a state code, an optional progress value and a serialized AudioChapter
 * under fixed keys.
 */
package com.lornebex.ixdalio.teacher.player.audio.data;

import android.os.Bundle;

public class BundleTrans {

    // 开始
    public static final int STATE_START = 1970;

    public static final String BUNDLE_STATE = "state";
    public static final String BUNDLE_DATA_PROGRESS = "data_progress";
    public static final String BUNDLE_DATA = "data";

    /**
     * The chapter is stored through putSerializable, which needs AudioChapter to be Serializable.
     */
    public static Bundle getStartBundle(long progress, AudioChapter chapter){
        Bundle bundle = new Bundle();
        bundle.putInt(BUNDLE_STATE, STATE_START);
        bundle.putLong(BUNDLE_DATA_PROGRESS, progress);
        bundle.putSerializable(BUNDLE_DATA, chapter);
        return bundle;
    }

    public static Bundle getSkipQueueItemBundle(AudioChapter chapter){
        Bundle bundle = new Bundle();
        // The state here is the literal 11, not a named constant.
        bundle.putInt(BUNDLE_STATE, 11);
        bundle.putSerializable(BUNDLE_DATA, chapter);
        return bundle;
    }
}
