// Stand-in for a missing part of the speech SDK com.quavador: no package registry serves it, and
// its native engine (libaiengine) cannot be had.
package com.quavador;

import org.json.JSONObject;

/**
 * Error reported by the engine, the recorder or the player: an id and a message, plus the record
 * id of the session it belongs to when the engine sent it as JSON.
 */
public class AIError extends Exception {

    /**
     * Id under which the engine reports a failed network connection.
     */
    public static final int ERR_NETWORK = 70911;

    private final int errId;
    private final String error;
    private String recordId;

    public AIError(int errId, String error) {
        super(error);
        this.errId = errId;
        this.error = error;
    }

    /**
     * Builds the error from an engine JSON reply such as {"errId":70902,"error":"..."}; a reply
     * that cannot be read keeps id -1 and the raw text as message.
     */
    public AIError(String json, String recordId) {
        this(parse(json).optInt("errId", -1), parse(json).optString("error", json));
        this.recordId = recordId;
    }

    private static JSONObject parse(String json) {
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    public final int getErrId() {
        return errId;
    }

    public final String getError() {
        return error;
    }

    public final boolean isNetWorkError() {
        return errId == ERR_NETWORK;
    }

    @Override
    public String toString() {
        return "AIError[errId=" + errId + ", error=" + error
                + (recordId == null ? "" : ", recordId=" + recordId) + "]";
    }
}
