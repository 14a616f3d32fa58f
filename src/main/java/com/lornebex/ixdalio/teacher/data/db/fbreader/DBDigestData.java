/*
 * Holds one highlight or annotation for a book as a LitePal row. DBUtils.saveDigests flags it
 * synced and upserts it by uid, and DBUtils.syncDataToFBReader reads its public fields directly to
 * build BookSyncData for FBReader. The all-args constructor fills zero times from creationTime and
 * replaces a missing or short versionUid with a random UUID. The getters and setters apply none of
 * those checks.
 */
package com.lornebex.ixdalio.teacher.data.db.fbreader;

import java.util.UUID;

import org.litepal.crud.LitePalSupport;

/**
 * Description 本类用于存放指定书中划线、(标注)批注的实体类
 */

public class DBDigestData extends LitePalSupport {

    /**是否是同步过的数据*/
    private int isSync;
    /**
     * Several neighbouring parameters share a type, for example the ints endChar, endParagraph and
     * endWord, so arguments swapped by position still compile and end up in the wrong fields.
     */
    public DBDigestData(int isSync, long accessTime, int fbBookId, String bookId, String bookdigestText, int booknoteType, int char1, long creationTime, int datatype, int endChar, int endParagraph, int endWord, String modelId, long modificationTime, String originalText, int paragraph, int styleId, String uid, String userId, int usn, String versionUid, int visible, String voiceEinkUrl,String voiceLocalUrl,int word){
        this.isSync = isSync;
        // A zero accessTime is treated as unset and creationTime is used instead; for example,
        // accessTime 0 with creationTime 5000 stores 5000.
        if (accessTime == 0) {
            this.accessTime = creationTime;
        } else {
            this.accessTime = accessTime;
        }
        // modificationTime takes the same fallback, so a digest that has never been edited reports
        // its creation time.
        if (modificationTime == 0) {
            this.modificationTime = creationTime;
        } else {
            this.modificationTime = modificationTime;
        }
        this.fbBookId = fbBookId;
        this.bookId = bookId;
        this.bookdigestText = bookdigestText;
        this.booknoteType = booknoteType;
        this.char1 = char1;
        this.creationTime = creationTime;
        this.datatype = datatype;
        this.endChar = endChar;
        this.endParagraph = endParagraph;
        this.endWord = endWord;
        this.modelId = modelId;
        this.originalText = originalText;
        this.paragraph = paragraph;
        this.styleId = styleId;
        this.uid = uid;
        this.userId = userId;
        this.usn = usn;
        // A versionUid that is null or shorter than ten characters is replaced by a new random
        // UUID string. For example, abc becomes a 36-character UUID, while any id of ten or more
        // characters is kept as given.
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
     * Only stored and exposed through its accessors; DBUtils does not pass it to BookSyncData.
     */
    private int fbBookId;

    public int getFbBookId() {
        return fbBookId;
    }

    public void setFbBookId(int fbBookId) {
        this.fbBookId = fbBookId;
    }

    public int getIsSync() {
        return isSync;
    }

    /**
     * DBUtils.saveDigests sets this to 1 on every digest it stores.
     */
    public void setIsSync(int isSync) {
        this.isSync = isSync;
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

    /**书籍Id*/
    public String bookId;

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    /**划线内容*/
    public String bookdigestText;

    public String getBookdigestText() {
        return bookdigestText;
    }

    public void setBookdigestText(String bookdigestText) {
        this.bookdigestText = bookdigestText;
    }

    /**划线类型*/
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

    /**创建批注的时间（毫秒）*/
    public long creationTime;

    public long getCreationTime() {
        return creationTime;
    }

    /**
     * Changing this later does not update accessTime or modificationTime, even if the constructor
     * derived them from it.
     */
    public void setCreationTime(long creationTime) {
        this.creationTime = creationTime;
    }

    /**数据类型（BookSyncData.DataTypes 的序号）*/
    public int datatype;

    public int getDatatype() {
        return datatype;
    }

    /**
     * Must stay within the range of BookSyncData.DataTypes, because DBUtils indexes values() with
     * it.
     */
    public void setDatatype(int datatype) {
        this.datatype = datatype;
    }

    /**结束字符位置*/
    public int endChar;

    public int getEndChar() {
        return endChar;
    }

    public void setEndChar(int endChar) {
        this.endChar = endChar;
    }

    /**结束段序号*/
    public int endParagraph;

    public int getEndParagraph() {
        return endParagraph;
    }

    public void setEndParagraph(int endParagraph) {
        this.endParagraph = endParagraph;
    }

    /**结束词语位置<li>第几个词</li>*/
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

    /**修改时间*/
    public long modificationTime;

    public long getModificationTime() {
        return modificationTime;
    }

    public void setModificationTime(long modificationTime) {
        this.modificationTime = modificationTime;
    }

    /**原标注文本*/
    public String originalText;

    public String getOriginalText() {
        return originalText;
    }

    public void setOriginalText(String originalText) {
        this.originalText = originalText;
    }

    /**段落*/
    public int paragraph;

    public int getParagraph() {
        return paragraph;
    }

    public void setParagraph(int paragraph) {
        this.paragraph = paragraph;
    }

    /**风格*/
    public int styleId;

    public int getStyleId() {
        return styleId;
    }

    public void setStyleId(int styleId) {
        this.styleId = styleId;
    }

    /**标注uid*/
    public String uid;

    public String getUid() {
        return uid;
    }

    /**
     * DBUtils.saveDigests upserts on uid, so changing it makes the next save update a different
     * row or insert a new one.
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

    /**USN*/
    public int usn;

    /**
     * DBUtils.syncDataToFBReader reads digests back in ascending order of this value.
     */
    public int getUsn() {
        return usn;
    }

    public void setUsn(int usn) {
        this.usn = usn;
    }

    /**标注版本的UID*/
    public String versionUid;

    public String getVersionUid() {
        return versionUid;
    }

    /**
     * Unlike the constructor, this setter has no length check, so a null or short id can still be
     * stored here.
     */
    public void setVersionUid(String versionUid) {
        this.versionUid = versionUid;
    }

    /**是否可见*/
    public int visible;

    public int getVisible() {
        return visible;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

    /**墨水屏URL*/
    public String voiceEinkUrl;

    public String getVoiceEinkUrl() {
        return voiceEinkUrl;
    }

    public void setVoiceEinkUrl(String voiceEinkUrl) {
        this.voiceEinkUrl = voiceEinkUrl;
    }

    /**本地URL*/
    public String voiceLocalUrl;

    public String getVoiceLocalUrl() {
        return voiceLocalUrl;
    }

    public void setVoiceLocalUrl(String voiceLocalUrl) {
        this.voiceLocalUrl = voiceLocalUrl;
    }

    /**字段中的开始字符位置*/
    public int word;

    public int getWord() {
        return word;
    }

    public void setWord(int word) {
        this.word = word;
    }
}
