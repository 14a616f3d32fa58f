/*
 * Receives UploadLogFileTask's outcome: success (uploaded, or nothing to send) or an error
 * message.
 */
package com.zallenex.record.upload;

public interface UploadLogListener {

    void onSuccess();

    void onError(String msg);
}
