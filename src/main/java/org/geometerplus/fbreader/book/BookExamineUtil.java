/*
 * Static helpers for highlighting style display names and for finding where an examine range ends
 * in laid-out text. A style with no stored name shows a resource-based default, and storing that
 * default clears the name. findEnd walks words from the examine's start until its length is used
 * up, then records an end position on the examine.
 */
package org.geometerplus.fbreader.book;

import org.geometerplus.zlibrary.core.resources.ZLResource;
import org.geometerplus.zlibrary.text.view.ZLTextElement;
import org.geometerplus.zlibrary.text.view.ZLTextView;
import org.geometerplus.zlibrary.text.view.ZLTextWord;
import org.geometerplus.zlibrary.text.view.ZLTextWordCursor;

public abstract class BookExamineUtil {
    public static String getStyleName(HighlightingStyle style) {
        final String name = style.getNameOrNull();
        // A null or empty stored name falls back to the default.
        if (name == null || name.length() <= 0) {
            return defaultName(style);
        }
        return name;
    }

    public static void setStyleName(HighlightingStyle style, String name) {
        // Storing a name equal to the default saves null, so the style keeps following the
        // resource default.
        if (defaultName(style).equals(name)) {
            name = null;
        }
        style.setName(name);
    }

    private static String defaultName(HighlightingStyle style) {
        // Puts the style id into the %s placeholder of the localized "style" resource value.
        return ZLResource.resource("style").getValue().replace("%s", String.valueOf(style.Id));
    }


    public static void findEnd(BookExamine examine, ZLTextView textView) {
        // An end that is already set is kept; the method only fills a missing end.
        if (examine.getEnd() != null) {
            return;
        }
        ZLTextWordCursor from = textView.getStartCursor();
        // The view's cursor is needed only as a base to move from; fall back to the end cursor,
        // and give up when neither is set.
        if (from.isNull()) {
            from = textView.getEndCursor();
        }
        if (from.isNull()) {
            return;
        }
        final ZLTextWordCursor cursor = new ZLTextWordCursor(from);
        // Positions a copy at the examine's start, so the view's own cursor is not moved.
        cursor.moveTo(examine);
        ZLTextWord currentWord = null;
        int length = examine.getLength();
        loop:
        while (length > 0) {
            // Non-word elements advance the cursor without using length. At a paragraph end the
            // do-while moves to the next paragraph, and the break below runs only when no
            // paragraph is left.
            do {
                if (!cursor.isEndOfParagraph()) {
                    ZLTextElement element = cursor.getElement();
                    if (element instanceof ZLTextWord) {
                        // Each word after the first also uses one unit for the gap between words.
                        // For example, length 7 over words of 3 and 4 characters: 7-3=4, then
                        // 4-1-4=-1, so the loop stops after the second word.
                        if (currentWord != null) {
                            --length;
                        }
                        currentWord = (ZLTextWord) element;
                        length -= currentWord.Length;
                    }
                    cursor.nextWord();
                    continue loop;
                }
            } while (cursor.nextParagraph());
            break;
        }
        // Nothing is recorded if no word was met. Otherwise the end takes the cursor's current
        // paragraph and element index, which was already advanced by nextWord, and the last word's
        // length.
        if (currentWord != null) {
            examine.setEnd(cursor.getParagraphIndex(), cursor.getElementIndex(), currentWord.Length);
        }
    }
}
