/*
 * Plain stand-in for FBReader's activity/app layer
 * (org.geometerplus.android.fbreader.libraryService.PositionWithTimestamp), which no package
 * registry serves; written from the tree's calls.
 */
package org.geometerplus.android.fbreader.libraryService;

import org.geometerplus.zlibrary.text.view.ZLTextFixedPosition;

/**
 * A reading position with the time it was stored.
 */
public final class PositionWithTimestamp {
    public final int ParagraphIndex;
    public final int ElementIndex;
    public final int CharIndex;
    public final long Timestamp;

    public PositionWithTimestamp(ZLTextFixedPosition.WithTimestamp pos) {
        ParagraphIndex = pos.getParagraphIndex();
        ElementIndex = pos.getElementIndex();
        CharIndex = pos.getCharIndex();
        Timestamp = pos.Timestamp;
    }
}
