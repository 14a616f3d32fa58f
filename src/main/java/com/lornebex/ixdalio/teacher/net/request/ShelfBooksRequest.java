/*
 * Builds the body for syncing a user's bookshelf. It sends the last known update sequence number
 * for each synced data kind: shelf books, read progress, notes, marks, digests and PDF progress.
 * The constructor looks up the user's DBLocalUsn row through LitePal and copies the six counters
 * from it into public fields. If no row exists, it uses a fresh DBLocalUsn built for that user.
 * Setters let a caller override any counter before sending.
 */
package com.lornebex.ixdalio.teacher.net.request;

import android.util.Log;

import com.lornebex.ixdalio.teacher.data.db.DBLocalUsn;

import org.litepal.LitePal;

public class ShelfBooksRequest {
    /**
     * Each counter is an int copied at construction, so later database changes are not reflected.
     */
    public int myBookUsn;
    public int bookReadProgressUsn;
    public int bookNoteUsn;
    public int bookMarkUsn;
    public int bookDigestUsn;
    public int pdfReadProgressUsn;
    public String userId;

    /**
     * Runs a synchronous database query, so building this request does database I/O on the calling
     * thread.
     */
    public ShelfBooksRequest(String userId) {
        // Start time for the query duration logged below.
        long current = System.currentTimeMillis();
        this.userId = userId;
        // Takes the first row whose userId matches. Extra rows for the same user are ignored.
        DBLocalUsn dbLocalUsn = LitePal.where("userId=?", userId).findFirst(DBLocalUsn.class);
        // With no stored row, the counters come from a new in-memory DBLocalUsn. That object is
        // not saved here.
        if (dbLocalUsn == null) {
            dbLocalUsn = new DBLocalUsn(userId);
        }
        myBookUsn = dbLocalUsn.getMyBookUsn();
        bookReadProgressUsn = dbLocalUsn.getBookReadProgressUsn();
        bookNoteUsn = dbLocalUsn.getBookNoteUsn();
        bookMarkUsn = dbLocalUsn.getBookMarkUsn();
        bookDigestUsn = dbLocalUsn.getBookDigestUsn();
        pdfReadProgressUsn = dbLocalUsn.getPdfReadProgressUsn();
        // Logs the time between entering the constructor and copying the counters, in
        // milliseconds.
        Log.e("test", "查询usn耗时:" + (System.currentTimeMillis() - current));
    }

    public int getBookDigestUsn() {
        return bookDigestUsn;
    }

    public void setBookDigestUsn(int bookDigestUsn) {
        this.bookDigestUsn = bookDigestUsn;
    }

    public int getBookMarkUsn() {
        return bookMarkUsn;
    }

    public void setBookMarkUsn(int bookMarkUsn) {
        this.bookMarkUsn = bookMarkUsn;
    }

    public int getBookNoteUsn() {
        return bookNoteUsn;
    }

    public void setBookNoteUsn(int bookNoteUsn) {
        this.bookNoteUsn = bookNoteUsn;
    }

    public int getBookReadProgressUsn() {
        return bookReadProgressUsn;
    }

    public void setBookReadProgressUsn(int bookReadProgressUsn) {
        this.bookReadProgressUsn = bookReadProgressUsn;
    }

    public int getMyBookUsn() {
        return myBookUsn;
    }

    public void setMyBookUsn(int myBookUsn) {
        this.myBookUsn = myBookUsn;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Changes only the field; the counters still reflect the user given to the constructor.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getPdfReadProgressUsn() {
        return pdfReadProgressUsn;
    }

    public void setPdfReadProgressUsn(int pdfReadProgressUsn) {
        this.pdfReadProgressUsn = pdfReadProgressUsn;
    }
}
