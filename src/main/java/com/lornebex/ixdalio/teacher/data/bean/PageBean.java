/*
 * Holds paging state: the current index, first and last page flags, the page numbers on show, and
 * a total.
 */
package com.lornebex.ixdalio.teacher.data.bean;

import java.util.ArrayList;

public class PageBean {
    public int indexPage;
    public boolean isFirstPage;
    public boolean isLastPage;
    /**
     * Starts empty, and toString prints it through the list's own toString.
     */
    public ArrayList<Integer> pageNums = new ArrayList<>();
    public int total;

    @Override
    public String toString() {
        return "PageBean{indexPage=" + this.indexPage + ", isFirstPage=" + this.isFirstPage + ", isLastPage=" + this.isLastPage + ", pageNums=" + this.pageNums + ", total=" + this.total + '}';
    }
}
