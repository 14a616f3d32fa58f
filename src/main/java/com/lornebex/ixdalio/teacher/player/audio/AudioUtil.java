/*
 * Static holder for the current chapter list and the latest audio info response, with lookups of a
 * chapter by id. setPlayList stores the given list itself, so the caller's list and this one are
 * the same object.
 */
package com.lornebex.ixdalio.teacher.player.audio;

import android.text.TextUtils;

import com.lornebex.ixdalio.teacher.net.response.ResponseAudioInfo;
import com.lornebex.ixdalio.teacher.player.audio.data.AudioChapter;

import java.util.ArrayList;
import java.util.List;

public class AudioUtil {
    private static List<AudioChapter> chapterList = new ArrayList<>();

    public static void setPlayList(List<AudioChapter> list) {
        chapterList = list;
    }

    public static List<AudioChapter> getChapterList() {
        return chapterList;
    }

    /**
     * A linear search returns the first chapter whose id equals the argument; it returns null for
     * an empty id or when nothing matches.
     */
    public static AudioChapter getAudioChapterById(String id) {
        AudioChapter chapter = null;
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        for (AudioChapter audioChapter : chapterList) {
            if (id.equals(audioChapter.id)) {
                chapter = audioChapter;
                break;
            }
        }
        return chapter;
    }

    public static int getAudioChapterIndex(String id) {
        // Returns 0 both for the first chapter and for an empty or unknown id. For example, an id
        // missing from a three-chapter list yields 0, just as the first chapter's id does.
        int index = 0;
        if (TextUtils.isEmpty(id)) {
            return index;
        }
        for (int i = 0; i < chapterList.size(); i++) {
            if (id.equals(chapterList.get(i).id)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * AudioService.onDestroy resets this to null.
     */
    public static ResponseAudioInfo audioInfo;
}
