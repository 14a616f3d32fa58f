package top.zibin.luban.utils;

import android.graphics.Bitmap;

/**
 * Bitmap size tool for luban
 */
public class BitmapUtil {

    /**
     * Bytes a bitmap of this size takes in the given config: 4 per pixel for ARGB_8888 (and
     * unknown configs), 2 for RGB_565 and ARGB_4444, 1 for ALPHA_8.
     */
    public static long getSizeInBytes(int width, int height, Bitmap.Config config) {
        int bytesPerPixel = 4;
        if (config == Bitmap.Config.RGB_565 || config == Bitmap.Config.ARGB_4444) {
            bytesPerPixel = 2;
        } else if (config == Bitmap.Config.ALPHA_8) {
            bytesPerPixel = 1;
        }
        // Widened to long before multiplying: 20000 x 30000 x 4 = 2,400,000,000 would overflow
        // int.
        return (long) width * height * bytesPerPixel;
    }

    public static long getSizeInBytes(Bitmap bitmap) {
        // The real allocation, which can exceed width*height*bytes for a reused bitmap.
        return bitmap.getAllocationByteCount();
    }
}
