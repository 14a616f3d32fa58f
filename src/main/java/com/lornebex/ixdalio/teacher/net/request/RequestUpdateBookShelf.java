/*
 * Request body that changes a bookshelf entry's status, order and usn. The three constructors
 * differ in how they fill the creator and originBookId.
 */
package com.lornebex.ixdalio.teacher.net.request;

import android.text.TextUtils;

import com.lornebex.ixdalio.teacher.consts.UserConfig;

public class RequestUpdateBookShelf {

    public int orderNo;
    public int status;
    public long usn;

    /**
     * Differs from myBookId, which names the shelf entry, not the book.
     */
    public String bookId;//书id
    public String createUserId;//人id
    public String myBookId;

    //如果是附目录书就加上原书id 其他不加
    private String originBookId = "";

    /**
     * createUserId comes from the current user, which must be non-null. orderNo and usn stay 0,
     * and originBookId stays "".
     */
    public RequestUpdateBookShelf(String bookId, String myBookId, int status) {
        this.bookId = bookId;
        this.createUserId = UserConfig.getCurrentUser().userId;
        this.myBookId = myBookId;
        this.status = status;
    }

    /**
     * Caller supplies the creator, order and usn; originBookId keeps "".
     */
    public RequestUpdateBookShelf(String bookId, String createUserId, String myBookId, int orderNo, int status, long usn) {
        this.bookId = bookId;
        this.createUserId = createUserId;
        this.myBookId = myBookId;
        this.orderNo = orderNo;
        this.status = status;
        this.usn = usn;
    }

    /**
     * Like the six-argument form, but always fills originBookId.
     */
    public RequestUpdateBookShelf(String bookId, String createUserId, String myBookId, int orderNo, int status, long usn, String originBookId) {
        this.bookId = bookId;
        this.createUserId = createUserId;
        this.myBookId = myBookId;
        this.orderNo = orderNo;
        this.status = status;
        this.usn = usn;
        // TextUtils.isEmpty is true for null or "". For example, bookId "b1" with originBookId
        // null stores "b1"; with "b0" it stores "b0".
        if (TextUtils.isEmpty(originBookId) ){
            this.originBookId = bookId;
        } else {
            this.originBookId = originBookId;
        }
    }


}
