/*
 * Immutable paging query for the synced data of one user, book and data type. The public
 * constructors default the page to 0, and next() returns the following page with the same filters.
 * BookSyncUSNTask sets QueryUSN and reads the USN of the first returned row, while LastTimeUSN
 * carries a sequence number given by the caller.
 */
package org.geometerplus.fbreader.book;

import org.geometerplus.fbreader.book.BookSyncData.DataTypes;

public final class BookSyncDataQuery {
    public final String UserId;

    public final String BookId;

    public final int LastTimeUSN;

    public final DataTypes Type;

    public final boolean QueryUSN;

    public final boolean Visible;

    public final int Limit;

    public final int Page;

    public BookSyncDataQuery(String userId, String bookFilePath, DataTypes type, boolean queryUSN) {
        // Defaults to visible rows only, a limit of 1 and LastTimeUSN 0, which fits the single-row
        // USN lookup.
        this(userId, bookFilePath, type, queryUSN, true, 1);
    }

    public BookSyncDataQuery(String userId, String bookFilePath, DataTypes type, boolean queryUSN, boolean visible, int limit) {
        this(userId, bookFilePath, type, 0, queryUSN, visible, limit, 0);
    }

    public BookSyncDataQuery(String userId, String bookFilePath, DataTypes type, int lastTimeUSN, int limit) {
        // This form takes the caller's LastTimeUSN and fixes QueryUSN to false and Visible to
        // true.
        this(userId, bookFilePath, type, lastTimeUSN, false, true, limit);
    }

    public BookSyncDataQuery(String userId, String bookFilePath, DataTypes type, int lastTimeUSN, boolean queryUSN, boolean visible, int limit) {
        this(userId, bookFilePath, type, lastTimeUSN, queryUSN, visible, limit, 0);
    }

    BookSyncDataQuery(String userId, String bookFilePath, DataTypes type, int lastTimeUSN, boolean queryUSN, boolean visible, int limit, int page) {
        UserId = userId;
        Type = type;
        // BookId holds the bookFilePath argument.
        BookId = bookFilePath;
        LastTimeUSN = lastTimeUSN;
        QueryUSN = queryUSN;
        Visible = visible;
        Limit = limit;
        Page = page;
    }

    public BookSyncDataQuery next() {
        // Keeps every filter and adds one to Page.
        return new BookSyncDataQuery(UserId, BookId, Type, LastTimeUSN, QueryUSN, Visible, Limit, Page + 1);
    }
}
