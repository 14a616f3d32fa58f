/*
 * Callback that receives the USN values collected for a book.
 */
package org.geometerplus.fbreader.book;

public interface BookSyncUSNListener {

    public void onResponseUSN(SyncBookUSN syncBookUSN);
}
