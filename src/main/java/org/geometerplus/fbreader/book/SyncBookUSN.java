/*
 * Holds four int counters, one each for notes, digests, marks and examines, and each starts at 0.
 * SyncBook shares one instance and writes to it through the plain setters. Because every field is
 * volatile, a value written on one thread is seen by reads on another. toString prints the
 * counters in note, digest, examine, mark order.
 */
package org.geometerplus.fbreader.book;

public class SyncBookUSN {
    protected volatile int myBooknoteUSN = 0;
    protected volatile int myBookdigestUSN = 0;
    protected volatile int myBookmarkUSN = 0;
    protected volatile int myBookexamineUSN = 0;

    public int getBooknoteUSN() {
        return myBooknoteUSN;
    }

    public void setBooknoteUSN(int val) {
        myBooknoteUSN = val;
    }

    public int getBookdigestUSN() {
        return myBookdigestUSN;
    }

    public void setBookdigestUSN(int val) {
        myBookdigestUSN = val;
    }

    public int getBookmarkUSN() {
        return myBookmarkUSN;
    }

    public void setBookmarkUSN(int val) {
        myBookmarkUSN = val;
    }

    public int getBookexamineUSN() {
        return myBookexamineUSN;
    }

    public void setBookexamineUSN(int val) {
        myBookexamineUSN = val;
    }

    @Override
    public String toString() {
        return "SyncBookUSN{" +
                "myBooknoteUSN=" + myBooknoteUSN +
                ", myBookdigestUSN=" + myBookdigestUSN +
                ", myBookexamineUSN=" + myBookexamineUSN +
                ", myBookmarkUSN=" + myBookmarkUSN +
                '}';
    }
}
