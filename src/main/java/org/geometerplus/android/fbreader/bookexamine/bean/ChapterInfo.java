package org.geometerplus.android.fbreader.bookexamine.bean;

import java.util.ArrayList;
import java.util.List;

import org.geometerplus.android.fbreader.db.ExamineQuestion;

/**
 * One chapter of the answer overview: its name, number and the questions placed in it.
 */
public class ChapterInfo {
    private final String chapterName;
    private final int chapterNo;
    /**
     * Final and created once, so every caller of getQuestions fills and reads the same list.
     */
    private final List<ExamineQuestion> questions = new ArrayList<>();

    public ChapterInfo(String chapterName, int chapterNo) {
        this.chapterName = chapterName;
        this.chapterNo = chapterNo;
    }

    public String getChapterName() {
        return chapterName;
    }

    public int getChapterNo() {
        return chapterNo;
    }

    /**
     * The live list; callers add the chapter's questions to it.
     */
    public List<ExamineQuestion> getQuestions() {
        return questions;
    }
}
