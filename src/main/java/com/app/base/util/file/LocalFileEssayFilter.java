package com.app.base.util.file;

/**
 * <br> <b>说明</b><p>
 * 本地文档(作文): doc
 */
public class LocalFileEssayFilter extends LocalFileTypeFilter {

    public LocalFileEssayFilter() {
        // Only .doc matches; a name ending in ".docx" does not.
        super(".doc");
    }
}
