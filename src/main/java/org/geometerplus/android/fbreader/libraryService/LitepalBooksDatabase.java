/*
 * Reads and writes one BookReadProgress row per user and book through LitePal, always finding it
 * by the userId and bookId pair. Ratings live on the same row as the reading position. A rating
 * can only be saved once a position has created that row. Position writes turn a
 * PositionWithTimestamp into a ZLTextFixedPosition.WithTimestamp and then into row fields,
 * resetting isSync to 0 on every write.
 */
package org.geometerplus.android.fbreader.libraryService;

import org.zenvovel.util.FBLog;
import org.geometerplus.android.fbreader.db.BookReadProgress;
import org.geometerplus.zlibrary.text.view.ZLTextFixedPosition;
import org.geometerplus.zlibrary.text.view.ZLTextPosition;
import org.litepal.LitePal;

public class LitepalBooksDatabase {

    public static BookRating getBookRating(String userId,String bookId) {
        BookReadProgress rs = LitePal.where("userId=? and bookId=?", userId,bookId)
                .findFirst(BookReadProgress.class);
        // Returns null when the user has no progress row for this book.
        return rs != null ? new BookRating(rs.ratingNumber,rs.ratingText) : null;
    }

    public static void saveBookRating(String userId, String bookId, BookRating bookRating) {
        BookReadProgress rs = LitePal.where("userId=? and bookId=?", userId,bookId)
                .findFirst(BookReadProgress.class);
        // With no progress row the rating is dropped, because nothing here creates a row;
        // storePosition is the only method that inserts one.
        if (rs != null) {
            // 更新评分
            FBLog.d("test", "[saveBookRating]" + " " + rs.toString());
            rs.ratingNumber = bookRating.Number;
            rs.ratingText = bookRating.Text;
            rs.isSync = 0;
            rs.save();
        }
    }

    public static PositionWithTimestamp getStoredPosition(String userId,String bookId) {
        ZLTextFixedPosition.WithTimestamp position = getStoredPositionTimestamp(userId,bookId);
        return position != null ? new PositionWithTimestamp(position) : null;
    }

    public static ZLTextFixedPosition.WithTimestamp getStoredPositionTimestamp(String userId,String bookId) {
        BookReadProgress progress = LitePal.where("userId=? and bookId=?", userId,bookId)
                .findFirst(BookReadProgress.class);
        if (progress != null) {
            // Arguments go paragraph, element, char, timestamp, so the element index is kept in
            // positionWord and the stored creationTime becomes the position's timestamp.
            return new ZLTextFixedPosition.WithTimestamp(
                    progress.positionParagraph,
                    progress.positionWord,
                    progress.positionCharacter,
                    progress.creationTime);
        }
        return null;
    }

    public static void storePosition(String userId,String bookId,long currentWords,long totalWords,PositionWithTimestamp position) {
        // A null position is ignored and any stored row stays as it was.
        if (position == null)
            return;
        storePosition(userId,bookId,currentWords,totalWords,new ZLTextFixedPosition.WithTimestamp(
                position.ParagraphIndex,
                position.ElementIndex,
                position.CharIndex,
                position.Timestamp));
    }

    public static void storePosition(String userId, String bookId, long currentWords,long totalWords,
                                     ZLTextPosition position) {
        BookReadProgress progress = LitePal.where("userId=? and bookId=?", userId,bookId)
                .findFirst(BookReadProgress.class);
        if (progress == null) {
            progress = new BookReadProgress(userId,bookId);
        }
        // -1 means no timestamp. A plain ZLTextPosition, or a WithTimestamp whose Timestamp is -1,
        // gets the current time instead.
        long creationTime = -1;
        if (position instanceof ZLTextFixedPosition.WithTimestamp) {
            creationTime = ((ZLTextFixedPosition.WithTimestamp)position).Timestamp;
        }
        if (creationTime==-1){
            creationTime= System.currentTimeMillis();
        }
        progress.creationTime=creationTime;
        progress.isSync=0;
        progress.currentWords=currentWords;
        progress.totalWords=totalWords;

        progress.positionCharacter=position.getCharIndex();
        progress.positionParagraph=position.getParagraphIndex();
        progress.positionWord=position.getElementIndex();
        FBLog.d("test", "[storePosition]" + " " + progress.toString());
        // Updates the rows matching the pair if any exist and otherwise inserts this object, so a
        // found row and a newly built one both end up saved.
        progress.saveOrUpdate("userId=? and bookId=?", userId,bookId);
    }
}
