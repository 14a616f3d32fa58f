/*
 * Plain stand-in for the FBReader engine part (a renderer no registry serves): ZLTextWordCursor.
 */
package org.geometerplus.zlibrary.text.view;

import org.geometerplus.zlibrary.text.model.ZLTextModel;

/**
 * A movable position over a model; a cursor without a model is null.
 */
public final class ZLTextWordCursor extends ZLTextPosition {
    private final ZLTextModel myModel;
    private int myParagraphIndex;
    private int myElementIndex;
    private int myCharIndex;

    public ZLTextWordCursor() {
        myModel = null;
    }

    public ZLTextWordCursor(ZLTextModel model, ZLTextPosition position) {
        myModel = model;
        moveTo(position);
    }

    public ZLTextWordCursor(ZLTextWordCursor cursor) {
        myModel = cursor.myModel;
        myParagraphIndex = cursor.myParagraphIndex;
        myElementIndex = cursor.myElementIndex;
        myCharIndex = cursor.myCharIndex;
    }

    public boolean isNull() {
        return myModel == null;
    }

    /**
     * Paragraph and word are kept inside the model.
     */
    public void moveTo(ZLTextPosition position) {
        if (myModel == null || myModel.getParagraphsNumber() == 0) {
            return;
        }
        myParagraphIndex = Math.max(0, Math.min(position.getParagraphIndex(), myModel.getParagraphsNumber() - 1));
        myElementIndex = Math.max(0, Math.min(position.getElementIndex(), myModel.getWordsNumber(myParagraphIndex)));
        myCharIndex = Math.max(0, position.getCharIndex());
    }

    public boolean isEndOfParagraph() {
        return myElementIndex >= myModel.getWordsNumber(myParagraphIndex);
    }

    public ZLTextElement getElement() {
        return new ZLTextWord(myModel.getWord(myParagraphIndex, myElementIndex));
    }

    public void nextWord() {
        ++myElementIndex;
        myCharIndex = 0;
    }

    /**
     * Moves to the start of the next paragraph; false (and no move) at the last one.
     */
    public boolean nextParagraph() {
        if (myParagraphIndex + 1 >= myModel.getParagraphsNumber()) {
            return false;
        }
        ++myParagraphIndex;
        myElementIndex = 0;
        myCharIndex = 0;
        return true;
    }

    @Override
    public int getParagraphIndex() {
        return myParagraphIndex;
    }

    @Override
    public int getElementIndex() {
        return myElementIndex;
    }

    @Override
    public int getCharIndex() {
        return myCharIndex;
    }
}
