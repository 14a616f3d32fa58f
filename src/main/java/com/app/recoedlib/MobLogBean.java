/*
 * Carries one analytics event: the event id, an optional function id, the user id copied from
 * MobRecordManager at construction, and a description taken from RecordTeaSet or RecordStuSet
 * depending on MobRecordManager.isTea().
 */
package com.app.recoedlib;

import android.text.TextUtils;

public class MobLogBean {

    public String id;
    public String functionId;
    public String userId;
    public String desc;

    public MobLogBean(String eventId) {
        this(eventId, "");
    }

    public MobLogBean(String eventId, String functionId) {
        this.id = eventId;
        this.userId = MobRecordManager.sUserId;
        this.functionId = functionId;
        if (MobRecordManager.isTea()) {
            desc = RecordTeaSet.getInstance().getDescById(eventId);
        } else {
            desc = RecordStuSet.getInstance().getDescById(eventId);
        }
    }

    /**
     * True when any field other than id is non-empty; MobRecord then sends these fields as event
     * attributes.
     */
    public boolean hasValues() {
        return !TextUtils.isEmpty(userId) || !TextUtils.isEmpty(functionId) || !TextUtils.isEmpty(desc);
    }

    @Override
    public String toString() {
        return "MobLogBean{" +
            "id='" + id + '\'' +
            ", functionId='" + functionId + '\'' +
            ", userId='" + userId + '\'' +
            ", desc='" + desc + '\'' +
            '}';
    }
}
