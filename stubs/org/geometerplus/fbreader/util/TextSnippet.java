/*
 * Plain stand-in for the FBReader engine part (a renderer no registry serves): TextSnippet, a
 * piece of the book's text with where it starts and ends.
 */
package org.geometerplus.fbreader.util;

import org.geometerplus.zlibrary.text.view.ZLTextPosition;

public final class TextSnippet {
    private final ZLTextPosition myStart;
    private final ZLTextPosition myEnd;
    private final String myText;

    public TextSnippet(ZLTextPosition start, ZLTextPosition end, String text) {
        myStart = start;
        myEnd = end;
        myText = text;
    }

    public ZLTextPosition getStart() {
        return myStart;
    }

    /**
     * The end, not included in the text.
     */
    public ZLTextPosition getEnd() {
        return myEnd;
    }

    public String getText() {
        return myText;
    }
}
