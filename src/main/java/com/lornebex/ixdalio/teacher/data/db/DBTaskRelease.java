/*
 * Holds a task release draft as a LitePal entity. The chosen book, task text, target class ids,
 * time window and question data sit in public fields that callers read and write directly.
 */
package com.lornebex.ixdalio.teacher.data.db;

import org.litepal.crud.LitePalSupport;

public class DBTaskRelease extends LitePalSupport {
    public String book_cover;
    public String book_name;
    public String author;
    public int book_type;
    /**
     * book_id starts as an empty string, end_time as -1 and haveCondition as 1, so a new draft has
     * these values before any field is filled.
     */
    public String book_id = "";
    public String task_title;
    public String task_content;
    public String class_ids;
    public long start_time;
    public long end_time = -1;
    public String task_qus;
    public String user_id;
    public int task_type;
    public boolean existQu;
    public String book_url;
    public String book_content;
    public int haveCondition = 1;

    /**
     * Lists most fields but leaves out book_url, book_content and haveCondition.
     */
    @Override
    public String toString() {
        return "DBTaskRelease{" +
                "book_id='" + book_id + '\'' +
                ", book_cover='" + book_cover + '\'' +
                ", book_name='" + book_name + '\'' +
                ", author='" + author + '\'' +
                ", book_type='" + book_type + '\'' +
                ", task_title='" + task_title + '\'' +
                ", task_content='" + task_content + '\'' +
                ", class_ids='" + class_ids + '\'' +
                ", start_time=" + start_time +
                ", end_time=" + end_time +
                ", task_qus='" + task_qus + '\'' +
                ", user_id='" + user_id + '\'' +
                ", task_type=" + task_type +
                ", existQu=" + existQu +
                '}';
    }
}
