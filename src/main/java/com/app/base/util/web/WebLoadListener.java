/*
 * Callbacks reporting when a web load starts, ends, or fails with a code and description.
 */
package com.app.base.util.web;

public interface WebLoadListener {
    public void onWebLoadStart();
    public void onWebLoadEnd();
    public void onWebLoadError(int code, String desc);
}
