/*
 * A LitePal-persisted record of a question-set version for a book and user; bookId is unique, so
 * the table holds at most one row per book, whatever the userid.
 */
package org.geometerplus.android.fbreader.db;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class QuestionVersion extends LitePalSupport {
    @Column(defaultValue = "unknown", unique = true)
    public String bookId;
    public String version;
    public String userid;

    public QuestionVersion(String bookId, String version, String userid) {
        this.bookId = bookId;
        this.version = version;
        this.userid = userid;
    }
}
