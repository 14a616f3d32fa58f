/*
 * Plain stand-in for the FBReader engine part (a renderer no registry serves): AbstractBook,
 * a book's description (title and authors).
 */
package org.geometerplus.fbreader.book;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class AbstractBook {
    private final String myTitle;
    private final List<Author> myAuthors;

    protected AbstractBook(String title, List<Author> authors) {
        myTitle = title;
        myAuthors = new ArrayList<Author>(authors);
    }

    public String getTitle() {
        return myTitle;
    }

    public List<Author> authors() {
        return Collections.unmodifiableList(myAuthors);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + myTitle + "]";
    }
}
