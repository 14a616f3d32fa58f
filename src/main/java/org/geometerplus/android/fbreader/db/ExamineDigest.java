package org.geometerplus.android.fbreader.db;

/**
 * Plain holder for an excerpt tied to a question; not a stored table of its own.
 */
public class ExamineDigest {

    public String bookdigestText;//摘录内容
    public String bookId;
    public String modelId;//模型id
    public String uid;
    /**
     * Start and end positions use paragraph, word and character indexes, as in a reading position.
     */
    public int visible;
    public int paragraph;//段落id
    public int word;//单词id
    public int char1;//字符id
    public int endParagraph;//结束段落
    public int endWord;//结束单词
    public int endChar;//结束字符id
    public String originalText;//原文


}
