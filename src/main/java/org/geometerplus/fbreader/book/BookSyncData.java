/*
 * Immutable row of synced user annotation data: a note, digest, bookmark or examine, told apart by
 * DataType. It carries the update sequence number, ids, style and type, text with its original
 * form, timestamps, a start and end position as paragraph, word and character indexes, and voice
 * file locations.
 */
package org.geometerplus.fbreader.book;

public class BookSyncData {
    private static final String TAG = "BookSyncData";
    public final String UserId;

    public final String UserBookId;

    public final int USN;

    public final DataTypes DataType;

    public final String Uid;

    public final String VersionUid;

    public final int BookId;

    public final int Visible;

    public final int StyleId;

    public final int Type;

    public final String Text;

    public final long CreationTime;

    public final long ModificationTime;

    public final long AccessTime;

    public final String ModelId;

    /**
     * Paragraph, Word and Character give the start position; the End fields below give the end
     * position.
     */
    public final int Paragraph;

    public final int Word;

    public final int Character;

    public final int EndParagraph;

    public final int EndWord;

    public final int EndCharacter;
    public final String OriginalText;
    public final String VoiceLocalPath;
    public final String VoiceEinkUrl;

    public BookSyncData(String userId, String bookFilePath, int USN, DataTypes dataType, String uid, String versionUid, int bookId, int visible, int styleId, int type, String text, long creationTime, long modificationTime, long accessTime, String modelId, int paragraph, int word, int character, int endParagraph, int endWord, int endCharacter, String originalText, String voiceLocalPath, String voiceEinkUrl) {
        UserId = userId;
        // UserBookId is filled from the bookFilePath argument.
        UserBookId = bookFilePath;
        this.USN = USN;
        DataType = dataType;
        Uid = uid;
        VersionUid = versionUid;
        BookId = bookId;
        Visible = visible;
        StyleId = styleId;
        Type = type;
        Text = text;
        CreationTime = creationTime;
        ModificationTime = modificationTime;
        AccessTime = accessTime;
        ModelId = modelId;
        Paragraph = paragraph;
        Word = word;
        Character = character;
        EndParagraph = endParagraph;
        EndWord = endWord;
        EndCharacter = endCharacter;
        OriginalText = originalText;
        VoiceLocalPath = voiceLocalPath;
        VoiceEinkUrl = voiceEinkUrl;
    }

    /**
     * Kinds of synced data; the sync tasks build one query per kind.
     */
    public static enum DataTypes {
        Note, Digest, Mark, Examine
    }

}
