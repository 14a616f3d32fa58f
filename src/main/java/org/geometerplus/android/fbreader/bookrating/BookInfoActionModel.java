/*
 * Holds one event entry with a book id, a book status, a cart id, and a collection flag with its
 * id.
 */
package org.geometerplus.android.fbreader.bookrating;

public class BookInfoActionModel {

    public EventBean event;

    public static class EventBean {

        public String id;
        public int bookStatus;
        public String cartId;
        public boolean collection;
        public String collectionId;
    }
}
