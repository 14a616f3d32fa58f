/*
 * Lazily created singleton that keeps the current play id, audio book id and book id in UICSpTool
 * under fixed keys, and can blank all three at once. Each getter falls back to an empty string.
 */
package com.lornebex.ixdalio.teacher.player.audio;

import com.app.base.tool.UICSpTool;

public final class AudioSPUtil {

    private AudioSPUtil() {
    }

    /**
     * volatile so that the double-checked locking in instance() hands other threads a fully built
     * object.
     */
    private static volatile AudioSPUtil sAudioSPUtil;
    private static UICSpTool sUICSPTool;

    public static AudioSPUtil instance(){
        if (sAudioSPUtil == null) {
            synchronized (AudioSPUtil.class) {
                if (sAudioSPUtil == null) {
                    sAudioSPUtil = new AudioSPUtil();
                    // The storage tool is assigned under the same lock, so setters and getters
                    // rely on instance() having run first.
                    sUICSPTool = UICSpTool.getInstance();
                }
            }
        }
        return sAudioSPUtil;
    }

    public void setPlayID(String playID) {
        sUICSPTool.put("play_id", playID);
    }

    public String getPlayID() {
        return sUICSPTool.get("play_id", "");
    }

    public void setPlayAudioBookID(String audioBookID) {
        sUICSPTool.put("play_audio_book_id", audioBookID);
    }

    public String getPlayAudioBookID() {
        String result = sUICSPTool.get("play_audio_book_id", "");
        return result == null ? "" : result;
    }

    public void setPlayBookID(String bookID) {
        sUICSPTool.put("play_book_id", bookID);
    }

    public String getPlayBookID() {
        String result = sUICSPTool.get("play_book_id", "");
        return result == null ? "" : result;
    }

    /**
     * Clears the ids by storing empty strings rather than removing keys; AudioService.onDestroy
     * calls this.
     */
    public void resetPlayData() {
        this.setPlayID("");
        this.setPlayBookID("");
        this.setPlayAudioBookID("");
    }
}
