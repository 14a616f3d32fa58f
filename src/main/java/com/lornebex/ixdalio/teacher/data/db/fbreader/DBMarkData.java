/*
 * Holds one bookmark for a book as a LitePal row. It mirrors the digest entity field for field,
 * except that its text lives in bookmarkText. DBUtils.saveMarks flags each row synced and upserts
 * it by uid, and DBUtils.syncDataToFBReader reads the public fields to build BookSyncData. The
 * all-args constructor fills zero times from creationTime and replaces a missing or short
 * versionUid with a random UUID.
 */
package com.lornebex.ixdalio.teacher.data.db.fbreader;

import java.util.UUID;

import org.litepal.crud.LitePalSupport;

/**
 * Description 本类用于存放指定书的书签实体类
 */

public class DBMarkData extends LitePalSupport {

    /**是否是同步过的数据*/
    private int isSync;

    public int getIsSync() {
        return isSync;
    }

    /**
     * DBUtils.saveMarks sets this to 1 on every bookmark it saves.
     */
    public void setIsSync(int isSync) {
        this.isSync = isSync;
    }

    /**
     * Parameters are in the same order as the digest entity's constructor, with bookmarkText in
     * place of the digest text. Neighbouring ints such as endChar, endParagraph and endWord mean
     * that arguments swapped by position still compile.
     */
    public DBMarkData(int isSync,long accessTime,int fbBookId,String bookId,String bookmarkText,int booknoteType,int char1,long creationTime,int datatype,int endChar,int endParagraph,int endWord,String modelId,long modificationTime,String originalText,int paragraph,int styleId,String uid,String userId,int usn,String versionUid,int visible,String voiceEinkUrl,String voiceLocalUrl,int word){
        this.isSync = isSync;
        // A zero accessTime falls back to creationTime; for example, accessTime 0 with
        // creationTime 5000 stores 5000.
        if (accessTime == 0) {
            this.accessTime = creationTime;
        } else {
            this.accessTime = accessTime;
        }
        // A null or short argument is replaced with a new UUID here, so the assignment further
        // down keeps this generated value.
        if (versionUid == null || versionUid.length() < 10) {
            versionUid = UUID.randomUUID().toString();
        }
        this.fbBookId = fbBookId;
        this.bookId = bookId;
        this.bookmarkText = bookmarkText;
        this.booknoteType = booknoteType;
        this.char1 = char1;
        this.creationTime = creationTime;
        this.datatype = datatype;
        this.endChar = endChar;
        this.endParagraph = endParagraph;
        this.endWord = endWord;
        this.modelId = modelId;
        // A zero modificationTime also falls back to creationTime, so a bookmark that has never
        // been edited shows its creation time.
        if (modificationTime == 0) {
            this.modificationTime = creationTime;
        } else {
            this.modificationTime = modificationTime;
        }
        this.originalText = originalText;
        this.paragraph = paragraph;
        this.styleId = styleId;
        this.uid = uid;
        this.userId = userId;
        this.usn = usn;
        if (versionUid != null && versionUid.length() >= 10){
            this.versionUid = versionUid;
        }else {
            this.versionUid = UUID.randomUUID().toString();
        }
        this.visible = visible;
        this.voiceEinkUrl = voiceEinkUrl;
        this.voiceLocalUrl = voiceLocalUrl;
        this.word = word;
    }
    /**
     * Equals creationTime when the constructor receives zero.
     */
    public long accessTime;

    public long getAccessTime() {
        return accessTime;
    }

    public void setAccessTime(long accessTime) {
        this.accessTime = accessTime;
    }

    /**
     * Only stored and exposed through its accessors; DBUtils does not pass it on to FBReader.
     */
    private int fbBookId;

    public int getFbBookId() {
        return fbBookId;
    }

    public void setFbBookId(int fbBookId) {
        this.fbBookId = fbBookId;
    }

