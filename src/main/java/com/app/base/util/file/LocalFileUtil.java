/*
 * Collects matching files from a directory tree, depth first, into a list the caller supplies.
 */
package com.app.base.util.file;

import java.io.File;
import java.util.List;

/**
 * <br> <b>说明</b><p>
 * 本地文件扫描
 */
public final class LocalFileUtil {

    private LocalFileUtil() {
    }

    /**
     * 递归扫描目录, 把过滤器接受的文件加入 list; 跳过隐藏目录(以 "." 开头)
     */
    public static void getLocalFilesByFolderAndFilter(File folder, List<File> list, LocalFileTypeFilter filter) {
        // listFiles gives null for a non-directory or on an I/O error, and either one quietly ends
        // this branch.
        File[] files = folder == null ? null : folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                if (!file.getName().startsWith(".")) {
                    getLocalFilesByFolderAndFilter(file, list, filter);
                }
            } else if (filter.accept(file.getName())) {
                // The list is appended to and never cleared, so results add to whatever it already
                // holds.
                list.add(file);
            }
        }
    }
}
