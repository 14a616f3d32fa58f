/*
 * Small file-system helpers that answer with booleans or empty strings instead of throwing:
 * presence checks, directory creation, deletion, and taking a file name from a URL.
 */
package com.app.base.util.file;

import android.text.TextUtils;

import java.io.File;

/**
 * <br> <b>说明</b><p>
 * 文件工具
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * 本地是否有该路径的文件(目录不算)
     */
    public static boolean checkFileExistFromLocal(String path) {
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }

    /**
     * 目录已存在或创建成功时返回 true; 同名文件存在时返回 false
     */
    public static boolean createOrExistsDir(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File dir = new File(path);
        // mkdirs also creates any missing parent directories, for example "/a/b/c" when only "/a"
        // exists.
        return dir.exists() ? dir.isDirectory() : dir.mkdirs();
    }

    /**
     * 文件不存在或删除成功时返回 true
     */
    public static boolean deleteFile(File file) {
        return file == null || !file.exists() || file.delete();
    }

    /**
     * 取 url 最后一段路径作为文件名, 去掉 "?" 与 "#" 之后的部分, 如 "http://a/b/c.epub?x=1" 为 "c.epub"
     */
    public static String getFileNameByUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String path = url.split("[?#]")[0];
        // With no '/' the whole path is returned, and a path ending in '/' gives "".
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
