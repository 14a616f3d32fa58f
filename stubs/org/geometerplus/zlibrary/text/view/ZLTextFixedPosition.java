/*
 * Plain stand-in for the FBReader engine part (a renderer no registry serves):
 * ZLTextFixedPosition.
 */
package org.geometerplus.zlibrary.text.view;

public class ZLTextFixedPosition extends ZLTextPosition {
    public final int ParagraphIndex;
    public final int ElementIndex;
    public final int CharIndex;

    public ZLTextFixedPosition(int paragraphIndex, int elementIndex, int charIndex) {
        ParagraphIndex = paragraphIndex;
        ElementIndex = elementIndex;
        CharIndex = charIndex;
    }

    public ZLTextFixedPosition(ZLTextPosition position) {
        this(position.getParagraphIndex(), position.getElementIndex(), position.getCharIndex());
    }

    @Override
    public final int getParagraphIndex() {
        return ParagraphIndex;
    }

    @Override
    public final int getElementIndex() {
        return ElementIndex;
    }

    @Override
    public final int getCharIndex() {
        return CharIndex;
    }

    /**
     * A position with the time (ms) it was stored.
     */
    public static class WithTimestamp extends ZLTextFixedPosition {
        public final long Timestamp;

        public WithTimestamp(int paragraphIndex, int elementIndex, int charIndex, long timestamp) {
            super(paragraphIndex, elementIndex, charIndex);
            Timestamp = timestamp;
        }
    }
}
