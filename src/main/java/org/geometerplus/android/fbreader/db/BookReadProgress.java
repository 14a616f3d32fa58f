/*
 * A LitePal-persisted record of one user's reading position in one book. It holds the paragraph,
 * word and character indices of the position, the words read against the total, a rating, a
 * creation time and sync bookkeeping (the isSync flag and usn). Saving and querying come from the
 * LitePalSupport base class. The public fields can be written directly as well as through the
 * setters.
 */
package org.geometerplus.android.fbreader.db;

import org.litepal.crud.LitePalSupport;

public class BookReadProgress extends LitePalSupport {

    /**
     * A String identifier kept beside the numeric id that LitePal assigns when a row is saved.
     */
    public String bookReadProgressId;

    public String userId;

    public String bookId;

    public String bookInfoId;

    /**
     * Starts at 0, and the two-argument constructor sets 0 again; only setIsSync or a direct write
     * to the field changes it.
     */
    public int isSync=0;

    public int usn;

    public long currentWords;

    public long totalWords;

    public int positionParagraph;

    public int positionWord;

    public int positionCharacter;

    public long creationTime;

    public int ratingNumber;

    public String ratingText;

    /**
     * The no-argument constructor lets LitePal build instances when it reads rows back.
     */
    public BookReadProgress() {
    }

    /**
     * bookInfoId gets the same value as bookId, so the two match until one of them is changed by
     * its setter.
     */
    public BookReadProgress(String userId, String bookId) {
        this.userId = userId;
        this.bookId = bookId;
        this.bookInfoId = bookId;
        this.isSync = 0;
    }

    public String getBookReadProgressId() {
        return bookReadProgressId;
    }

    public void setBookReadProgressId(String bookReadProgressId) {
        this.bookReadProgressId = bookReadProgressId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Returns bookId under a different name; the class has no getBookId, so callers read bookId
     * through this method or the public field.
     */
    public String getUserBookId() {
        return this.bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getBookInfoId() {
        return bookInfoId;
    }

    public void setBookInfoId(String bookInfoId) {
        this.bookInfoId = bookInfoId;
    }

    public int getIsSync() {
        return isSync;
    }

    public void setIsSync(int isSync) {
        this.isSync = isSync;
    }

    public int getUsn() {
        return usn;
    }

    public void setUsn(int usn) {
        this.usn = usn;
    }

    public long getCurrentWords() {
        return currentWords;
    }

    public void setCurrentWords(long currentWords) {
        this.currentWords = currentWords;
    }

    public long getTotalWords() {
        return totalWords;
    }

    public void setTotalWords(long totalWords) {
        this.totalWords = totalWords;
    }

    public int getPositionParagraph() {
        return positionParagraph;
    }

    public void setPositionParagraph(int positionParagraph) {
        this.positionParagraph = positionParagraph;
    }

    public int getPositionWord() {
        return positionWord;
    }

    public void setPositionWord(int positionWord) {
        this.positionWord = positionWord;
    }

    public int getPositionCharacter() {
        return positionCharacter;
    }

    public void setPositionCharacter(int positionCharacter) {
        this.positionCharacter = positionCharacter;
    }

    public long getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(long creationTime) {
        this.creationTime = creationTime;
    }

    public int getRatingNumber() {
        return ratingNumber;
    }

    public void setRatingNumber(int ratingNumber) {
        this.ratingNumber = ratingNumber;
    }

    public String getRatingText() {
        return ratingText;
    }

    public void setRatingText(String ratingText) {
        this.ratingText = ratingText;
    }

    @Override
    public String toString() {
        // Lists every stored field, including ratingText, in declaration order.
        return "BookReadProgress{" +
                "bookReadProgressId='" + bookReadProgressId + '\'' +
                ", userId='" + userId + '\'' +
                ", bookId='" + bookId + '\'' +
                ", bookInfoId='" + bookInfoId + '\'' +
                ", isSync=" + isSync +
                ", usn=" + usn +
                ", currentWords=" + currentWords +
                ", totalWords=" + totalWords +
                ", positionParagraph=" + positionParagraph +
                ", positionWord=" + positionWord +
                ", positionCharacter=" + positionCharacter +
                ", creationTime=" + creationTime +
                ", ratingNumber=" + ratingNumber +
                ", ratingText='" + ratingText + '\'' +
                '}';
    }
}
