// Stands in for the Luban image compression library (top.zibin.luban), which no registry serves:
// only the builder members the app calls.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import top.zibin.luban.cover.calculation.LubanCalculation;

/**
 * Compresses one image off the main thread: an image no larger than ignoreBy KB is returned as it
 * is; any other is decoded with Luban's sample size and written as JPEG, quality 60, into the
 * target folder under the rename listener's name (default: the current time in ms + ".jpg").
 */
public class Luban {
    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context mContext;
        private final Handler mMainHandler = new Handler(Looper.getMainLooper());
        private File mFile;
        private int mLeastCompressSize = 100;
        private String mTargetDir;
        private OnRenameListener mRenameListener;
        private OnCompressListener mCompressListener;

        Builder(Context context) {
            mContext = context;
        }

        public Builder load(File file) {
            // Each call replaces the single file to compress, unlike Luban, whose load adds the
            // file to a list that launch then compresses one by one.
            mFile = file;
            return this;
        }

        /**
         * Size in KB up to which an image is not compressed.
         */
        public Builder ignoreBy(int size) {
            mLeastCompressSize = size;
            return this;
        }

        public Builder setTargetDir(String targetDir) {
            mTargetDir = targetDir;
            return this;
        }

        public Builder setRenameListener(OnRenameListener listener) {
            mRenameListener = listener;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            mCompressListener = listener;
            return this;
        }

        public void launch() {
            post(new Runnable() {
                @Override
                public void run() {
                    mCompressListener.onStart();
                }
            });
            EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        final File result = compress();
                        post(new Runnable() {
                            @Override
                            public void run() {
                                mCompressListener.onSuccess(result);
                            }
                        });
                    } catch (final IOException e) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                mCompressListener.onError(e);
                            }
                        });
                    }
                }
            });
        }

        private void post(Runnable callback) {
            if (mCompressListener != null) {
                mMainHandler.post(callback);
            }
        }

        private File compress() throws IOException {
            if (!mFile.exists()) {
                throw new IOException("no image " + mFile);
            }
            if (mFile.length() <= mLeastCompressSize * 1024L) {
                return mFile;
            }
            String name = mRenameListener == null ? null : mRenameListener.rename(mFile.getAbsolutePath());
            if (TextUtils.isEmpty(name)) {
                name = System.currentTimeMillis() + ".jpg";
            }
            File dir = mTargetDir != null ? new File(mTargetDir) : mContext.getCacheDir();
            dir.mkdirs();
            File target = new File(dir, name);

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(mFile.getAbsolutePath(), options);
            options.inJustDecodeBounds = false;
            options.inSampleSize = new LubanCalculation().calculateInSampleSize(options.outWidth, options.outHeight);
            // This stub applies no EXIF rotation, unlike Luban, which turns a JPEG's bitmap by its
            // orientation tag before writing it.
            Bitmap bitmap = BitmapFactory.decodeFile(mFile.getAbsolutePath(), options);
            if (bitmap == null) {
                throw new IOException("cannot decode " + mFile);
            }
            OutputStream out = new FileOutputStream(target);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
            } finally {
                out.close();
                bitmap.recycle();
            }
            return target;
        }
    }
}
