/*
 * Request body for creating a reading task: begin and end time, book, classes, creator, reaction
 * flag, question ids, content, title, type and a constraint code. The ten-argument constructor
 * sets the constraint to 0. The eleven-argument one takes it explicitly. id is never set by a
 * constructor, only through setId. Every field also has a plain getter and setter.
 */
package com.lornebex.ixdalio.teacher.net.request;

public class RequestTaskCreate {

    private String beginTime;
    private String endTime;
    private String bookInfoId;
    /**
     * Several classes travel packed in one string, not as a list.
     */
    private String classIds;
    private String createUserId;
    private int ifReaction;
    /**
     * Question ids also travel packed in one string.
     */
    private String questionIds;
    private String taskContent;
    private String taskTitle;
    private int type;
    /**
     * Stays null unless setId is called after construction.
     */
    private String id;
    /**
     * 作业约束（开放性题目/知识点归纳）
     */
    private int taskConstraints;

    /**
     * All strings null and all ints 0; setters must fill the request.
     */
    public RequestTaskCreate() {
    }

    /**
     * For callers that do not pick a constraint; taskConstraints is written as 0.
     */
    public RequestTaskCreate(String beginTime, String endTime, String bookInfoId, String classIds, String createUserId, int ifReaction, String questionIds, String taskContent, String taskTitle, int type) {
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.bookInfoId = bookInfoId;
        this.classIds = classIds;
        this.createUserId = createUserId;
        this.ifReaction = ifReaction;
        this.questionIds = questionIds;
        this.taskContent = taskContent;
        this.taskTitle = taskTitle;
        this.type = type;
        // Sets the same value Java already gives an unassigned int field.
        this.taskConstraints = 0;
    }

    /**
     * Same as the ten-argument form, but taskConstraints comes from the caller.
     */
    public RequestTaskCreate(String beginTime, String endTime, String bookInfoId, String classIds, String createUserId, int ifReaction, String questionIds, String taskContent, String taskTitle, int type, int taskConstraints) {
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.bookInfoId = bookInfoId;
        this.classIds = classIds;
        this.createUserId = createUserId;
        this.ifReaction = ifReaction;
        this.questionIds = questionIds;
        this.taskContent = taskContent;
        this.taskTitle = taskTitle;
        this.type = type;
        this.taskConstraints = taskConstraints;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getBookInfoId() {
        return bookInfoId;
    }

    public void setBookInfoId(String bookInfoId) {
        this.bookInfoId = bookInfoId;
    }

    public String getClassIds() {
        return classIds;
    }

    public void setClassIds(String classIds) {
        this.classIds = classIds;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public int getIfReaction() {
        return ifReaction;
    }

    public void setIfReaction(int ifReaction) {
        this.ifReaction = ifReaction;
    }

    public String getQuestionIds() {
        return questionIds;
    }

    public void setQuestionIds(String questionIds) {
        this.questionIds = questionIds;
    }

    public String getTaskContent() {
        return taskContent;
    }

    public void setTaskContent(String taskContent) {
        this.taskContent = taskContent;
    }

    public String getTaskTitle() {
        return taskTitle;
    }

    public void setTaskTitle(String taskTitle) {
        this.taskTitle = taskTitle;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Only source of id besides reflection.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getTaskConstraints() {
        return taskConstraints;
    }

    /**
     * Overrides whatever a constructor chose, including the 0 default.
     */
    public void setTaskConstraints(int taskConstraints) {
        this.taskConstraints = taskConstraints;
    }
}
