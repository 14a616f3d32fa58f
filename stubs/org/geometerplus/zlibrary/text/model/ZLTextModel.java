/*
 * Plain stand-in for the FBReader engine part (a renderer no registry serves): ZLTextModel,
 * the book's text as plain paragraphs split into words.
 */
package org.geometerplus.zlibrary.text.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Paragraphs of plain text. A word (element) is a run of ASCII characters without spaces, or a
 * single other character (so each Chinese character, and each full-width mark, is one word).
 */
public final class ZLTextModel {
    private final List<String> myParagraphs = new ArrayList<String>();
    /**
     * Per paragraph: start and end offset of each word, as pairs.
     */
    private final List<int[]> myWordBounds = new ArrayList<int[]>();

    public void addParagraph(String text) {
        myParagraphs.add(text);
        myWordBounds.add(split(text));
    }

    private static int[] split(String text) {
        int[] bounds = new int[16];
        int count = 0;
        final int length = text.length();
        int i = 0;
        while (i < length) {
            final char c = text.charAt(i);
            if (Character.isWhitespace(c) || Character.isSpaceChar(c)) {
                ++i;
                continue;
            }
            final int start = i;
            if (c < 0x80) {
                while (i < length && text.charAt(i) < 0x80 && !Character.isWhitespace(text.charAt(i))) {
                    ++i;
                }
            } else {
                i += Character.isHighSurrogate(c) && i + 1 < length ? 2 : 1;
            }
            if (count + 2 > bounds.length) {
                bounds = Arrays.copyOf(bounds, bounds.length * 2);
            }
            bounds[count++] = start;
            bounds[count++] = i;
        }
        return Arrays.copyOf(bounds, count);
    }

    public int getParagraphsNumber() {
        return myParagraphs.size();
    }

    public String getParagraphText(int paragraph) {
        return myParagraphs.get(paragraph);
    }

    public int getWordsNumber(int paragraph) {
        return myWordBounds.get(paragraph).length / 2;
    }

    public int getWordStart(int paragraph, int word) {
        return myWordBounds.get(paragraph)[2 * word];
    }

    public int getWordEnd(int paragraph, int word) {
        return myWordBounds.get(paragraph)[2 * word + 1];
    }

    public String getWord(int paragraph, int word) {
        return myParagraphs.get(paragraph).substring(getWordStart(paragraph, word), getWordEnd(paragraph, word));
    }
}
