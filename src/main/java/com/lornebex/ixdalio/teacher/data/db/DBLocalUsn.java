/*
 * Keeps one LitePal row per user holding update sequence counters, one for each kind of book data:
 * digests, bookmarks, notes, shelf, PDF progress and reading progress. Each Add method bumps one
 * counter in memory, writes the whole row back matched on userId, and returns the new value. The
 * plain setters only change the object and need a separate save.
 */
package com.lornebex.ixdalio.teacher.data.db;

import org.litepal.crud.LitePalSupport;

/**
 * 本地用户usn
 */
public class DBLocalUsn extends LitePalSupport {
    private String userId;

    /**
     * 笔记类
     **/
    private int bookDigestUsn;
    private int bookMarkUsn;
    private int bookNoteUsn;
    private int myBookUsn;
    private int pdfReadProgressUsn;
    /**
     * 阅读进度
     */
    private int bookReadProgressUsn;

    /**
     * Every counter begins at 1, not 0, so a fresh record already reads 1 before any change.
     */
    public DBLocalUsn(String userId) {
        this.userId = userId;
        bookDigestUsn = 1;
        bookMarkUsn = 1;
        bookNoteUsn = 1;
        myBookUsn = 1;
        pdfReadProgressUsn = 1;
        bookReadProgressUsn = 1;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public int getPdfReadProgressUsn() {
        return pdfReadProgressUsn;
    }

    /**
     * pdfReadProgressUsn has no Add method, so it changes only through this setter followed by a
     * separate save.
     */
    public void setPdfReadProgressUsn(int pdfReadProgressUsn) {
        this.pdfReadProgressUsn = pdfReadProgressUsn;
    }

    @Override
    public String toString() {
        return "DBLocalUsn{" +
                "userId='" + userId + '\'' +
                ", bookDigestUsn=" + bookDigestUsn +
                ", bookMarkUsn=" + bookMarkUsn +
                ", bookNoteUsn=" + bookNoteUsn +
                ", myBookUsn=" + myBookUsn +
                ", pdfReadProgressUsn=" + pdfReadProgressUsn +
                ", bookReadProgressUsn=" + bookReadProgressUsn +
                '}';
    }

    /**
     * 更新书架usn值
     */
    public int updateBookshelfUsnAdd(int change){
        // Adds change to the shelf counter first, then calls LitePal saveOrUpdate with condition
        // userId=?, which updates this user's row or inserts one if none matches. For example, a
        // counter of 1 plus a change of 2 stores and returns 3. A negative change lowers the
        // counter.
        myBookUsn += change;
        saveOrUpdate("userId=?",  userId);
        return myBookUsn;
    }

    /**
     * 更新笔记usn值
     */
    public int setBooknoteUSNAdd(int change){
        bookNoteUsn += change;
        saveOrUpdate("userId=?",  userId);
        return bookNoteUsn;
    }
    /**
     * 更新笔记摘录usn值
     */
    public int setBookdigestUSNAdd(int change){
        bookDigestUsn += change;
        saveOrUpdate("userId=?",  userId);
        return bookDigestUsn;
    }

    /**
     * Uses the same increment-then-save sequence as the other Add methods, applied to the bookmark
     * counter.
     */
    public int  setBookmarkUSNAdd(int change){
        bookMarkUsn += change;
        saveOrUpdate("userId=?",  userId);
        return bookMarkUsn;
    }

    /**
     * 更新阅读进度usn值
     */
    public int  setBookprogressUSNAdd(int change){
        bookReadProgressUsn += change;
        saveOrUpdate("userId=?",  userId);
        return bookReadProgressUsn;
    }
}
