// Stand-in for a missing part of the speech SDK com.quavador: no package registry serves it, and
// its native engine (libaiengine) cannot be had.
package com.quavador;

import com.quavador.common.AIConstant;
import com.quavador.common.Util;

/**
 * One result from the engine: JSON results carry their text as a String, binary results their
 * bytes.
 */
public class AIResult {

    private int resultType;
    private Object resultObject;
    /**
     * True for the final result of a session.
     */
    public boolean last;
    private long timestamp;
    private String recordId;

    /**
     * Wraps what the engine sent for a record: JSON bytes are decoded as UTF-8, other types are
     * kept as bytes.
     */
    public static AIResult bundleResults(int type, String recordId, byte[] data) {
        AIResult result = new AIResult();
        result.setResultType(type);
        result.setRecordId(recordId);
        result.setResultObject(type == AIConstant.AIENGINE_MESSAGE_TYPE_JSON ? Util.newUTF8String(data) : data);
        result.setTimestamp(System.currentTimeMillis());
        return result;
    }

    public final int getResultType() {
        return resultType;
    }

    public final void setResultType(int resultType) {
        this.resultType = resultType;
    }

    public final Object getResultObject() {
        return resultObject;
    }

    public final void setResultObject(Object resultObject) {
        this.resultObject = resultObject;
    }

    public final boolean isLast() {
        return last;
    }

    public final void setLast(boolean last) {
        this.last = last;
    }

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public final void setRecordId(String recordId) {
        this.recordId = recordId;
    }
}
