/*
 * Plain stand-in for the FBReader engine part (a renderer no registry serves): ZLTextPosition.
 */
package org.geometerplus.zlibrary.text.view;

/**
 * A place in the text: paragraph, word (element) in it, and character in that word.
 */
public abstract class ZLTextPosition implements Comparable<ZLTextPosition> {
    public abstract int getParagraphIndex();

    public abstract int getElementIndex();

    public abstract int getCharIndex();

    @Override
    public int compareTo(ZLTextPosition position) {
        int diff = getParagraphIndex() - position.getParagraphIndex();
        if (diff == 0) {
            diff = getElementIndex() - position.getElementIndex();
        }
        if (diff == 0) {
            diff = getCharIndex() - position.getCharIndex();
        }
        return diff;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " " + getParagraphIndex() + " " + getElementIndex() + " " + getCharIndex();
    }
}
