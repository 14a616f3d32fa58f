/*
 * Matches file names against a suffix list. Subclasses pass their own list, and the no-argument
 * constructor takes the full set.
 */
package com.app.base.util.file;

import java.util.Locale;

/**
 * <br> <b>说明</b><p>
 * 按扩展名(不区分大小写)挑选本地文件; 默认接受应用能打开的所有书籍与文档类型
 */
public class LocalFileTypeFilter {

    private final String[] mSuffixes;

    public LocalFileTypeFilter() {
        this(".epub", ".mobi", ".fb2", ".rtf", ".txt", ".pdf", ".doc");
    }

    protected LocalFileTypeFilter(String... suffixes) {
        mSuffixes = suffixes;
    }

    /**
     * @param name 文件名, 如 "book.txt"
     */
    public boolean accept(String name) {
        if (name == null) {
            return false;
        }
        // Only the name is lower-cased, so suffixes must be given in lower case. "Book.EPUB" then
        // matches ".epub".
        String lower = name.toLowerCase(Locale.ROOT);
        for (String suffix : mSuffixes) {
            if (lower.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }
}
