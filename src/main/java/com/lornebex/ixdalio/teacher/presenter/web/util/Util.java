/*
 * Encodes a bitmap as PNG bytes in memory, optionally recycling it afterwards.
 */
package com.lornebex.ixdalio.teacher.presenter.web.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 微信分享用的工具方法
 */
public class Util {

    /**
     * 位图转成字节数组（分享缩略图），needRecycle为true时转换后回收位图
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 has no effect.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (needRecycle) {
            // Recycling happens only after compress has read the pixels.
            bmp.recycle();
        }
        return out.toByteArray();
    }
}
