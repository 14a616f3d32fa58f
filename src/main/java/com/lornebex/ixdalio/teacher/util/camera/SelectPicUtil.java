/*
 * Launches the Matisse image picker for the app. A caller first calls instance(activity), which
 * keeps that activity weakly. It may then change the selection limit and call the static toAlbum.
 * toAlbum opens the picker from the stored activity, and the picked images come back to it under
 * request code ALBUM.
 */
package com.lornebex.ixdalio.teacher.util.camera;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import java.lang.ref.WeakReference;

import com.dics.imgselector.matisse.Matisse;
import com.dics.imgselector.matisse.MimeType;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.util.image.GifSizeFilter;
import com.lornebex.ixdalio.teacher.util.image.Glide4Engine;

/**
 * 照片选择器工具（相册和相机)
 * */

public class SelectPicUtil {

    public final static int ALBUM = 0;

    public final static int CAMERA = 1;

    /**
     * Volatile plus the double-checked lock in instance() ensures only one instance is ever built
     * across threads.
     */
    private static volatile SelectPicUtil selectPicUtil = null;

    // 可以选择的最大数量
    private static int maxNum = 3;

    // 上下文 Activity（弱引用）
    private static WeakReference<Activity> mActivityRef = new WeakReference<>(null);

    private SelectPicUtil() {
    }

    public static SelectPicUtil instance(Activity activity) {
        if (selectPicUtil == null) {
            synchronized (SelectPicUtil.class) {
                if (selectPicUtil == null) {
                    selectPicUtil = new SelectPicUtil();
                }
            }
        }
        // Runs on every call, so the latest activity replaces the earlier one. Before any call,
        // the reference holds null.
        mActivityRef = new WeakReference<>(activity);
        return selectPicUtil;
    }

    public void setMaxSelectNum(int max) {
        // Writes a static field, so the limit (default 3) applies to every later toAlbum call,
        // whichever instance set it.
        SelectPicUtil.maxNum = max;
    }

    /**
     * 去相册
     */
    public static void toAlbum() {
        // Uses whichever activity the most recent instance() call stored, not one passed here.
        Matisse.from(mActivityRef.get())
                .choose(MimeType.ofImage())
                .countable(true)
                .maxSelectable(maxNum)
                .addFilter(new GifSizeFilter(320, 320, 5242880))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .theme(R.style.Matisse_Dracula)
                .imageEngine(new Glide4Engine())
                .forResult(ALBUM);
    }

    /**
     * 去相机
     */
    public static void toCamera() {

    }

}
