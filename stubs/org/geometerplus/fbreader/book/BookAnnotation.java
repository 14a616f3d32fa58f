/*
 * Plain stand-in for the FBReader engine part (a renderer no registry serves): the common part
 * of the customised reader's bookmarks, notes, digests and exam marks (FBReader's Bookmark), a
 * range of text with its owner, style and times.
 */
package org.geometerplus.fbreader.book;

import java.util.UUID;

import org.geometerplus.zlibrary.text.view.ZLTextFixedPosition;
import org.geometerplus.zlibrary.text.view.ZLTextPosition;

/**
 * The object is the start position; getEnd() is the end (null when not known). A row of the
 * book collection is a BookSyncData: see the constructor from one and toSyncData.
 */
public abstract class BookAnnotation extends ZLTextFixedPosition {
    public enum DateType {
        Creation, Modification, Access, Latest
    }

    private long myId;
    public final String Uid;
    public final String VersionUid;
    public final String UserId;
    public final String UserBookId;
    public final int BookId;
    public final boolean IsVisible;
    public final String ModelId;
    public final long CreationTime;
    private Long myModificationTime;
    private Long myAccessTime;
    protected int myStyleId;
    protected int myType;
    protected String myText;
    protected String myOriginalText;
    protected String myVoiceLocalPath;
    protected final String myVoiceEinkUrl;
    private ZLTextFixedPosition myEnd;

    /**
     * A new one, not yet in the collection (its id is -1).
     */
    protected BookAnnotation(String userId, String userBookId, ZLTextPosition start, ZLTextPosition end, String text, int styleId) {
        super(start);
        myId = -1;
        Uid = UUID.randomUUID().toString();
        VersionUid = UUID.randomUUID().toString();
        UserId = userId;
        UserBookId = userBookId;
        BookId = 0;
        IsVisible = true;
        ModelId = null;
        CreationTime = System.currentTimeMillis();
        myStyleId = styleId;
        myText = text;
        myVoiceEinkUrl = null;
        myEnd = end != null ? new ZLTextFixedPosition(end) : null;
    }

    /**
     * One read back from a collection row with the given id; an end paragraph below 0 means no
     * end, a time of 0 no time.
     */
    protected BookAnnotation(long id, BookSyncData data) {
        super(data.Paragraph, data.Word, data.Character);
        myId = id;
        Uid = data.Uid;
        VersionUid = data.VersionUid;
        UserId = data.UserId;
        UserBookId = data.UserBookId;
        BookId = data.BookId;
        IsVisible = data.Visible != 0;
        ModelId = data.ModelId;
        CreationTime = data.CreationTime;
        myModificationTime = data.ModificationTime != 0 ? data.ModificationTime : null;
        myAccessTime = data.AccessTime != 0 ? data.AccessTime : null;
        myStyleId = data.StyleId;
        myType = data.Type;
        myText = data.Text;
        myOriginalText = data.OriginalText;
        myVoiceLocalPath = data.VoiceLocalPath;
        myVoiceEinkUrl = data.VoiceEinkUrl;
        myEnd = data.EndParagraph >= 0 ? new ZLTextFixedPosition(data.EndParagraph, data.EndWord, data.EndCharacter) : null;
    }

    protected abstract BookSyncData.DataTypes getDataType();

    /**
     * The row to keep in the collection (or send to the app), with the given update number.
     */
    public BookSyncData toSyncData(int usn) {
        final ZLTextFixedPosition end = myEnd;
        return new BookSyncData(UserId, UserBookId, usn, getDataType(), Uid, VersionUid, BookId, IsVisible ? 1 : 0,
                myStyleId, myType, myText, CreationTime,
                myModificationTime != null ? myModificationTime : 0, myAccessTime != null ? myAccessTime : 0, ModelId,
                ParagraphIndex, ElementIndex, CharIndex,
                end != null ? end.ParagraphIndex : -1, end != null ? end.ElementIndex : -1, end != null ? end.CharIndex : -1,
                myOriginalText, myVoiceLocalPath, myVoiceEinkUrl);
    }

    public long getId() {
        return myId;
    }

    /**
     * Set by the collection when it stores a new one.
     */
    public void setId(long id) {
        myId = id;
    }

    public String getText() {
        return myText;
    }

    public int getStyleId() {
        return myStyleId;
    }

    public String getUserId() {
        return UserId;
    }

    public String getUserBookId() {
        return UserBookId;
    }

    public ZLTextPosition getEnd() {
        return myEnd;
    }

    protected void setEndPosition(ZLTextFixedPosition end) {
        myEnd = end;
    }

    public Long getTimestamp(DateType type) {
        switch (type) {
            case Creation:
                return CreationTime;
            case Modification:
                return myModificationTime;
            case Access:
                return myAccessTime;
            default:
                long latest = CreationTime;
                if (myModificationTime != null) {
                    latest = Math.max(latest, myModificationTime);
                }
                if (myAccessTime != null) {
                    latest = Math.max(latest, myAccessTime);
                }
                return latest;
        }
    }

    protected void markAsModified() {
        myModificationTime = System.currentTimeMillis();
    }

    public void markAsAccessed() {
        myAccessTime = System.currentTimeMillis();
    }

    /**
     * Newest (by latest time) first.
     */
    static int compareByTime(BookAnnotation a0, BookAnnotation a1) {
        return a1.getTimestamp(DateType.Latest).compareTo(a0.getTimestamp(DateType.Latest));
    }
}
