/*
 * Callbacks that start sending either a reading duration, or a set of synced book data together
 * with the operating person, to the server.
 */
package org.geometerplus.fbreader.book;

public interface BookSyncListener {

    public void onSyncBookStartToServer(BookReadDuration bookReadDurations);

    public void onSyncBookStartToServer(SyncBook syncBooks,String operatePerson);
}
