/*
 * A LitePal-persisted state of one reading task for a book and user. It holds a stage number
 * progressNo, a deadline endTime, a rank, display texts and medal images. Three checks each
 * combine a progressNo range with DateUtils.validDate(endTime) to decide which answers may be
 * submitted: 4 to 6, 8 to 10, or exactly 8. updateContent overwrites the server-supplied fields in
 * one call and leaves bookInfoId, userId, bookType and the medal images unchanged.
 */
package org.geometerplus.android.fbreader.db;

import org.geometerplus.android.fbreader.bookexamine.util.DateUtils;
import org.litepal.crud.LitePalSupport;

public class BookReadTask extends LitePalSupport {
    private String bookInfoId;
    private String userId;
    private int bookType;
    private String content;
    private int discussTaskNum;
    private String endTime;
    private boolean ifChoose;
    private String message;
    private String fairyName;
    private boolean pop;
    /**
     * Starting at 0 puts a new task outside every range the three checks accept, so nothing can be
     * submitted until updateContent or setProgressNo moves it.
     */
    private int progressNo=0;
    /**
     * Both medal image fields default to "" rather than null, so reading them before they are set
     * returns an empty string.
     */
    private String medalImage="";//勋章图片
    private String medalBackImage="";
    private int rankNo;
    private String taskId;//任务ID


    public String getBookInfoId() {
        return bookInfoId;
    }

    public void setBookInfoId(String bookInfoId) {
        this.bookInfoId = bookInfoId;
    }

    public int getBookType() {
        return bookType;
    }

    public void setBookType(int bookType) {
        this.bookType = bookType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getDiscussTaskNum() {
        return discussTaskNum;
    }

    public void setDiscussTaskNum(int discussTaskNum) {
        this.discussTaskNum = discussTaskNum;
    }


    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getFairyName() {
        return fairyName;
    }

    public void setFairyName(String fairyName) {
        this.fairyName = fairyName;
    }

    public boolean isIfChoose() {
        return ifChoose;
    }

    public void setIfChoose(boolean ifChoose) {
        this.ifChoose = ifChoose;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isPop() {
        return pop;
    }

    public void setPop(boolean pop) {
        this.pop = pop;
    }

    public int getProgressNo() {
        return progressNo;
    }

    public void setProgressNo(int progressNo) {
        this.progressNo = progressNo;
    }

    public int getRankNo() {
        return rankNo;
    }

    public void setRankNo(int rankNo) {
        this.rankNo = rankNo;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * 是否可提交读答略任务答案
     */
    public boolean isThroughTask(){
        // Both bounds are inclusive. Example: progressNo 5 with an endTime that validDate accepts
        // gives true; progressNo 7 gives false whatever the date.
        return progressNo >= 4 && progressNo <= 6 && DateUtils.validDate(endTime);
    }

    /**
     * 是否可提交深读任务答案
     */
    public boolean isIntensiveTask(){
        // The range 8 to 10 is inclusive and contains the single stage canSubmitAnswer accepts, so
        // whenever canSubmitAnswer is true this check is too.
        return progressNo >= 8 && progressNo <= 10 && DateUtils.validDate(endTime);
    }

    /**
     * 是否可提交读讨答案
     */
    public boolean canSubmitAnswer(){
        // The narrowest check: it accepts stage 8 only, and still needs validDate(endTime) to
        // pass.
        return progressNo == 8 && DateUtils.validDate(endTime);
    }

    /**
     * Several parameters share the type String or int, so arguments passed in the wrong order
     * still compile and are stored in the wrong fields.
     */
    public void updateContent(String content,int discussTaskNum,String endTime,boolean ifChoose,String message,
                              String fairyName,boolean pop,int progressNo,int rankNo,String taskId){
        this.content = content;
        this.discussTaskNum = discussTaskNum;
        this.endTime = endTime;
        this.ifChoose = ifChoose;
        this.message = message;
        this.fairyName = fairyName;
        this.pop = pop;
        this.progressNo = progressNo;
        this.rankNo = rankNo;
        this.taskId = taskId;
    }

    public String getMedalImage() {
        return medalImage;
    }

    public void setMedalImage(String medalImage) {
        this.medalImage = medalImage;
    }

    public String getMedalBackImage() {
        return medalBackImage;
    }

    public void setMedalBackImage(String medalBackImage) {
        this.medalBackImage = medalBackImage;
    }

    @Override
    public String toString() {
        // The output leaves out medalImage and medalBackImage.
        return "BookReadTask{" +
                "bookInfoId='" + bookInfoId + '\'' +
                ", userId='" + userId + '\'' +
                ", bookType=" + bookType +
                ", content='" + content + '\'' +
                ", discussTaskNum=" + discussTaskNum +
                ", endTime='" + endTime + '\'' +
                ", ifChoose=" + ifChoose +
                ", message='" + message + '\'' +
                ", fairyName='" + fairyName + '\'' +
                ", pop=" + pop +
                ", progressNo=" + progressNo +
                ", rankNo=" + rankNo +
                ", taskId='" + taskId + '\'' +
                '}';
    }
}
