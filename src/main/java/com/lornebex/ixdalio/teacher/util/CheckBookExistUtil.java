/*
 * Decides whether a shelf book was already downloaded: exists joins the download directory with
 * the name from getBookFileName and asks FileUtils whether that local path exists.
 */
package com.lornebex.ixdalio.teacher.util;

import android.text.TextUtils;

import com.app.base.tool.log.DLog;
import com.app.base.util.file.FileUtils;
import com.lornebex.ixdalio.teacher.consts.PathConfig;
import com.lornebex.ixdalio.teacher.data.bean.BookShelfBean;

/**
 * 检查文件是否已经存在
 *
 */
public final class CheckBookExistUtil {

    public static boolean exists(BookShelfBean book) {
        return FileUtils.checkFileExistFromLocal(PathConfig.DOWNLOAD_PATH
                + getBookFileName(book));
    }

    /**
     * 获取书籍的文件名
     */
    public static String getBookFileName(BookShelfBean book){
        if (!TextUtils.isEmpty(book.fileName)) {
            DLog.d("[CheckBookExistUtil] " + book.fileName);
            return book.fileName;
        } else if (!TextUtils.isEmpty(book.format)) {
            // Avoids a doubled dot: name "Tale" with format ".epub" gives "Tale.epub", and format
            // "epub" gets a dot added below, also giving "Tale.epub".
            if (book.format.startsWith(".")) {
                return book.getBookName() + book.format;
            }else{
                DLog.d("[CheckBookExistUtil] " + book.getBookName() + ", " + book.format);
                return book.getBookName() + "." + book.format;
            }
        } else {
            // With neither fileName nor format set, the name is taken from the book URL.
            return FileUtils.getFileNameByUrl(book.getBookUrl());
        }
    }
}
