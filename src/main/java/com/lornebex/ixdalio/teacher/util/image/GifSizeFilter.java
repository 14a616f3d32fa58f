/*
 * Gives the image selector a verdict for each picked item. Returning null accepts the item, and a
 * non-null string rejects it and becomes the message shown.
 */
package com.lornebex.ixdalio.teacher.util.image;

import android.content.Context;

import com.dics.imgselector.matisse.MimeType;
import com.dics.imgselector.matisse.filter.Filter;

import java.util.Locale;

/**
 * 相册选择时过滤GIF：宽或高超过限制，或文件超过限制大小的GIF不可选；其他图片不受限制
 */
public class GifSizeFilter extends Filter {
    private final int mMaxWidth;
    private final int mMaxHeight;
    private final int mMaxSize;

    /**
     * @param maxSizeInBytes 文件大小上限（字节）
     */
    public GifSizeFilter(int maxWidth, int maxHeight, int maxSizeInBytes) {
        mMaxWidth = maxWidth;
        mMaxHeight = maxHeight;
        mMaxSize = maxSizeInBytes;
    }

    @Override
    public String filter(Context context, Item item) {
        if (!MimeType.GIF.toString().equals(item.mimeType)) {
            return null;
        }
        // Each limit is inclusive, so a GIF exactly at the maximum width, height or size still
        // passes. Going over any one of the three rejects it.
        if (item.width > mMaxWidth || item.height > mMaxHeight || item.size > mMaxSize) {
            return String.format(Locale.getDefault(), "GIF图片不能超过%1$dx%2$d像素，且不能大于%3$dM",
                    mMaxWidth, mMaxHeight, mMaxSize / 1024 / 1024);
        }
        return null;
    }
}
