/*
 * Binds the cancellable-task contract to a MuPDF Cookie: subclasses receive the cookie in their
 * background method, cancelling aborts it, and cleanup destroys it.
 */
package com.artifex.mupdf.viewer.core;

import com.artifex.mupdf.fitz.Cookie;

/**
 * CancellableTaskDefinition that cancels through a MuPDF Cookie
 */
public abstract class MuPDFCancellableTaskDefinition<Params, Result>
        implements CancellableTaskDefinition<Params, Result> {

    private Cookie cookie;


    public MuPDFCancellableTaskDefinition() {
        cookie = new Cookie();
    }

    @Override
    public void doCancel() {
        if (cookie == null) {
            return;
        }

        cookie.abort();
    }

    @Override
    public void doCleanup() {
        if (cookie == null) {
            return;
        }

        cookie.destroy();
        // Nulling after destroy makes any later cancel or cleanup call return early instead of
        // touching a destroyed cookie.
        cookie = null;
    }

    @Override
    public final Result doInBackground(Params... params) {
        return doInBackground(cookie, params);
    }

    public abstract Result doInBackground(Cookie cookie, Params... params);
}
