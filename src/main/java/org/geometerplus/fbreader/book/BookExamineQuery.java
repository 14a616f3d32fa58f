/*
 * Immutable paging query for the examine records of one user book, optionally tied to a book
 * object. The public constructors default to visible records and page zero, and next() steps
 * through pages.
 */
package org.geometerplus.fbreader.book;

public final class BookExamineQuery {
    public final String UserBookId;
    public final AbstractBook Book;
    public final boolean Visible;
    public final int Limit;
    public final int Page;

    public BookExamineQuery(String userBookId, int limit) {
        this(userBookId, null, limit);
    }

    public BookExamineQuery(String userBookId, AbstractBook book, int limit) {
        this(userBookId, book, true, limit);
    }

    public BookExamineQuery(String userBookId, AbstractBook book, boolean visible, int limit) {
        this(userBookId, book, visible, limit, 0);
    }

    BookExamineQuery(String userBookId, AbstractBook book, boolean visible, int limit, int page) {
        Book = book;
        UserBookId = userBookId;
        Visible = visible;
        Limit = limit;
        Page = page;
    }

    /**
     * Copies every field and adds one to Page, so repeated calls walk pages 0, 1, 2 with the same
     * limit and filters.
     */
    public BookExamineQuery next() {
        return new BookExamineQuery(UserBookId, Book, Visible, Limit, Page + 1);
    }
}
