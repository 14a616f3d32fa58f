/*
 * Request body for reviewing a piece of work. grade carries the star count as text; for example, 3
 * stars is sent as "3". comment and id can still be changed after construction.
 */
package com.lornebex.ixdalio.teacher.net.request;

/**
 * 作业点评：评语、星级和作业id
 */
public class RequestTaskComment {
    private String comment;
    /**
     * 星级，整数的文字形式
     */
    private String grade;
    private String id;//作业id

    public RequestTaskComment(String comment, String grade, String id) {
        this.comment = comment;
        this.grade = grade;
        this.id = id;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getGrade() {
        return grade;
    }

    public void setId(String id) {
        this.id = id;
    }
}
