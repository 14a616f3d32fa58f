/*
 * Wraps a list of shelf books. The no-argument constructor starts with an empty list, and the
 * other stores the list it is given as is.
 */
package com.lornebex.ixdalio.teacher.data.bean;

import java.util.ArrayList;
import java.util.List;

public class BookShelfListBean {
    public List<BookShelfBean> list=new ArrayList<>();

    public BookShelfListBean() {
    }

    public BookShelfListBean(List<BookShelfBean> list) {
        this.list = list;
    }
}
