/*
 * Turns a Uri into a File. File Uris map straight to their path. Content Uris are copied byte by
 * byte into the app cache directory under the provider's display name. getDisplayName asks the
 * ContentResolver for that name and falls back to the Uri's last path segment.
 */
package com.app.base.util.file;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.app.base.util.UICLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * <br> <b>说明</b><p>
 * Uri 转文件
 */
public final class FileUriUtil {

    private static final String TAG = "FileUriUtil";

    private FileUriUtil() {
    }

    /**
     * file Uri 直接取路径; content Uri 的内容复制到缓存目录下同名文件(Android Q 起无法直接读路径).
     * 不返回 null, 复制失败时文件可能不存在
     */
    public static File getFileFromUri(Context context, Uri uri) {
        // A Uri with no scheme is treated as a plain path as well.
        if (uri.getScheme() == null || ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        // getName() keeps only the last component, so a display name such as "a/b.pdf" still
        // becomes "b.pdf" directly inside the cache directory.
        String name = new File(getDisplayName(context, uri)).getName();
        if (name.isEmpty() || ".".equals(name) || "..".equals(name)) {
            name = "file";
        }
        File file = new File(context.getCacheDir(), name);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // By this point the output file has already been created and truncated, so a null
            // stream leaves an empty file behind. Throwing sends the case to the same log line as
            // other I/O failures.
            if (in == null) {
                throw new IOException("no stream for " + uri);
            }
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            UICLog.e(TAG, "[getFileFromUri] " + e);
        }
        return file;
    }

    private static String getDisplayName(Context context, Uri uri) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            UICLog.e(TAG, "[getDisplayName] " + e);
        }
        String name = uri.getLastPathSegment();
        return name != null ? name : "file";
    }
}
