/*
 * Keeps one global, static playlist of AudioChapter items and a cursor, curPosition, into it. set
 * replaces the list contents and add appends to them, while the getters, next/previous stepping
 * and notifyDuration all read or move the same cursor. The list must be filled before the
 * cursor-based calls are used.
 */
package com.lornebex.ixdalio.teacher.player.audio.data;

import android.text.TextUtils;

import com.app.base.tool.log.DLog;

import java.util.ArrayList;
import java.util.List;

public class AudioQueue {

    /**
     * A single list instance is reused after creation, so a list returned by getAudioChapters sees
     * later set and add calls.
     */
    private static List<AudioChapter> queue;
    private static int curPosition;

    /**
     * The old contents are cleared rather than the list being replaced, so existing references
     * stay valid. curPosition is not reset here.
     */
    public static void set(List<AudioChapter> audioChapters) {
        if (queue == null) {
            queue = new ArrayList<>();
        } else {
            queue.clear();
        }
        add(audioChapters);
    }

    public static void add(List<AudioChapter> audioChapters) {
        if (queue == null) {
            queue = new ArrayList<>();
        }
        queue.addAll(audioChapters);
    }

    public static AudioChapter getAudioItem(int location){
        if (queue == null) {
            throw new NullPointerException("queue is Null!");
        }
        return queue.get(location);
    }

    public static List<AudioChapter> getAudioChapters(){
        if (queue == null) {
            throw new NullPointerException("queue is Null!");
        }
        // This returns the live list, not a copy.
        return queue;
    }

    /**
     * Returns the first chapter whose id equals audioId, or null if none match. TextUtils.equals
     * treats two nulls as equal.
     */
    public static AudioChapter getCurrentAudio(String audioId) {
        for (AudioChapter item : queue) {
            if (TextUtils.equals(item.id, audioId)) {
                return item;
            }
        }
        return null;
    }

    public static AudioChapter getCurrentAudio(int position) {
        return queue.get(position);
    }

    public static AudioChapter getCurrentAudio() {
        return queue.get(curPosition);
    }

    public static AudioChapter getNextAudio() {
        DLog.d("AUDIO", "[getNextAudio]" + curPosition);
        if (isLast()) {
            return null;
        }
        // The cursor is advanced before the read. For example, with 5 items and curPosition 2, it
        // moves to 3 and returns item 3.
        return getCurrentAudio(++curPosition);
    }

    public static AudioChapter getPreviousAudio() {
        DLog.d("AUDIO", "[getPreviousAudio]" + curPosition);
        if (isFirst()) {
            return null;
        }
        return getCurrentAudio(--curPosition);
    }

    /**
     * Sets the duration on the chapter at curPosition and rebuilds the list from the same objects
     * in the same order. For example, with 3 items and curPosition 1, it copies [0,1), then the
     * updated item 1, then [2,3).
     */
    public static void notifyDuration(long duration) {

        if (queue == null) {
            throw new NullPointerException("queue is Null!");
        }

        List<AudioChapter> temp = new ArrayList<>();
        // With a single item, this branch runs and subList(1, 1) adds nothing.
        if (curPosition == 0) {
            AudioChapter audio = getCurrentAudio(curPosition);
            audio.duration = duration;
            temp.add(audio);
            temp.addAll(queue.subList(curPosition + 1, getTotalSize()));
        } else if (curPosition == getTotalSize() - 1) {
            temp.addAll(queue.subList(0, curPosition));
            AudioChapter audio = getCurrentAudio(curPosition);
            audio.duration = duration;
            temp.add(audio);
        } else {
            temp.addAll(queue.subList(0, curPosition));
            AudioChapter audio = getCurrentAudio(curPosition);
            audio.duration = duration;
            temp.add(audio);
            temp.addAll(queue.subList(curPosition + 1, getTotalSize()));
        }

        queue.clear();
        queue.addAll(temp);
    }

    public static void setCurrentAudio(int location) {
        curPosition = location;
    }

    public static boolean isLast(){
        // On an empty queue, size() - 1 is -1, so any cursor of 0 or more counts as last and
        // getNextAudio returns null.
        return curPosition >= queue.size() - 1;
    }

    public static boolean isFirst(){
        return curPosition == 0;
    }

    private static int getTotalSize(){
        return queue.size();
    }
}
