/*
 * Resolves app storage directories on the device. A fixed /bookdata directory is preferred when it
 * exists; otherwise paths are built under external storage. Some methods create missing
 * directories, and the cache, log and book paths end with a separator so callers can append file
 * names.
 */
package com.zallenex.record.util;

import android.os.Environment;

import java.io.File;

/**
 * @description:  SDCard和存储相关的工具类
 */
public final class SDCardUtils {

    private SDCardUtils(){
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * When /bookdata is missing and external storage is not mounted, the missing /bookdata File is
     * still returned. mkdir creates only the last level of <external>/Android.
     */
    public static File getInnerSDCardPath() {
        File file = new File("/bookdata");
        if(file.exists()){
            return file;
        }
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File mSDCardFile = Environment.getExternalStorageDirectory();
            file = new File(mSDCardFile.toString() + "/Android");
            if (!file.exists())
                file.mkdir();
        }
        return file;
    }

    public static String getSDCardPath() {
        // Fallback used when storage is not mounted or the state query throws.
        String path = "/mnt/sdcard";
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File mSDCardFile = Environment.getExternalStorageDirectory();
                path = mSDCardFile.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return path;
    }

    public static String getCachePath() {
        // mkdirs also creates any missing parents; for example, with "/mnt/sdcard" this returns
        // "/mnt/sdcard/.cache/".
        File path = new File(getSDCardPath(), ".cache");
        if (!path.exists())
            path.mkdirs();
        return path.getAbsolutePath() + File.separator;
    }

    public static String getLogCachePath() {
        File path = new File(getSDCardPath(), ".Logs");
        if (!path.exists()) {
            path.mkdirs();
        }
        return path.getAbsolutePath() + File.separator;
    }

    public static String getBookStorePath() {
        // Only builds the path; no directory is created here.
        return getInnerSDCardPath().getAbsolutePath() + File.separator + "bookstore" + File.separator;
    }

    public static String getInnerBookPath() {
        return getInnerSDCardPath().getAbsolutePath() + File.separator + "resources" + File.separator;
    }

    /**
     * 获取网络图片缓存地址
     */
    public static String getImageCachePath() {
        // Unlike the other methods, this one does not check whether storage is mounted.
        String file = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android"
                + File.separator + "bitmap";
        File a = new File(file);
        // A regular file at this path is deleted so the directory can be created.
        if (a.isFile())
            a.delete();
        if (!a.exists())
            a.mkdirs();
        return file;
    }

    public static String getExternalDownloadPath() {
        // No trailing separator, unlike the cache and log paths.
        return Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
    }

}
