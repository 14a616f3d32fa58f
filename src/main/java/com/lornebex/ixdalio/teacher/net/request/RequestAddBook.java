package com.lornebex.ixdalio.teacher.net.request;

import com.lornebex.ixdalio.teacher.consts.UserConfig;

/**
 * 加入书架（与 RequestUpdateBookShelf 同一接口，以 bookType 区分）
 */
public class RequestAddBook {

    public String bookId;//书id（听书为 audioListenId）
    /**
     * 1单本 2听力
     */
    public int bookType;
    //原书id
    public String originBookId;
    public String createUserId;//人id

    /**
     * Reads createUserId from the current user.
     */
    public RequestAddBook(String bookId, int bookType, String originBookId) {
        this.bookId = bookId;
        this.bookType = bookType;
        this.originBookId = originBookId;
        // The user id is captured when the object is built, so build it after login; a later
        // change of user does not update it.
        this.createUserId = UserConfig.getCurrentUser().userId;
    }

    public String getBookId() {
        return bookId;
    }

    public String getOriginBookId() {
        return originBookId;
    }
}
