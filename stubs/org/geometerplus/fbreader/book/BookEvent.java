/*
 * Plain stand-in for the FBReader engine part (a renderer no registry serves): BookEvent, what
 * the book collection tells its listeners.
 */
package org.geometerplus.fbreader.book;

public enum BookEvent {
    BooknotesUpdated,
    BooknoteStyleChanged,
    BookdigestsUpdated,
    BookdigestStyleChanged,
    BookmarksUpdated,
    BookmarkStyleChanged
}
