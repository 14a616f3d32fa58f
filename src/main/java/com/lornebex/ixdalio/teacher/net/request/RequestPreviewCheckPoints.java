/*
 * Request body for previewing companion reading checkpoints. Each constructor fixes type to SAVE
 * or EDIT. The save form carries the full schedule: begin time, book, weekly rate, push time,
 * speed and read count. The edit form carries only the book and the existing task id.
 */
package com.lornebex.ixdalio.teacher.net.request;

public class RequestPreviewCheckPoints {

    /**
     * 开始时间
     */
    public long beginTime;
    /**
     * 书籍id
     */
    public String bookId;
    /**
     * 每周推荐陪读次数
     */
    public int pushRate;

    /**
     * 引导时间
     */
    public long pushTime;
    /**
     * 阅读速度
     */
    public int readSpeed;

    /**
     * 阅读次数
     */
    public int readTimes;

    /**
     * 陪读id
     */
    public String companyReadTaskId;

    /**
     * edit 编辑, save 保存
     */
    public String type;

    /**
     * The two values written into type by the constructors below.
     */
    public static final String EDIT = "edit";
    public static final String SAVE = "save";

    /**
     * Save form: companyReadTaskId stays null, and type is SAVE.
     */
    public RequestPreviewCheckPoints(long beginTime, String bookId, int pushRate, long pushTime, int readSpeed, int readTimes) {
        this.beginTime = beginTime;
        this.bookId = bookId;
        this.pushRate = pushRate;
        this.pushTime = pushTime;
        this.readSpeed = readSpeed;
        this.readTimes = readTimes;
        this.type = SAVE;
    }

    /**
     * Edit form: the numeric fields all stay 0, and type is EDIT.
     */
    public RequestPreviewCheckPoints(String bookId, String companyReadTaskId) {
        this.bookId = bookId;
        this.companyReadTaskId = companyReadTaskId;
        this.type = EDIT;
    }
}
