/*
 * Saves an unpublished work review locally through LitePal as public id, star and comment columns.
 * The star count is stored as text.
 */
package com.lornebex.ixdalio.teacher.data.db;

import org.litepal.crud.LitePalSupport;

/**
 * 未发布的作业点评草稿，每个作业（work_id）最多一条
 */
public class DBWorkComment extends LitePalSupport {
    public String work_id;//作业id
    public String star_num;//星级
    public String comment;//评语

    public DBWorkComment() {
    }

    public DBWorkComment(String work_id, String star_num, String comment) {
        this.work_id = work_id;
        this.star_num = star_num;
        this.comment = comment;
    }
}
