/*
 * Holds the display fields of one book order, with the price kept as text rather than a number.
 */
package com.lornebex.ixdalio.teacher.data.bean;

public class OrderListBean {
    public String author;
    public String bookName;
    public String coverUrl;
    public String orderId;
    public String price;
    public String publisher;
}
