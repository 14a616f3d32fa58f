/*
 * Glide transformation that blurs cheaply. The source is drawn shrunk by the sampling factor, then
 * a separable box blur runs over the pixel array, first along rows and then along columns. The
 * bitmap is returned at the reduced size. radius and sampling alone define equality, the hash and
 * the disk cache key, so Glide treats equal settings as one transformation.
 */
package com.app.base.util.image.blur;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * <br> <b>说明</b><p>
 * Glide 模糊变换: 先按 sampling 缩小, 再做横竖两遍半径为 radius 的盒式模糊
 */
public class BlurTransformation extends BitmapTransformation {

    private static final String ID = "com.app.base.util.image.blur.BlurTransformation.1";

    private final int radius;
    private final int sampling;

    /**
     * @param radius   模糊半径(像素, 缩小后)
     * @param sampling 缩小倍数, 1 为不缩小
     */
    public BlurTransformation(int radius, int sampling) {
        this.radius = radius;
        // Sampling below 1 is raised to 1, which keeps the division and the scale below valid.
        this.sampling = Math.max(1, sampling);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // For example, a 1000 x 600 source with sampling 4 gives a 250 x 150 bitmap. Math.max
        // keeps a source smaller than the factor at 1 px instead of 0.
        int width = Math.max(1, toTransform.getWidth() / sampling);
        int height = Math.max(1, toTransform.getHeight() / sampling);
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(1f / sampling, 1f / sampling);
        canvas.drawBitmap(toTransform, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
        if (radius > 0) {
            int[] pixels = new int[width * height];
            int[] temp = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            // Row pass: each line is a row, neighbours are 1 apart and rows start width apart. The
            // result goes into temp.
            boxBlur(pixels, temp, width, height, 1, width);
            // Column pass: reads temp back into pixels. Each line is a column, neighbours are
            // width apart and columns start 1 apart.
            boxBlur(temp, pixels, height, width, width, 1);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        }
        return bitmap;
    }

    /**
     * 沿一个方向做盒式模糊: 每个像素取前后 radius 个像素的平均值, 越界处重复边缘像素.
     *
     * @param length 每条线的像素数
     * @param lines  线数
     * @param step   线内相邻像素的下标差
     * @param stride 相邻两条线起点的下标差
     */
    private void boxBlur(int[] src, int[] dst, int length, int lines, int step, int stride) {
        int size = 2 * radius + 1;
        for (int line = 0; line < lines; line++) {
            int start = line * stride;
            int a = 0, r = 0, g = 0, b = 0;
            // Fills the window for index 0. Clamping counts the edge pixel repeatedly; with radius
            // 2 the sum covers indices 0, 0, 0, 1, 2.
            for (int i = -radius; i <= radius; i++) {
                int p = src[start + clamp(i, length) * step];
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                // Integer division truncates each average. Alpha is read with >>> so that values
                // above 127 stay positive.
                dst[start + i * step] = (a / size) << 24 | (r / size) << 16 | (g / size) << 8 | (b / size);
                // Slides the window one step: the pixel leaving at i - radius is dropped and the
                // one entering at i + radius + 1 is added, so each output costs the same whatever
                // the radius.
                int out = src[start + clamp(i - radius, length) * step];
                int in = src[start + clamp(i + radius + 1, length) * step];
                a += (in >>> 24) - (out >>> 24);
                r += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                b += (in & 0xff) - (out & 0xff);
            }
        }
    }

    private static int clamp(int i, int length) {
        return Math.max(0, Math.min(length - 1, i));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlurTransformation
                && ((BlurTransformation) o).radius == radius
                && ((BlurTransformation) o).sampling == sampling;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + radius * 1000 + sampling * 10;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + radius + sampling).getBytes(Charset.forName("UTF-8")));
    }
}
