/*
 * Estimates whether a bitmap of a given size, or an existing bitmap, fits in the heap still
 * available, logging both figures in MB.
 */
package top.zibin.luban.utils;

import android.graphics.Bitmap;

/**
 * Memory tool for luban
 */
public class MemoryUtil {

    public static boolean memoryEnough(int width, int height, Bitmap.Config config, float scale) {
        Runtime runtime = Runtime.getRuntime();
        // Heap not yet claimed plus free space inside the claimed heap. For example, max 256MB,
        // total 100MB and free 20MB gives 176MB.
        long freeMemory = runtime.maxMemory() - runtime.totalMemory() + runtime.freeMemory();

        long needMemory = BitmapUtil.getSizeInBytes(width, height, config);
        Logger.i( "free : " + freeMemory / 1024 / 1024 + "MB, need : " + needMemory / 1024 / 1024 + "MB");
        // scale inflates the need as a margin, so 40MB at a scale of 1.5 is tested as 60MB.
        return needMemory * scale < freeMemory;
    }

    public static boolean memoryEnough(Bitmap bitmap, float scale) {
        Runtime runtime = Runtime.getRuntime();
        long freeMemory = runtime.maxMemory() - runtime.totalMemory() + runtime.freeMemory();

        long needMemory = BitmapUtil.getSizeInBytes(bitmap);
        Logger.i( "free : " + freeMemory / 1024 / 1024 + "MB, need : " + needMemory / 1024 / 1024 + "MB");
        return needMemory * scale < freeMemory;
    }

}
