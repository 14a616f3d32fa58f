/*
 * Plain stand-in for the FBReader engine part (a renderer no registry serves): BooknoteQuery, one
 * page of a user's booknotes in a book.
 */
package org.geometerplus.fbreader.book;

/**
 * Pages are numbered from 0; next() gives the following page with the same filters.
 */
public final class BooknoteQuery {
    public final String UserId;
    public final String UserBookId;
    public final AbstractBook Book;
    public final int Limit;
    public final int Page;

    public BooknoteQuery(String userId, String userBookId, AbstractBook book, int limit) {
        this(userId, userBookId, book, limit, 0);
    }

    private BooknoteQuery(String userId, String userBookId, AbstractBook book, int limit, int page) {
        UserId = userId;
        UserBookId = userBookId;
        Book = book;
        Limit = limit;
        Page = page;
    }

    public BooknoteQuery next() {
        return new BooknoteQuery(UserId, UserBookId, Book, Limit, Page + 1);
    }
}
