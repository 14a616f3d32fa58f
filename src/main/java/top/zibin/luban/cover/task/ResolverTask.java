/*
 * Runs one cover extraction as a Runnable. It reads the epub's metadata to find the cover entry
 * path and hands that zip entry to CompressEngine to write the target file. It then records the
 * result on the bean and signals the handler with message 100.
 */
package top.zibin.luban.cover.task;

import android.os.Process;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import top.zibin.luban.bean.EpubBookInfo;
import top.zibin.luban.cover.CompressEngine;
import top.zibin.luban.cover.ResolveHandler;
import top.zibin.luban.zip.ReadEpubHeadInfo;

/**
 * 单次压缩任务
 */
public class ResolverTask implements Runnable {
    private ResolveEpubCoverBean mData;
    private File mTargetFile;
    private ResolveHandler mHandler;

    public ResolverTask(ResolveEpubCoverBean data, File targetFile, ResolveHandler handler) {
        this.mData = data;
        this.mHandler = handler;
        this.mTargetFile = targetFile;
    }

    @Override
    public void run() {
        try {
            // Lowers this thread's priority so the work yields to foreground threads.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

            mData.setCoverFile(compress(mData));
            // Only reached when compress returns normally. On any exception the stack trace is
            // printed and no message is sent.
            mHandler.getHandler().sendEmptyMessage(100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private File compress(ResolveEpubCoverBean data) throws IOException {
        ZipFile zipFile = null;
        File epubFile = null;
        ZipEntry zipEntry = null;

        try {
            String epubFilePath = data.getEpubFilePath();
            // A path that is null, shorter than two characters, or without a case-insensitive
            // .epub suffix returns the target unchanged and raises no error.
            if (epubFilePath == null || epubFilePath.length() < 2 || !epubFilePath.toLowerCase().endsWith(".epub")) {
                return mTargetFile;
            }

            //不重复处理
            if (mTargetFile.exists()) {//已经处理过了就不做处理
                return mTargetFile;
            }

            ReadEpubHeadInfo read = new ReadEpubHeadInfo();
            EpubBookInfo eBookInfo = read.getePubBookInfo(epubFilePath);//读取book相关数据
            epubFile = new File(epubFilePath);//输入文件就是epub文件本身

            if (eBookInfo == null || TextUtils.isEmpty(eBookInfo.getCoverPath()) || !epubFile.exists()) {
                return mTargetFile;
            }

            zipFile = new ZipFile(epubFile);//epub源文件
            zipEntry = zipFile.getEntry(eBookInfo.getCoverPath());//封面文件
            // The target field is replaced with the engine's output. The finally block closes the
            // zip whether or not this throws.
            mTargetFile = new CompressEngine(zipFile, zipEntry, mTargetFile,false).compress();//文件本身就是输出
            return mTargetFile;
        } finally {
            if (zipFile != null) {
                zipFile.close();
            }
        }
    }

}
