/*
 * Plain stand-in for the FBReader engine part (a renderer no registry serves): the customised
 * reader's Bookmark, a marked place in the book.
 */
package org.geometerplus.fbreader.book;

import java.util.Comparator;

public final class Bookmark extends BookAnnotation {
    public static final class ByTimeComparator implements Comparator<Bookmark> {
        @Override
        public int compare(Bookmark bookmark0, Bookmark bookmark1) {
            return compareByTime(bookmark0, bookmark1);
        }
    }

    public Bookmark(long id, BookSyncData data) {
        super(id, data);
    }

    @Override
    protected BookSyncData.DataTypes getDataType() {
        return BookSyncData.DataTypes.Mark;
    }
}
