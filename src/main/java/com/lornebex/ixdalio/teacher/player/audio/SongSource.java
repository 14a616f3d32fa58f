package com.lornebex.ixdalio.teacher.player.audio;

import android.support.v4.media.MediaMetadataCompat;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 音频源
 * 在线音频源
 * 本地音频源
 * Interface definition for a class that wraps the details of where music data
 * is coming from.
 */
public interface SongSource {

    /**
     * Metadata key under which a track's source is stored.
     */
    String CUSTOM_METADATA_TRACK_SOURCE = "__SOURCE__";

    /**
     * Iterates the tracks this source provides.
     */
    Iterator<MediaMetadataCompat> iterator();
    ArrayList<MediaMetadataCompat> getLocalList();

}
