/*
 * Holds the sync sequence counters for notes, digests, bookmarks, reading progress and shelf as a
 * LitePal entity, all starting at 0. Unlike DBLocalUsn, its Add methods change values only in
 * memory and never save, so a caller must persist the object explicitly.
 */
package com.lornebex.ixdalio.teacher.data.db;

import org.litepal.crud.LitePalSupport;

/**
 * 保存同步的书籍相关的Usn(本地Usn)
 */
public class DBSyncBookUSN extends LitePalSupport{

    /**
     * The fields are volatile, so a value written on one thread is visible to readers on other
     * threads.
     */
    protected volatile int myBooknoteUSN = 0;
    protected volatile int myBookdigestUSN = 0;
    protected volatile int myBookmarkUSN = 0;
    protected volatile int myBookprogressUSN = 0;
    protected volatile int myBookShelfUSN = 0;

    public int getBookShelfUSN() {
        return myBookShelfUSN;
    }

    public void setBookShelfUSN(int myBookShelfUSN) {
        this.myBookShelfUSN = myBookShelfUSN;
    }

    public int getBooknoteUSN() {
        return myBooknoteUSN;
    }

    public void setBooknoteUSN(int myBooknoteUSN) {
        this.myBooknoteUSN = myBooknoteUSN;
    }

    public int getBookdigestUSN() {
        return myBookdigestUSN;
    }

    public void setBookdigestUSN(int myBookdigestUSN) {
        this.myBookdigestUSN = myBookdigestUSN;
    }

    public int getBookmarkUSN() {
        return myBookmarkUSN;
    }

    public void setBookmarkUSN(int myBookmarkUSN) {
        this.myBookmarkUSN = myBookmarkUSN;
    }

    public int getBookprogressUSN() {
        return myBookprogressUSN;
    }

    public void setBookprogressUSN(int myBookprogressUSN) {
        this.myBookprogressUSN = myBookprogressUSN;
    }

    /**
     * Adds change to the shelf counter. Unlike the other Add methods it returns nothing, so
     * callers read the result through getBookShelfUSN.
     */
    public void setBookshelfUsnAdd(int change){
        myBookShelfUSN+=change;
    }
    public int setBookprogressUSNAdd(int change){
        myBookprogressUSN+=change;
        return myBookprogressUSN;
    }

    public int setBookmarkUSNAdd(int change){
        myBookmarkUSN+=change;
        return myBookmarkUSN;
    }

    public int setBooknoteUSNAdd(int change){
        myBooknoteUSN+=change;
        return myBooknoteUSN;
    }

    public int setBookdigestUSNAdd(int change){
        myBookdigestUSN+= change;
        return myBookdigestUSN;
    }
}
