package com.app.base.util.platform;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;

/**
 * <br> <b>说明</b><p>
 * Android Q 存储适配: Q 起用应用专属的外部目录, 之前用外部存储根目录
 */
public class PlatFormQ {

    /**
     * 应用文件根目录, 以 "/" 结尾; 由 PlatFormAdapter.adapter() 设置
     */
    public static String USER_URI = "";

    private final Context mContext;
    private final String mFolder;

    /**
     * @param folder 根目录下的应用目录, 如 "/ixdalio_tea/"
     */
    public PlatFormQ(Context context, String folder) {
        mContext = context.getApplicationContext();
        mFolder = folder;
    }

    String getUserUri() {
        File root;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            root = mContext.getExternalFilesDir(null);
            // getExternalFilesDir returns null when external storage is unavailable; the internal
            // files directory is used then.
            if (root == null) {
                root = mContext.getFilesDir();
            }
        } else {
            root = Environment.getExternalStorageDirectory();
        }
        // mFolder is appended as given, so it must start and end with "/" for the path to be a
        // directory path.
        return root.getAbsolutePath() + mFolder;
    }
}
