/*
 * Shows a BookExamine range as a highlight in a ZLTextView. The range starts at the examine's
 * paragraph and element and ends at its stored end. The background and foreground colours are
 * looked up in the IBookCollection by the examine's style id on every call, so a changed style or
 * reassigned bookExamine takes effect on the next call.
 */
package org.geometerplus.fbreader.fbreader;

import org.geometerplus.fbreader.book.BookExamine;
import org.geometerplus.fbreader.book.HighlightingStyle;
import org.geometerplus.fbreader.book.IBookCollection;
import org.geometerplus.zlibrary.core.util.ZLColor;
import org.geometerplus.zlibrary.text.view.ZLTextFixedPosition;
import org.geometerplus.zlibrary.text.view.ZLTextPosition;
import org.geometerplus.zlibrary.text.view.ZLTextSimpleHighlighting;
import org.geometerplus.zlibrary.text.view.ZLTextView;

public final class BookExamineHighlighting extends ZLTextSimpleHighlighting {
    final IBookCollection Collection;
    public BookExamine bookExamine;

    /**
     * The character index is fixed at 0, so the highlight starts at the beginning of the element.
     */
    private static ZLTextPosition startPosition(BookExamine bookExamine) {
        return new ZLTextFixedPosition(bookExamine.getParagraphIndex(), bookExamine.getElementIndex(), 0);
    }

    /**
     * If no end is stored, the BookExamine itself, which is a ZLTextPosition, serves as the end
     * position.
     */
    private static ZLTextPosition endPosition(BookExamine bookExamine) {
        final ZLTextPosition end = bookExamine.getEnd();
        return end != null ? end : bookExamine;
    }

    BookExamineHighlighting(ZLTextView textView, IBookCollection collection, BookExamine bookExamine) {
        super(textView, startPosition(bookExamine), endPosition(bookExamine));
        Collection = collection;
        this.bookExamine = bookExamine;
    }

    @Override
    public ZLColor getBackgroundColor() {
        // An unknown style id gives null here instead of an exception.
        final HighlightingStyle style = Collection.getHighlightingStyle(bookExamine.getStyleId());
        return style != null ? style.getBackgroundColor() : null;
    }

    @Override
    public ZLColor getForegroundColor() {
        final HighlightingStyle style = Collection.getHighlightingStyle(bookExamine.getStyleId());
        return style != null ? style.getForegroundColor() : null;
    }

    @Override
    public ZLColor getUnderlineColor() {
        // Returns the same fixed RGB value whatever the style, as a new ZLColor on each call.
        return new ZLColor(255,177,27);
    }

    @Override
    public ZLColor getOutlineColor() {
        return null;
    }
}
