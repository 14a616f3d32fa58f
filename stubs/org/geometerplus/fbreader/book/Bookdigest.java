/*
 * Plain stand-in for the FBReader engine part (a renderer no registry serves): the customised
 * reader's Bookdigest, a highlighted (excerpted) range of the book.
 */
package org.geometerplus.fbreader.book;

import java.util.Comparator;

import org.geometerplus.zlibrary.text.view.ZLTextPosition;

public final class Bookdigest extends BookAnnotation {
    public static final class ByTimeComparator implements Comparator<Bookdigest> {
        @Override
        public int compare(Bookdigest digest0, Bookdigest digest1) {
            return compareByTime(digest0, digest1);
        }
    }

    public Bookdigest(String userId, String userBookId, ZLTextPosition start, ZLTextPosition end, String text, int styleId) {
        super(userId, userBookId, start, end, text, styleId);
    }

    public Bookdigest(long id, BookSyncData data) {
        super(id, data);
    }

    @Override
    protected BookSyncData.DataTypes getDataType() {
        return BookSyncData.DataTypes.Digest;
    }
}
