/*
 * Serializable data holder for one audio chapter: its file uri, id, title, duration, cover and
 * parent book.
 */
package com.lornebex.ixdalio.teacher.player.audio.data;

import java.io.Serializable;

public class AudioChapter implements Serializable{
    // 文件uri
    public String uri;
    // 文件id
    public String id;
    // 主题
    public String title;

    public String author;
    // 时长
    public long duration;
    // 封面
    public String coverUrl;
    // 所属书籍id
    public String bookId;
    // 所属书籍
    public String bookTitle;

    public AudioChapter() {
    }

    /**
     * The trackId argument is stored in id, and author is left null by this constructor.
     */
    public AudioChapter(String uri, long duration, String trackId, String title,
                        String coverUrl, String bookId, String bookTitle) {
        this.uri = uri;
        this.duration = duration;
        this.id = trackId;
        this.title = title;
        this.coverUrl = coverUrl;
        this.bookId = bookId;
        this.bookTitle = bookTitle;
    }
}
