/*
 * Plain stand-in for the FBReader engine part (a renderer no registry serves):
 * ZLTextSimpleHighlighting, a coloured range of text kept as data.
 */
package org.geometerplus.zlibrary.text.view;

import org.geometerplus.zlibrary.core.util.ZLColor;

/**
 * The range runs from the start position up to (not including) the end position; a null colour
 * means that part is not drawn.
 */
public abstract class ZLTextSimpleHighlighting {
    private final ZLTextPosition myStartPosition;
    private final ZLTextPosition myEndPosition;

    protected ZLTextSimpleHighlighting(ZLTextView view, ZLTextPosition start, ZLTextPosition end) {
        myStartPosition = new ZLTextFixedPosition(start);
        myEndPosition = new ZLTextFixedPosition(end);
    }

    public final ZLTextPosition getStartPosition() {
        return myStartPosition;
    }

    public final ZLTextPosition getEndPosition() {
        return myEndPosition;
    }

    public abstract ZLColor getBackgroundColor();

    public abstract ZLColor getForegroundColor();

    public abstract ZLColor getUnderlineColor();

    public abstract ZLColor getOutlineColor();
}
