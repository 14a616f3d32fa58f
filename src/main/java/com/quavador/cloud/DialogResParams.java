/*
 * Holds the address book for the native cn.dlgres core and is created disabled; getParams copies
 * the stored object under "addressBook" before deferring to the superclass.
 */
package com.quavador.cloud;

import com.quavador.DeviceInfo;
import com.quavador.common.Logger;
import com.quavador.speech.SpeechParams;

import org.json.JSONObject;

/**
 * 本地对话模块参数
 *
 */

public final class DialogResParams extends SpeechParams {

    private JSONObject addressBook;

    public DialogResParams() {
        super();
        setCoreType("cn.dlgres");
        setEngineParam("native");
        setName("LocalDialogResParams");
        setEnabled(false);
    }

    /**
     * 设置通讯录
     */
    public final void setAddressBook(JSONObject addressBook) {
        // A null argument is only logged, and the address book stored earlier stays in place.
        if (addressBook == null) {
            Logger.d("LocalDialogResParams", "Invalid addressBook Json");
            return;
        }
        this.addressBook = addressBook;
    }

    @Override
    public final JSONObject getParams() {
        DeviceInfo.put(params, "addressBook", addressBook);
        return super.getParams();
    }

}
