/*
 * Static file helpers for the log upload flow. They cover recursive delete, listing non-empty
 * files in one folder, creating a folder and file on demand, closing streams, and moving a file by
 * copy-then-delete. The helpers share no state; createFile and copyAndDelFile log or print
 * failures instead of throwing them.
 */
package com.zallenex.record.util;

import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

public class FileUtil {
    private static String TAG = "FileUtil";
    public static boolean deleteDir(File file) {
        // A null or missing path counts as already deleted.
        if (null == file || !file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            for (String child : file.list()) {
                // Deletes depth-first and stops at the first child that fails, returning false and
                // leaving the rest in place.
                boolean rv = deleteDir(new File(file, child));
                if (!rv) {
                    return false;
                }
            }
        }
        return file.delete();
    }

    public static ArrayList<File> getLogInfoList(File fileFolder){

        ArrayList<File> logfileList = new ArrayList<>();
        if (fileFolder.exists()) {
            // Only direct children are checked; subfolders and zero-length files are skipped, and
            // absolute paths are returned.
            if (fileFolder.listFiles().length > 0) {
                for (File file : fileFolder.listFiles()) {
                    if (file.isFile() && file.length() > 0) {
                        logfileList.add(file.getAbsoluteFile());
                    }
                }
            }
        }
        return logfileList;
    }


    /**
     * @param path        文件所在的文件夹，不存在时创建
     * @param zipFilePath 要创建的文件
     * @return 创建的文件
     */
    public static File createFile(File path, File zipFilePath) {
        if (!path.exists()) {
            // The mkdirs result is only logged; a failure shows up later, when the file is
            // created.
            Log.d("TAG","zipdir.mkdirs() = " + path.mkdirs());
        }

        if (!zipFilePath.exists()) {
            try {
                // An existing file is left untouched, and a creation error is only logged. Either
                // way, the same File is returned.
                Log.d("TAG", "zipdir.createNewFile() = " + zipFilePath.createNewFile());
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("TAG",e.getMessage());
            }
        }
        return zipFilePath;
    }

    /**
     * 关闭可Close的
     */
    public static void close(Closeable res) {
        try {
            if (null != res) {
                res.close();
            }
        } catch (IOException e) {
            // Turns a close failure into an unchecked exception, which then propagates out of the
            // caller's finally block.
            throw new RuntimeException("IOException occurred. ", e);
        }
    }

    /**
     * 复制后删除文件
     * @param sourceFile 原文件
     * @param copyFile   复制的目标文件
     */
    public static void copyAndDelFile(File sourceFile, File copyFile) {
        FileInputStream input = null;
        OutputStream output = null;
        try {
            input = new FileInputStream(sourceFile);
            output = new FileOutputStream(copyFile);
            byte[] buf = new byte[1024];
            int byteRead;
            while ((byteRead = input.read(buf)) != -1) {
                output.write(buf, 0, byteRead);
            }
            // The source is deleted only after the whole content is copied. On an IOException the
            // source is kept, and a partial copy may remain.
            sourceFile.delete();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(input);
            close(output);
        }
    }

}
