/*
 * Serializable summary of a book pushed to a class, with its cover, author, word total, push time,
 * class size and completed count.
 */
package com.lornebex.ixdalio.teacher.data.bean;

import java.io.Serializable;

public class CompanyEvalReportBean implements Serializable {

    public String coverUrl;
    public int completeNum;
    public int contentsNum;
    public String author;
    public String bookName;
    public String bookId;
    public long sumWords;
    public String className;
    public long pushTime;
    public String classId;
    public int classNum;


}
