package org.geometerplus.android.fbreader.bookexamine.api;

import org.geometerplus.android.fbreader.db.BookReadTask;

/**
 * Reply to the exam answer upload: code 200 carries the reading task as updated by the server.
 */
public class ExamineAnswerResponse {
    public int code;
    public String message;
    /**
     * Read this only when code is 200, per the class rule.
     */
    public BookReadTask data;
}
