/*
 * Shows a Bookdigest range as a highlight in a ZLTextView. The start is built from the digest's
 * paragraph and element indexes, and the end is its stored end or the digest itself. Each colour
 * getter asks the IBookCollection for the style matching the digest's style id on every call, so
 * the colours follow later style changes. The underline colour is fixed, and no outline colour is
 * given.
 */
package org.geometerplus.fbreader.fbreader;

import org.geometerplus.fbreader.book.Bookdigest;
import org.geometerplus.fbreader.book.HighlightingStyle;
import org.geometerplus.fbreader.book.IBookCollection;
import org.geometerplus.zlibrary.core.util.ZLColor;
import org.geometerplus.zlibrary.text.view.ZLTextFixedPosition;
import org.geometerplus.zlibrary.text.view.ZLTextPosition;
import org.geometerplus.zlibrary.text.view.ZLTextSimpleHighlighting;
import org.geometerplus.zlibrary.text.view.ZLTextView;

public final class BookdigestHighlighting extends ZLTextSimpleHighlighting {
    final IBookCollection Collection;
    final Bookdigest Bookdigest;

    /**
     * The character index is set to 0, so the highlight begins at the start of the element,
     * whatever offset the digest holds.
     */
    private static ZLTextPosition startPosition(org.geometerplus.fbreader.book.Bookdigest bookdigest) {
        return new ZLTextFixedPosition(bookdigest.getParagraphIndex(), bookdigest.getElementIndex(), 0);
    }

    /**
     * A digest without a stored end is itself a ZLTextPosition and is used directly as the end.
     */
    private static ZLTextPosition endPosition(org.geometerplus.fbreader.book.Bookdigest bookdigest) {
        final ZLTextPosition end = bookdigest.getEnd();
        return end != null ? end : bookdigest;
    }

    BookdigestHighlighting(ZLTextView textView, IBookCollection collection, org.geometerplus.fbreader.book.Bookdigest bookdigest) {
        super(textView, startPosition(bookdigest), endPosition(bookdigest));
        Collection = collection;
        Bookdigest = bookdigest;
    }

    @Override
    public ZLColor getBackgroundColor() {
        // Returns null when the collection has no style for the id, and the foreground getter does
        // the same.
        final HighlightingStyle style = Collection.getHighlightingStyle(Bookdigest.getStyleId());
        return style != null ? style.getBackgroundColor() : null;
    }

    @Override
    public ZLColor getForegroundColor() {
        final HighlightingStyle style = Collection.getHighlightingStyle(Bookdigest.getStyleId());
        return style != null ? style.getForegroundColor() : null;
    }

    @Override
    public ZLColor getUnderlineColor() {
        // The underline colour ignores the style and is rebuilt from the same RGB triple on each
        // call.
        return new ZLColor(255,177,27);
    }

    @Override
    public ZLColor getOutlineColor() {
        return null;
    }
}
