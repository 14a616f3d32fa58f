/*
 * Holds book data listed for exams: ids, name, author, cover, summary, publisher, chapter count,
 * read count and sale price.
 */
package com.lornebex.ixdalio.teacher.data.bean;

/**
 * desc   : 考试
 */

public class TestBookBean {
    public String audioListenId;

    public String author;

    public String bookName;

    public String coverUrl;

    public String id;
    public String contentAbstract;

    public String publisher;

    public int chapterCnt;

    public int readNum;

    public int eSalePrice;

}
