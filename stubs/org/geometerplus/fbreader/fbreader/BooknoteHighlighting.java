/*
 * Plain stand-in for the FBReader engine part (a renderer no registry serves): the customised
 * reader's highlighting of a Booknote's range, made like BookdigestHighlighting.
 */
package org.geometerplus.fbreader.fbreader;

import org.geometerplus.fbreader.book.Booknote;
import org.geometerplus.zlibrary.core.util.ZLColor;
import org.geometerplus.zlibrary.text.view.ZLTextPosition;
import org.geometerplus.zlibrary.text.view.ZLTextSimpleHighlighting;
import org.geometerplus.zlibrary.text.view.ZLTextView;

/**
 * A noted range is underlined only; tapping it shows the note.
 */
public final class BooknoteHighlighting extends ZLTextSimpleHighlighting {
    public final Booknote Booknote;

    private static ZLTextPosition endPosition(org.geometerplus.fbreader.book.Booknote booknote) {
        final ZLTextPosition end = booknote.getEnd();
        return end != null ? end : booknote;
    }

    BooknoteHighlighting(ZLTextView textView, org.geometerplus.fbreader.book.Booknote booknote) {
        super(textView, booknote, endPosition(booknote));
        Booknote = booknote;
    }

    @Override
    public ZLColor getBackgroundColor() {
        return null;
    }

    @Override
    public ZLColor getForegroundColor() {
        return null;
    }

    @Override
    public ZLColor getUnderlineColor() {
        return new ZLColor(40, 120, 220);
    }

    @Override
    public ZLColor getOutlineColor() {
        return null;
    }
}
