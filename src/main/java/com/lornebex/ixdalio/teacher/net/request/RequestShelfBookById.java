/*
 * Request body asking for one shelf book for the current user, with order number and book usn.
 */
package com.lornebex.ixdalio.teacher.net.request;

import com.lornebex.ixdalio.teacher.consts.UserConfig;

public class RequestShelfBookById {
    /**
     * Field initializers run before the constructor body, so the current user is read at
     * construction. It must be non-null, or a NullPointerException is thrown.
     */
    public String userId = UserConfig.getCurrentUser().getUserId();//人id
    public String bookId; //书id
    public long myBookUsn;
    public int orderNo;

    public RequestShelfBookById(String bookId, int orderNo, long myBookUsn) {
        this.bookId = bookId;
        this.myBookUsn = myBookUsn;
        this.orderNo = orderNo;
    }
}
