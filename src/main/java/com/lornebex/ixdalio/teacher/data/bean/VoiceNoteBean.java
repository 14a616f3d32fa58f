/*
 * Stores a uid with a voiceEinkUrl string, and extends LitePalSupport so that LitePal can persist
 * and query these records.
 */
package com.lornebex.ixdalio.teacher.data.bean;

import org.litepal.crud.LitePalSupport;

public class VoiceNoteBean extends LitePalSupport {

    /**
     * Sets both values up front; the public fields below can later change through the setters or
     * be assigned directly.
     */
    public VoiceNoteBean(String uid, String voiceEinkUrl) {
        this.uid = uid;
        this.voiceEinkUrl = voiceEinkUrl;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getVoiceEinkUrl() {
        return voiceEinkUrl;
    }

    public void setVoiceEinkUrl(String voiceEinkUrl) {
        this.voiceEinkUrl = voiceEinkUrl;
    }

    public String uid;
    public String voiceEinkUrl;

}
