/*
 * Plain stand-in for the FBReader engine part (a renderer no registry serves): Book, a book file
 * with its title and authors.
 */
package org.geometerplus.fbreader.book;

import java.util.List;

public final class Book extends AbstractBook {
    private final String myPath;

    public Book(String path, String title, List<Author> authors) {
        super(title, authors);
        myPath = path;
    }

    public String getPath() {
        return myPath;
    }
}
