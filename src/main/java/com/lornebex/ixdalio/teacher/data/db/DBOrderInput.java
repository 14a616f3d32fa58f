/*
 * Keeps a paper-book order form draft in the local LitePal database, one row per user and book.
 * Each field maps to a column. userId can only be written here, so it must be set before saving
 * for the row to belong to a user.
 */
package com.lornebex.ixdalio.teacher.data.db;

import org.litepal.crud.LitePalSupport;

/**
 * 纸质书订购信息草稿，每个用户每本书一条
 */
public class DBOrderInput extends LitePalSupport {
    private String userId;
    private String bookId;
    private String name;//收货人
    private String phone;
    private String area;//所在地区
    private String address;//详细地址
    private String email;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    /**
     * The address column is read and written through the getAdderss and setAdderss pair, so
     * callers must use those names. The column itself stays address.
     */
    public String getAdderss() {
        return address;
    }

    public void setAdderss(String address) {
        this.address = address;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
