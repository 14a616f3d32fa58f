/*
 * A LitePal-persisted question of a book examination, with its text, order, chapter, multi-choice
 * flag and list of options. Fields marked @Column(ignore = true) are the excerpt, the answer state
 * and the linked BookExamine; they live only in memory and are not stored. The five-argument
 * constructor builds a question with empty ids, an empty research dimension and chapter 1. The
 * empty constructor leaves every field except optionList at its default. isChapterEnd defers to
 * the attached examine object.
 */
package org.geometerplus.android.fbreader.db;

import java.util.ArrayList;
import java.util.List;

import org.geometerplus.fbreader.book.BookExamine;
import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class ExamineQuestion extends LitePalSupport {
    /**
     * The column is unique and has a database default of "unknown", so two saved rows cannot share
     * a questionId; the five-argument constructor sets the id to "".
     */
    @Column(defaultValue = "unknown", unique = true)
    public String questionId;
    public String digestId;
    public String bookId;
    public String chapterName;
    public int chapterNo;
    public String content;
    public int isChoices;
    public int orderNo;
    public String researchDimension;
    @Column(ignore = true)
    public ExamineDigest bookDigests;//摘录的内容
    /**
     * Not marked ignore, so LitePal maps this list as an association with ExamineQuestionOption,
     * whose question field is the other side. It starts as an empty list, but the constructor and
     * setOptionList store whatever list they are given, including null.
     */
    public List<ExamineQuestionOption> optionList = new ArrayList<ExamineQuestionOption>();//选项列表
    @Column(ignore = true)//后台不关联
    private ExamineAnswer answer;//作答相关参数

    @Column(ignore = true)
    private BookExamine examine;


    public ExamineQuestion(String content,int isChoices,int orderNo,List<ExamineQuestionOption> optionList,ExamineAnswer answer){
        this.questionId = "";
        this.digestId = "";
        this.bookId = "";
        this.chapterName = "";
        this.chapterNo = 1;
        this.content = content;
        this.isChoices = isChoices;
        this.orderNo = orderNo;
        this.researchDimension = "";
        this.optionList = optionList;
        this.answer = answer;

    }

    public ExamineQuestion() {

    }

    public ExamineAnswer getAnswer() {
        return answer;
    }

    public void setAnswer(ExamineAnswer answer) {
        this.answer = answer;
    }

    public BookExamine getExamine() {
        return examine;
    }

    public void setExamine(BookExamine examine) {
        this.examine = examine;
    }

    public List<ExamineQuestionOption> getOptionList() {
        return optionList;
    }

    public void setOptionList(List<ExamineQuestionOption> optionList) {
        this.optionList = optionList;
    }

    public ExamineDigest getBookDigests() {
        return bookDigests;
    }

    public void setBookDigests(ExamineDigest bookDigests) {
        this.bookDigests = bookDigests;
    }


    /**
     * 是否可选多个答案
     * @return true：是  false：否
     */
    public boolean isMuliteChoices(){
        // Only isChoices == 1 means several answers may be chosen; 0 or any other value means a
        // single answer.
        return isChoices==1;
    }

    /**
     * Returns false while no BookExamine is attached, which includes every question just read from
     * the database, because examine is not stored.
     */
    public boolean isChapterEnd(){
        if(examine!=null){
            return examine.isChapterEnd();
        }
        return false;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getDigestId() {
        return digestId;
    }

    public void setDigestId(String digestId) {
        this.digestId = digestId;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public int getChapterNo() {
        return chapterNo;
    }

    public void setChapterNo(int chapterNo) {
        this.chapterNo = chapterNo;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getIsChoices() {
        return isChoices;
    }

    public void setIsChoices(int isChoices) {
        this.isChoices = isChoices;
    }

    public int getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(int orderNo) {
        this.orderNo = orderNo;
    }

    public String getResearchDimension() {
        return researchDimension;
    }

    public void setResearchDimension(String researchDimension) {
        this.researchDimension = researchDimension;
    }
}
