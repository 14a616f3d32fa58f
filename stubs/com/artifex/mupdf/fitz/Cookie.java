/*
 * Plain stand-in for MuPDF's core (native renderer, not served): com.artifex.mupdf.fitz.Cookie,
 * written from the viewer's use of it.
 */
package com.artifex.mupdf.fitz;

/**
 * Cancel token of a native rendering call. The stand-in core draws each page at once, so there
 * is no running work for abort to stop and nothing native for destroy to free.
 */
public class Cookie {

    public void abort() {
    }

    public void destroy() {
    }
}
