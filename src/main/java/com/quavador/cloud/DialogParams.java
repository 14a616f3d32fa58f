/*
 * Holds dialog settings for the native cn.sds core and is created disabled; the reset flag,
 * message id and data object are copied into the inherited params JSON only when getParams runs,
 * after which the superclass builds the result.
 */
package com.quavador.cloud;

import com.quavador.DeviceInfo;
import com.quavador.speech.SpeechParams;

import org.json.JSONObject;

public final class DialogParams extends SpeechParams implements Cloneable {
    private boolean reset = false;
    private JSONObject data;
    private int msgId;

    public DialogParams() {
        super();
        setCoreType("cn.sds");
        setEngineParam("native");
        setName("LocalDialogParams");
        setEnabled(false);
    }

    /**
     * 设置会话是否重置
     *
     */
    public final void setReset(boolean reset) {
        this.reset = reset;
    }

    /**
     * 设置对话配置
     */
    public final void setData(JSONObject data) {
        this.data = data;
    }

    /**
     * 设置消息ID
     *
     */
    public final void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    @Override
    public final JSONObject getParams() {
        // When the flag is false the key is removed, so a reset sent by an earlier getParams call
        // does not carry over to the next one.
        if (reset) {
            DeviceInfo.put(params, "reset", 1);
        } else {
            DeviceInfo.remove(params, "reset");
        }
        DeviceInfo.put(params, "msgID", msgId);
        DeviceInfo.put(params, "data", data);

        return super.getParams();
    }

    @Override
    public final Object clone() {
        // If super.clone throws CloneNotSupportedException, the trace is printed and null is
        // returned.
        DialogParams dialogParams = null;
        try {
            dialogParams = (DialogParams) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        return dialogParams;
    }

}
