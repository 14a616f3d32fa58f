/*
 * Plain stand-in for MuPDF's viewer layer over its core (native renderer, not served):
 * com.artifex.mupdf.viewer.SearchTaskResult, written from the viewer's calls.
 */
package com.artifex.mupdf.viewer;

import android.graphics.RectF;

/**
 * A search hit: the zero-based page and the boxes of the matches on it, in page points. The last
 * hit is kept globally so the page views can draw it and the next search goes on from it.
 */
public class SearchTaskResult {
    private static SearchTaskResult sResult;

    public final int pageNumber;
    public final RectF[] searchBoxes;

    public SearchTaskResult(int pageNumber, RectF[] searchBoxes) {
        this.pageNumber = pageNumber;
        this.searchBoxes = searchBoxes;
    }

    public static SearchTaskResult get() {
        return sResult;
    }

    public static void set(SearchTaskResult result) {
        sResult = result;
    }
}
