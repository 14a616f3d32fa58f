/*
 * Plain stand-in for the FBReader engine part (a renderer no registry serves): the customised
 * reader's BookExamine, the passage of the book that exam questions are asked on.
 */
package org.geometerplus.fbreader.book;

import org.geometerplus.zlibrary.text.view.ZLTextFixedPosition;

/**
 * Its Uid is the questions' digestId. Type 1 marks the passage closing a chapter, whose
 * questions are answered all together.
 */
public final class BookExamine extends BookAnnotation {
    public BookExamine(long id, BookSyncData data) {
        super(id, data);
    }

    @Override
    protected BookSyncData.DataTypes getDataType() {
        return BookSyncData.DataTypes.Examine;
    }

    public boolean isChapterEnd() {
        return myType == 1;
    }

    /**
     * Length of the passage in characters.
     */
    public int getLength() {
        return myText != null ? myText.length() : 0;
    }

    public void setEnd(int paragraphIndex, int elementIndex, int charIndex) {
        setEndPosition(new ZLTextFixedPosition(paragraphIndex, elementIndex, charIndex));
    }
}
