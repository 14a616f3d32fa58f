/*
 * Plain stand-in for the FBReader engine part (a renderer no registry serves): IBookCollection,
 * what the reader engine asks of the book collection (the android layer's
 * BookCollectionShadow implements it).
 */
package org.geometerplus.fbreader.book;

import java.util.List;

public interface IBookCollection<B extends AbstractBook> {
    enum Status {
        NotStarted, Started, Succeeded, Failed
    }

    interface Listener<B> {
        void onBookEvent(BookEvent event, B book);

        void onBuildEvent(Status status);
    }

    void addListener(Listener<B> listener);

    /**
     * Null for an unknown id.
     */
    HighlightingStyle getHighlightingStyle(int styleId);

    List<Booknote> booknotes(BooknoteQuery query);

    /**
     * Adds a new note (id -1) or replaces the stored one with the same Uid; fires BooknotesUpdated.
     */
    void saveBooknote(Booknote booknote);

    void deleteBooknote(Booknote booknote);

    List<Bookdigest> bookdigests(BookdigestQuery query);

    /**
     * Adds or replaces by Uid; fires BookdigestsUpdated.
     */
    void saveBookdigest(Bookdigest bookdigest);

    List<BookExamine> bookexamines(BookExamineQuery query);
}
