/*
 * Plain stand-in for the FBReader engine part (a renderer no registry serves): HighlightingStyle,
 * the colours a digest or note of a style id is drawn with.
 */
package org.geometerplus.fbreader.book;

import org.geometerplus.zlibrary.core.util.ZLColor;

public final class HighlightingStyle {
    public final int Id;
    private String myName;
    private final ZLColor myBackgroundColor;
    private final ZLColor myForegroundColor;

    public HighlightingStyle(int id, String name, ZLColor backgroundColor, ZLColor foregroundColor) {
        Id = id;
        myName = name;
        myBackgroundColor = backgroundColor;
        myForegroundColor = foregroundColor;
    }

    /**
     * Null (or empty) when the style has no name of its own.
     */
    public String getNameOrNull() {
        // An empty name comes back as is in this stub, unlike FBReader, which gives null.
        return myName;
    }

    public void setName(String name) {
        myName = name;
    }

    public ZLColor getBackgroundColor() {
        return myBackgroundColor;
    }

    public ZLColor getForegroundColor() {
        return myForegroundColor;
    }
}
