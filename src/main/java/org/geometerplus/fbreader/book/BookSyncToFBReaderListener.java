/*
 * Callback signalling that syncing book data for the client has finished.
 */
package org.geometerplus.fbreader.book;

public interface BookSyncToFBReaderListener {

    public void onSyncBookDoneForClient();
}
