package com.app.base.util.file;

/**
 * <br> <b>说明</b><p>
 * 本地图书: epub, mobi, fb2, rtf
 */
public class LocalFileBookFilter extends LocalFileTypeFilter {

    public LocalFileBookFilter() {
        // Leaves out .txt, .pdf and .doc, which the default filter accepts.
        super(".epub", ".mobi", ".fb2", ".rtf");
    }
}
