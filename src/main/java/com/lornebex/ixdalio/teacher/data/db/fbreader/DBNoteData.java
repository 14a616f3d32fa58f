/*
 * Holds one reader note as a LitePal row: extending LitePalSupport lets each instance be saved and
 * queried as a table record. The 25-argument constructor copies every value but normalises three
 * of them. A zero accessTime or modificationTime is replaced by creationTime, and a null
 * versionUid or one shorter than 10 characters is replaced by a random UUID string. The getters
 * and setters read and write the fields with no checks, so those three rules apply only at
 * construction; several fields are also public and can be assigned directly.
 */
package com.lornebex.ixdalio.teacher.data.db.fbreader;

import java.util.UUID;

import org.litepal.crud.LitePalSupport;

/**
 * 笔记表.
 */
public class DBNoteData extends LitePalSupport {
    //0未同步
    //1同步
    private int isSync;
    //视图生效时间
    public long accessTime;
    //图书表id
    private int fbBookId;
    //图书id
    public String bookId;
    //描述
    public String booknoteText;
    //描述类型
    public int booknoteType;
    public int char1;
    //新建时间
    public long creationTime;
    public int datatype;
    public int endChar;
    public int endParagraph;
    public int endWord;
    public String modelId;
    //修改时间
    public long modificationTime;
    //原文
    public String originalText;
    public int paragraph;
    public int styleId;
    //文件的uid
    public String uid;
    //用户id
    public String userId;
    public int usn;
    //不足10位时自动生成
    public String versionUid;
    //是否显示
    public int visible;
    //eink录音路径
    public String voiceEinkUrl;
    //本地录音路径
    public String voiceLocalUrl;
    public int word;


    /**
     * Arguments are positional and many share the int type, so swapping two of them (for example
     * endParagraph and endWord) still compiles and stores wrong values; keep the order exactly as
     * the fields are assigned below.
     */
    public DBNoteData(int isSync, long accessTime, int fbBookId, String bookId, String booknoteText,
                      int booknoteType, int char1, long creationTime, int datatype, int endChar,
                      int endParagraph, int endWord, String modelId, long modificationTime, String originalText,
                      int paragraph, int styleId, String uid, String userId, int usn,
                      String versionUid, int visible, String voiceEinkUrl, String voiceLocalUrl, int word) {
        this.isSync = isSync;
        // Zero means the time is unset: with accessTime 0 and creationTime 500 the stored
        // accessTime is 500; any nonzero value, even a negative one, is kept as given.
        if (accessTime == 0) {
            this.accessTime = creationTime;
        } else {
            this.accessTime = accessTime;
        }
        this.fbBookId = fbBookId;
        this.bookId = bookId;
        this.booknoteText = booknoteText;
        this.booknoteType = booknoteType;
        this.char1 = char1;
        this.creationTime = creationTime;
        this.datatype = datatype;
        this.endChar = endChar;
        this.endParagraph = endParagraph;
        this.endWord = endWord;
        this.modelId = modelId;
        // Same fallback as accessTime: modificationTime 0 with creationTime 500 stores 500, so a
        // new note reads as last modified when it was created.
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
        // Null or under 10 characters is regenerated: "abc" (3 characters) is replaced, while a
        // 10-character value is kept. UUID.randomUUID().toString() gives a 36-character string, so
        // after construction versionUid is never null or short, and two notes built from the same
        // short input get different values.
        if (versionUid == null || versionUid.length() < 10) {
            this.versionUid = UUID.randomUUID().toString();
        } else {
            this.versionUid = versionUid;
        }
        this.visible = visible;
        this.voiceEinkUrl = voiceEinkUrl;
        this.voiceLocalUrl = voiceLocalUrl;
        this.word = word;
    }

    public int getFbBookId() {
        return fbBookId;
    }

    public void setFbBookId(int fbBookId) {
        this.fbBookId = fbBookId;
    }

    public int getIsSync() {
        return isSync;
    }

    public void setIsSync(int isSync) {
        this.isSync = isSync;
    }

    public long getAccessTime() {
        return accessTime;
    }

    /**
     * Stores the value as is; unlike the constructor, 0 here does not fall back to creationTime.
     */
    public void setAccessTime(long accessTime) {
        this.accessTime = accessTime;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getBooknoteText() {
        return booknoteText;
    }

    public void setBooknoteText(String booknoteText) {
        this.booknoteText = booknoteText;
    }

    public int getBooknoteType() {
        return booknoteType;
    }

    public void setBooknoteType(int booknoteType) {
        this.booknoteType = booknoteType;
    }

    public int getChar1() {
        return char1;
    }

    public void setChar1(int char1) {
        this.char1 = char1;
    }

    public long getCreationTime() {
        return creationTime;
    }

    /**
     * Changing creationTime later does not update accessTime or modificationTime, even if the
     * constructor copied them from it.
     */
    public void setCreationTime(long creationTime) {
        this.creationTime = creationTime;
    }

    public int getDatatype() {
        return datatype;
    }

    public void setDatatype(int datatype) {
        this.datatype = datatype;
    }

    public int getEndChar() {
        return endChar;
    }

    public void setEndChar(int endChar) {
        this.endChar = endChar;
    }

    public int getEndParagraph() {
        return endParagraph;
    }

    public void setEndParagraph(int endParagraph) {
        this.endParagraph = endParagraph;
    }

    public int getEndWord() {
        return endWord;
    }

    public void setEndWord(int endWord) {
        this.endWord = endWord;
    }

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public long getModificationTime() {
        return modificationTime;
    }

    /**
     * No fallback here: 0 is stored as is.
     */
    public void setModificationTime(long modificationTime) {
        this.modificationTime = modificationTime;
    }

    public String getOriginalText() {
        return originalText;
    }

    public void setOriginalText(String originalText) {
        this.originalText = originalText;
    }

    public int getParagraph() {
        return paragraph;
    }

    public void setParagraph(int paragraph) {
        this.paragraph = paragraph;
    }

    public int getStyleId() {
        return styleId;
    }

    public void setStyleId(int styleId) {
        this.styleId = styleId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getUsn() {
        return usn;
    }

    public void setUsn(int usn) {
        this.usn = usn;
    }

    public String getVersionUid() {
        return versionUid;
    }

    /**
     * No null or length check, so this can put back a null or short value that the constructor
     * would have replaced.
     */
    public void setVersionUid(String versionUid) {
        this.versionUid = versionUid;
    }

    public int getVisible() {
        return visible;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

    public String getVoiceEinkUrl() {
        return voiceEinkUrl;
    }

    public void setVoiceEinkUrl(String voiceEinkUrl) {
        this.voiceEinkUrl = voiceEinkUrl;
    }

    public String getVoiceLocalUrl() {
        return voiceLocalUrl;
    }

    public void setVoiceLocalUrl(String voiceLocalUrl) {
        this.voiceLocalUrl = voiceLocalUrl;
    }

    public int getWord() {
        return word;
    }

    public void setWord(int word) {
        this.word = word;
    }
}
