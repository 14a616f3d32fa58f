/*
 * Mutable bundle of what is needed to open a book for a user: ids, type, path, source, context and
 * sync listener. Setting the source to Activity loads the matching read task from the LitePal
 * database. getBookReadTask always returns a task, creating an empty one when none was loaded or
 * set.
 */
package org.geometerplus.fbreader.book;

import android.content.Context;

import org.geometerplus.android.fbreader.db.BookReadTask;
import org.litepal.LitePal;

public class BookOpenParameters {
    public String bookId;
    public int bookType;
    public String bookPath;
    public BookSyncListener syncListener;
    public String userId;
    public String userName;
    public String bookSource;
    public String einkVersion;
    public Context context;

    public String companyReadTaskId;
    private BookReadTask bookReadTask;
    public SyncBookUSN syncUSN;
    public String originalBookId;// 改编书id
    public String bigBookId;// 大部头id
    public BookOpenParameters(Context context, String userId, String bookId, int bookType) {
        this.context = context;
        this.bookId = bookId;
        this.bookType = bookType;
        this.userId = userId;
    }

    public void setBookSource(String bookSource) {
        this.bookSource = bookSource;
        // Only the Activity source triggers the lookup by bookId and userId, which the constructor
        // has set. When no row matches, findFirst leaves the field null.
        if (BookReadSource.Activity.equals(bookSource)) {
            bookReadTask = LitePal.where("bookInfoId = ? and userId = ?", this.bookId, this.userId).findFirst(BookReadTask.class);
        }
    }

    public BookReadTask getBookReadTask() {
        // Lazily creates an empty task, so callers never receive null.
        if (bookReadTask == null) {
            bookReadTask = new BookReadTask();
        }
        return bookReadTask;
    }

    public void setBookReadTask(BookReadTask bookReadTask) {
        this.bookReadTask = bookReadTask;
    }

    public String getBookSource() {
        return bookSource;
    }

}