    /**书籍id*/
    public String bookId;

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    /**书签内容*/
    public String bookmarkText;
    public String getBookmarkText() {
        return bookmarkText;
    }
    /**
     * DBUtils puts this text into the same BookSyncData slot that notes fill with booknoteText.
     */
    public void setBookmarkText(String bookmarkText) {
        this.bookmarkText = bookmarkText;
    }

    public int booknoteType;

    public int getBooknoteType() {
        return booknoteType;
    }

    public void setBooknoteType(int booknoteType) {
        this.booknoteType = booknoteType;
    }

    /**
     * Passed to BookSyncData right after word and before endParagraph, as the last part of the
     * start position.
     */
    public int char1;

    public int getChar1() {
        return char1;
    }

    public void setChar1(int char1) {
        this.char1 = char1;
    }

    /**创建书签的时间毫秒值*/
    public long creationTime;

    public long getCreationTime() {
        return creationTime;
    }

    /**
     * Changing this later does not adjust accessTime or modificationTime, even if the constructor
     * derived them from it.
     */
    public void setCreationTime(long creationTime) {
        this.creationTime = creationTime;
    }

    /**
     * Used as an index into BookSyncData.DataTypes.values(), so it must be a valid ordinal or the
     * conversion throws.
     */
    public int datatype;

    public int getDatatype() {
        return datatype;
    }

    public void setDatatype(int datatype) {
        this.datatype = datatype;
    }

    public int endChar;

    public int getEndChar() {
        return endChar;
    }

    public void setEndChar(int endChar) {
        this.endChar = endChar;
    }

    public int endParagraph;

    public int getEndParagraph() {
        return endParagraph;
    }

    public void setEndParagraph(int endParagraph) {
        this.endParagraph = endParagraph;
    }

    public int endWord;

    public int getEndWord() {
        return endWord;
    }

    public void setEndWord(int endWord) {
        this.endWord = endWord;
    }

    public String modelId;

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    /**修改书签的时间毫秒值*/
    public long modificationTime;

    public long getModificationTime() {
        return modificationTime;
    }

    public void setModificationTime(long modificationTime) {
        this.modificationTime = modificationTime;
    }

    public String originalText;

    public String getOriginalText() {
        return originalText;
    }

    public void setOriginalText(String originalText) {
        this.originalText = originalText;
    }

    public int paragraph;

    public int getParagraph() {
        return paragraph;
    }

    public void setParagraph(int paragraph) {
        this.paragraph = paragraph;
    }

    public int styleId;

    public int getStyleId() {
        return styleId;
    }

    public void setStyleId(int styleId) {
        this.styleId = styleId;
    }

    /**书签的唯一ID*/
    public String uid;

    public String getUid() {
        return uid;
    }

    /**
     * DBUtils.saveMarks upserts on uid, so changing it makes the next save update a different row
     * or insert a new one.
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    /**创建用户Id*/
    public String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int usn;

    /**
     * DBUtils.syncDataToFBReader reads bookmarks back in ascending order of this value.
     */
    public int getUsn() {
        return usn;
    }

    public void setUsn(int usn) {
        this.usn = usn;
    }

    /**书签版本的UID*/
    public String versionUid;
    public String getVersionUid() {
        return versionUid;
    }
    /**
     * Unlike the constructor, this setter has no length check, so a null or short id can still be
     * stored.
     */
    public void setVersionUid(String versionUid) {
        this.versionUid = versionUid;
    }

    /**是否是可见数据*/
    public int visible;

    public int getVisible() {
        return visible;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

    public String voiceEinkUrl;

    public String getVoiceEinkUrl() {
        return voiceEinkUrl;
    }

    public void setVoiceEinkUrl(String voiceEinkUrl) {
        this.voiceEinkUrl = voiceEinkUrl;
    }

    public String voiceLocalUrl;

    public String getVoiceLocalUrl() {
        return voiceLocalUrl;
    }

    public void setVoiceLocalUrl(String voiceLocalUrl) {
        this.voiceLocalUrl = voiceLocalUrl;
    }

    public int word;

    public int getWord() {
        return word;
    }

    public void setWord(int word) {
        this.word = word;
    }
}
