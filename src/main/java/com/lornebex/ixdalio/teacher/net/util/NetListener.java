/*
 * Callback pair for a request: an untyped result on success, or the failure.
 */
package com.lornebex.ixdalio.teacher.net.util;

public interface NetListener {
    void onSuccess(Object t);

    void onError(Throwable t);
}
