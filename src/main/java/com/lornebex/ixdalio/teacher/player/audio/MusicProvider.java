/*
 * Builds and caches one MediaMetadataCompat per chapter of the current book, keyed by chapter id
 * in list order. retrieveLocalMedia must run before getMusic or getChildren return anything,
 * because both read only the cache it fills. Each reload replaces the whole cache.
 */
package com.lornebex.ixdalio.teacher.player.audio;

import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;

import com.lornebex.ixdalio.teacher.player.audio.data.AudioChapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 音乐目录提供者：把 AudioUtil 中当前书的章节列表转换成媒体元数据
 * 章节地址存放在 SongSource.CUSTOM_METADATA_TRACK_SOURCE 下，供 LocalPlayback 播放
 */
public class MusicProvider {

    // 按章节顺序保存，键为章节id（mediaId）
    private final Map<String, MediaMetadataCompat> mMusicListById = new LinkedHashMap<>();

    /**
     * 重新加载当前书的章节（AudioPlayModel 请求书籍信息后写入 AudioUtil）
     */
    public void retrieveLocalMedia() {
        // Clearing first drops chapters of a previous book. A duplicate chapter id later in the
        // list overwrites the earlier entry but keeps its first position, as LinkedHashMap does on
        // re-insert.
        mMusicListById.clear();
        for (AudioChapter chapter : AudioUtil.getChapterList()) {
            mMusicListById.put(chapter.id, new MediaMetadataCompat.Builder()
                    .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, chapter.id)
                    .putString(SongSource.CUSTOM_METADATA_TRACK_SOURCE, chapter.uri)
                    .putString(MediaMetadataCompat.METADATA_KEY_TITLE, chapter.title)
                    .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, chapter.bookTitle)
                    .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, chapter.duration)
                    .build());
        }
    }

    /**
     * 章节的元数据，未加载时为 null
     */
    public MediaMetadataCompat getMusic(String mediaId) {
        return mMusicListById.get(mediaId);
    }

    /**
     * 浏览根节点下的全部章节，均可播放
     */
    public List<MediaBrowserCompat.MediaItem> getChildren() {
        List<MediaBrowserCompat.MediaItem> items = new ArrayList<>();
        for (MediaMetadataCompat metadata : mMusicListById.values()) {
            // Each item is built from the metadata's description, so it carries the media id and
            // title put above. Order follows the map's insertion order.
            items.add(new MediaBrowserCompat.MediaItem(metadata.getDescription(),
                    MediaBrowserCompat.MediaItem.FLAG_PLAYABLE));
        }
        return items;
    }
}
