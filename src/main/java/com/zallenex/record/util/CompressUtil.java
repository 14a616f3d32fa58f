/*
 * Zips a single file, or a whole folder, into one zip archive with 2048-byte buffered copies.
 * zipFileAtPath opens the output, writes one entry for a file or recurses through zipSubFolder for
 * a directory, and returns true only when every step completes. Exceptions thrown while writing
 * are caught and turned into false.
 */
package com.zallenex.record.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class CompressUtil {

    /**
     * 压缩文件
     * @param filePath          原文件 + 路径
     * @param zipFilePath       压缩文件 + 路径
     * @return 是否压缩成功
     */
    public static boolean zipFileAtPath(String filePath, String zipFilePath) {
        boolean flag = false;
        File sourceFile = new File(filePath);

        FileInputStream fis = null;
        BufferedInputStream bis = null;
        FileOutputStream fos = null;
        ZipOutputStream zos = null;

        try {
            // Opening the output truncates any existing file at zipFilePath, including the empty
            // one pre-created by the callers.
            fos = new FileOutputStream(zipFilePath);
            zos = new ZipOutputStream(new BufferedOutputStream(fos));

            if (sourceFile.isDirectory()) {          //文件夹
                // Entry names keep the folder's own name: for a parent "/a" (length 2), the file
                // "/a/logs/x.txt" becomes "/logs/x.txt". A path without a parent throws here, and
                // the catch turns that into false.
                zipSubFolder(zos, sourceFile, sourceFile.getParent().length());
            } else {                                //文件
                byte data[] = new byte[2048];
                fis = new FileInputStream(filePath);
                bis = new BufferedInputStream(fis, 2048);
                // A single file is stored flat, under its last path segment only.
                ZipEntry entry = new ZipEntry(getLastPathComponent(filePath));
                zos.putNextEntry(entry);

                int count;
                while ((count = bis.read(data, 0, 2048)) != -1) {
                    zos.write(data, 0, count);
                }
            }
            // Reached only when every write succeeded.
            flag = true;
        } catch (Exception e) {
            flag = false;
            e.printStackTrace();
        } finally {
            // Closing zos first finishes the archive and closes the stream chain down to fos. An
            // IOException from any of these closes is rethrown by FileUtil.close as a
            // RuntimeException and escapes this method instead of returning false.
            FileUtil.close(zos);
            FileUtil.close(fis);
            FileUtil.close(fos);
            FileUtil.close(bis);
        }
        return flag;
    }

    /**
     * 递归压缩文件夹
     *
     * @param zos       ZipOutputStream流
     * @param file      当前的文件或者文件夹
     * @param baseLen   压缩的文件夹的根目录的长度
     */
    private static void zipSubFolder(ZipOutputStream zos, File file, int baseLen)
            throws IOException {
        // listFiles returns null for an unreadable directory; the loop then throws, and
        // zipFileAtPath reports false.
        File[] fileList = file.listFiles();
        FileInputStream fi;
        BufferedInputStream bis;

        for (File itemFile : fileList) {
            if (itemFile.isDirectory()) {
                zipSubFolder(zos, itemFile, baseLen);
            } else {
                byte data[] = new byte[2048];
                String filePath = itemFile.getPath();

                // Cuts off the first baseLen characters of the full path, so every entry is
                // relative to the top folder's parent.
                String pathName = filePath.substring(baseLen); //得到文件的相对路径
                fi = new FileInputStream(filePath);
                bis = new BufferedInputStream(fi, 2048);
                ZipEntry entry = new ZipEntry(pathName);
                zos.putNextEntry(entry);

                int count;
                while ((count = bis.read(data, 0, 2048)) != -1) {
                    zos.write(data, 0, count);
                }
                // Closing the buffered stream also closes fi.
                bis.close();
            }
        }
    }

    public static String getLastPathComponent(String filePath) {
        // Splits on "/" only. For example, "a/b/c.txt" gives "c.txt", while "/" splits into an
        // empty array and gives "".
        String[] segments = filePath.split("/");
        if (segments.length == 0){
            return "";
        }
        return segments[segments.length - 1];
    }



}
