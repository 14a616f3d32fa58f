/*
 * Gathers, for one user and one book, four lists of BookSyncData (notes, digests, marks and
 * examines) and a SyncBookUSN holding one counter per kind. Callers append batches with the add
 * methods, read the live lists back through the getters, and reset the state with clear before
 * reuse. The constructor creates the lists and the counter object, and no method replaces them.
 * References handed out by the getters therefore stay tied to this instance.
 */
package org.geometerplus.fbreader.book;

import java.util.ArrayList;
import java.util.List;

public final class SyncBook {
    private static final String TAG = SyncBook.class.getSimpleName();

    protected volatile String myUserId;
    protected volatile String myUserBookId;
    protected volatile String mOriginalBookId;
    protected volatile SyncBookUSN mySyncBookUSN;
    protected volatile List<BookSyncData> myBooknotes;
    protected volatile List<BookSyncData> myBookdigests;
    protected volatile List<BookSyncData> myBookmarks;
    protected volatile List<BookSyncData> myBookexamines;

    /**
     * Both book ids default to empty strings, not null.
     */
    public SyncBook(String userId) {
        this(userId,"","");
    }

    public SyncBook(String userId, String userBookId, String originalBookId) {
        myUserId = userId;
        myUserBookId = userBookId;
        mOriginalBookId = originalBookId;
        mySyncBookUSN = new SyncBookUSN();
        myBooknotes = new ArrayList<BookSyncData>();
        myBookdigests = new ArrayList<BookSyncData>();
        myBookmarks = new ArrayList<BookSyncData>();
        myBookexamines = new ArrayList<BookSyncData>();
    }

    /**
     * A null user id is reported as "1", so this getter never returns null.
     */
    public String getUserId( ) {
        if (myUserId == null) {
            return "1";
        } else {
            return myUserId;
        }
    }

    public String getUserBookId( ) {
        return myUserBookId;
    }

    public String getOriginalBookId() {
        return mOriginalBookId;
    }

    public SyncBookUSN getSyncBookUSN() {
        return mySyncBookUSN;
    }

    /**
     * Copies the note, digest and mark counters into the existing SyncBookUSN instead of swapping
     * the object, so earlier getSyncBookUSN results stay current. val must be non-null.
     */
    public void setSyncBookUSN(SyncBookUSN val) {
        mySyncBookUSN.setBooknoteUSN(val.getBooknoteUSN());
        mySyncBookUSN.setBookdigestUSN(val.getBookdigestUSN());
        mySyncBookUSN.setBookmarkUSN(val.getBookmarkUSN());
    }

    /**
     * Overwrites the note counter with val rather than adding to it, and the other add...USN
     * methods do the same for their counters.
     */
    public void addBooknoteUSN(int val) {
        mySyncBookUSN.setBooknoteUSN(val);
    }

    public void addBookdigestUSN(int val) {
        mySyncBookUSN.setBookdigestUSN(val);
    }

    public void addBookexamineUSN(int val) {
        mySyncBookUSN.setBookexamineUSN(val);
    }

    public void addBookmarkUSN(int val) {
        mySyncBookUSN.setBookmarkUSN(val);
    }

    public List<BookSyncData> getBooknotes() {
        return myBooknotes;
    }

    /**
     * Appends the whole batch and keeps duplicates. A null list makes addAll throw
     * NullPointerException.
     */
    public void addBooknotes(List<BookSyncData> val) {
        myBooknotes.addAll(val);
    }

    public List<BookSyncData> getBookdigests() {
        return myBookdigests;
    }

    public void addBookdigests(List<BookSyncData> val) {
        myBookdigests.addAll(val);
    }

    public List<BookSyncData> getBookexamines() {
        return myBookexamines;
    }

    public void addBookexamines(List<BookSyncData> val) {
        myBookexamines.addAll(val);
    }

    public List<BookSyncData> getBookmarks() {
        return myBookmarks;
    }

    public void addBookmarks(List<BookSyncData> val) {
        myBookmarks.addAll(val);
    }

    /**
     * Empties all four lists and sets the note, digest and mark counters to 0.
     */
    public void clear() {
        myBooknotes.clear();
        myBookdigests.clear();
        myBookexamines.clear();
        myBookmarks.clear();
        mySyncBookUSN.setBooknoteUSN(0);
        mySyncBookUSN.setBookdigestUSN(0);
        mySyncBookUSN.setBookmarkUSN(0);
    }

    @Override
    public String toString() {
        return "SyncBook{" +
                "mySyncBookUSN=" + mySyncBookUSN.toString() +
                '}';
    }
}
