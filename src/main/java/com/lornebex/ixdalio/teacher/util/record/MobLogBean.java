/*
 * Carries one analytics event for MobRecord: its id, an optional function id, the user id current
 * at creation time, and a label looked up by id.
 */
package com.lornebex.ixdalio.teacher.util.record;

import android.text.TextUtils;

public class MobLogBean {
    public String id;
    public String functionId;
    public String userId;
    public String desc;

    public MobLogBean(String id) {
        // functionId defaults to "" rather than null.
        this(id, "");
    }

    public MobLogBean(String id, String functionId) {
        this.id = id;
        this.userId = MobRecordManager.sUserId;
        this.functionId = functionId;
        // Set to "" for ids that have no label; MobRecord replaces it with the platform tag before
        // sending.
        this.desc = RecordTeaSet.getInstance().getDescById(id);
    }

    public boolean hasValues() {
        // True when any one of the three fields is non-empty; id is not checked here.
        return !TextUtils.isEmpty(userId)
                || !TextUtils.isEmpty(functionId)
                || !TextUtils.isEmpty(desc);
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
