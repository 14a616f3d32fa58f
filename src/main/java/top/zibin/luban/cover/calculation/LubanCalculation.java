/*
 * Computes sampling divisors for shrinking images in two separate ways. One works from decoded
 * bounds and a requested size; the other works from raw width and height, grouped by how elongated
 * the image is.
 */
package top.zibin.luban.cover.calculation;

import android.graphics.BitmapFactory;

/**
 * 鲁班尺寸算法，计算等比压缩的采样率
 */

public class LubanCalculation {

    /**
     * Doubles the divisor while both halved sides still meet the request. For example, 4000x3000
     * with a request of 1000x1000 gives 2, because the second halving leaves the height at 750.
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {

        int height = options.outHeight;
        int width = options.outWidth;

        int inSampleSize = 1;

        //宽高逐次减半，直到任一边小于要求的尺寸
        while (true) {
            width >>= 1;
            if (width < reqWidth) {
                return inSampleSize;
            }

            height >>= 1;
            if (height < reqHeight) {
                return inSampleSize;
            }

            inSampleSize = inSampleSize << 1;
        }
    }

    public int calculateInSampleSize(int w, int h) {
        // Odd sides are rounded up to even before the short-to-long ratio is taken.
        if (w % 2 == 1) {
            w += 1;
        }

        if (h % 2 == 1) {
            h += 1;
        }

        int longSide = Math.max(w, h);
        int shortSide = Math.min(w, h);

        float scale = ((float) shortSide / longSide);
        if (scale <= 1 && scale > 0.5625) {
            if (longSide < 1664) {
                return 1;
            } else if (longSide >= 1664 && longSide < 4990) {
                return 2;
            } else if (longSide > 4990 && longSide < 10240) {
                return 4;
            } else {
                int multiple = longSide / 1280;
                return multiple == 0 ? 1 : multiple;
            }

        } else if (scale <= 0.5625 && scale > 0.5) {
            int multiple = longSide / 1280;
            return multiple == 0 ? 1 : multiple;
        } else {
            // For very elongated images, the 1280 budget is stretched by 1/scale. For example,
            // 1000x3000 has a scale of about 0.333, so 3000/3840 rounds up to 1.
            return (int) Math.ceil(longSide / (1280.0 / scale));
        }
    }
}
