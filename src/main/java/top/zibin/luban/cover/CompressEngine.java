/*
 * Turns one zip entry into a smaller image file. compress decodes the entry twice: first only its
 * bounds, which feed LubanCalculation, then its pixels at the resulting sample size. The bitmap is
 * written to the target file, creating the parent directory when needed. The caller opens the zip
 * and must close it.
 */
package top.zibin.luban.cover;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import top.zibin.luban.cover.calculation.LubanCalculation;

/**
 * 压缩epub中的封面图片：按鲁班算法的采样率解码zip条目，再以质量60写到目标文件
 * （focusAlpha时写PNG保留透明，否则写JPEG）
 */
public class CompressEngine {
    private final ZipFile mZipFile;
    private final ZipEntry mEntry;
    private final File mTargetFile;
    private final boolean mFocusAlpha;

    public CompressEngine(ZipFile zipFile, ZipEntry entry, File targetFile, boolean focusAlpha) {
        mZipFile = zipFile;
        mEntry = entry;
        mTargetFile = targetFile;
        mFocusAlpha = focusAlpha;
    }

    public File compress() throws IOException {
        // A null entry surfaces as an IOException, like every other failure here, instead of
        // reaching decode.
        if (mEntry == null) {
            throw new IOException("cover entry not found");
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, decodeStream fills only outWidth and outHeight and returns
        // no bitmap; that is why the entry is read again below from a fresh stream.
        decode(options);
        options.inJustDecodeBounds = false;
        // A sample size of n keeps every n-th pixel in each direction; for example, 2 turns a
        // 1600x2400 image into 800x1200.
        options.inSampleSize = new LubanCalculation().calculateInSampleSize(options.outWidth, options.outHeight);
        Bitmap bitmap = decode(options);
        // Null means BitmapFactory could not decode the entry as an image.
        if (bitmap == null) {
            throw new IOException("cannot decode " + mEntry.getName());
        }
        File dir = mTargetFile.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        OutputStream out = new FileOutputStream(mTargetFile);
        try {
            // Quality 60 affects only JPEG; PNG is lossless and ignores it.
            bitmap.compress(mFocusAlpha ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 60, out);
        } finally {
            // The stream is closed and the bitmap recycled even when compress throws, so the
            // bitmap must not be used after this point.
            out.close();
            bitmap.recycle();
        }
        return mTargetFile;
    }

    private Bitmap decode(BitmapFactory.Options options) throws IOException {
        InputStream in = mZipFile.getInputStream(mEntry);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }
}
