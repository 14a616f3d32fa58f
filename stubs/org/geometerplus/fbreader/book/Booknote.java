/*
 * Plain stand-in for the FBReader engine part (a renderer no registry serves): the customised
 * reader's Booknote, a note (text or voice) on a range of the book.
 */
package org.geometerplus.fbreader.book;

import java.util.Comparator;

import org.geometerplus.zlibrary.text.view.ZLTextPosition;

/**
 * The text is the note (for a new one, the selected text); the selected text becomes the original
 * text once the note is written (a voice note sets it itself), and a recording is kept in a local file.
 */
public final class Booknote extends BookAnnotation {
    public enum Type {
        Text, Audio
    }

    public static final class ByTimeComparator implements Comparator<Booknote> {
        @Override
        public int compare(Booknote note0, Booknote note1) {
            return compareByTime(note0, note1);
        }
    }

    public Booknote(String userId, String userBookId, ZLTextPosition start, ZLTextPosition end, String text, int styleId) {
        super(userId, userBookId, start, end, text, styleId);
    }

    public Booknote(long id, BookSyncData data) {
        super(id, data);
    }

    @Override
    protected BookSyncData.DataTypes getDataType() {
        return BookSyncData.DataTypes.Note;
    }

    public void setText(String text) {
        if (text != null && !text.equals(myText)) {
            if (myOriginalText == null || myOriginalText.isEmpty()) {
                myOriginalText = myText;
            }
            myText = text;
            markAsModified();
        }
    }

    public Type getType() {
        return myType == Type.Audio.ordinal() ? Type.Audio : Type.Text;
    }

    public void setType(Type type) {
        myType = type.ordinal();
    }

    public String getOriginalText() {
        return myOriginalText;
    }

    public void setOriginalText(String text) {
        myOriginalText = text;
    }

    public String getVoiceLocalPath() {
        return myVoiceLocalPath;
    }

    public void setVoiceLocalPath(String path) {
        myVoiceLocalPath = path;
        markAsModified();
    }

    /**
     * Where the server keeps the recording; null for a note made on this device.
     */
    public String getVoiceEinkUrl() {
        return myVoiceEinkUrl;
    }
}
