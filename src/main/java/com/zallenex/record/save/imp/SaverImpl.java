/*
 * Appends log lines to per-kind files under the recording root directory and starts
 * UploadLogService once a file reaches the configured cache size. writeFunctionLog and
 * writeBehaviorLog both go through writeLog. writeLog builds the file name from a prefix plus SN,
 * then, under one write lock, makes sure the file exists, appends the line and checks the file
 * size. One process-wide instance is built lazily from the first Context passed in, and later
 * Context arguments are ignored. The target directory is read from BehaviorRecord's root once, at
 * construction, so later changes to that root are not seen here.
 */
package com.zallenex.record.save.imp;

import android.content.Context;
import android.content.Intent;

import com.zallenex.record.BehaviorRecord;
import com.zallenex.record.save.ISave;
import com.zallenex.record.upload.UploadLogService;
import com.zallenex.record.util.SPHelper;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 具体的日志写入文件实现
 **/
public class SaverImpl implements ISave {
    private static final String TAG = "SaverImpl";


    // app的身份信息
    private static String SN = "android";

    //写锁
    private final ReadWriteLock readWriteLock;

    /**
     * Fixed when the singleton is built; every write and every directory creation uses this path.
     */
    private final File logsDir;

    private static volatile SaverImpl instance = null;

    public Context mContext;

    private SPHelper spHelper;

    /**
     * Double-checked locking on a volatile field, so at most one instance is created even when
     * threads race on the first call.
     */
    public static SaverImpl getInstance(Context context) {
        if (instance == null) {
            synchronized (SaverImpl.class) {
                if (instance == null) instance = new SaverImpl(context);
            }
        }
        return instance;
    }

    private SaverImpl(Context context) {
        this.mContext = context;
        spHelper = new SPHelper(context);
        // Non-fair lock; only its write lock is taken, so it acts as a plain mutex for writers in
        // this process.
        readWriteLock = new ReentrantReadWriteLock(false);
        logsDir = new File(BehaviorRecord.getInstance().getROOT());
    }

    /***************************************************************************************************
     * 以下函数,方法功能：   保存日志文件
     ***************************************************************************************************/

    @Override
    public void writeFunctionLog(String string) {
        writeLog(string, "FUN-");
    }

    @Override
    public void writeBehaviorLog(String string) {
        writeLog(string, "BEH-");
    }

    private void writeLog(String logContent, String fun_beh_type) {
        File realFile = getLogFile(fun_beh_type);

        if (!realFile.exists()) realFile = getLogFile(fun_beh_type);

        // The lock covers create, append and size check together, so concurrent lines never
        // interleave and the size check sees the completed write.
        Lock lock = readWriteLock.writeLock();
        lock.lock();
        try {
            createFileExists(realFile);
            mappedByteBufferWrite(realFile, logContent);
            checkCacheSize(realFile);
        } catch (java.io.IOException e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
    }


    /*******************************************************************************************************
     * 以下函数,方法功能：    获取被写入的文件名称
     *******************************************************************************************************/

    private File getLogFile(String fun_beh_type) {
        String fileName = "";
        if ("FUN-".equals(fun_beh_type)) {
            fileName = new StringBuilder(fun_beh_type).append(SN).toString();
        } else {
            fileName = new StringBuilder(fun_beh_type).append(SN).toString();
        }
        // For example, the prefix "BEH-" resolves to logsDir/"BEH-android".
        return new File(logsDir, fileName);
    }

    /*******************************************************************************************************
     * 以下函数,方法功能：    确保文件存在
     *******************************************************************************************************/
    private void createFileExists(File file) throws IOException {
        // Creates the directory first if needed; any failure becomes an IOException that writeLog
        // swallows.
        if (!file.exists()) {
            if (!logsDir.exists() && !logsDir.mkdirs())
                throw new IOException("createDirs fail");

            if (!file.createNewFile())
                throw new IOException("createFile fail");

        } else if (!file.isFile()) {
            // A path that exists but is not a regular file is deleted and the current write is
            // aborted; the next write tries to create the file again.
            file.delete();
            throw new IOException("file " + file.getAbsolutePath() + " is not file cannot input log");
        }
    }

    /***************************************************************************************************
     * 以下函数,方法功能：    以追加方式把一行日志写入文件
     ***************************************************************************************************/
    private void mappedByteBufferWrite(File tmpFile, String logContent) throws IOException {
        FileWriter fileWriter = null;
        BufferedWriter bufferedWriter = null;
        try {
            //参数true表示在文件末尾追加写入内容 false覆盖写入内容
            fileWriter = new FileWriter(tmpFile, true);
            bufferedWriter = new BufferedWriter(fileWriter);
            bufferedWriter.write(logContent);
            // Uses the platform line separator, so each call adds exactly one line.
            bufferedWriter.newLine();
        } finally {
            // Closing the buffered writer flushes the line to disk; the fileWriter close below
            // also covers the case where the BufferedWriter was never built.
            if (bufferedWriter != null)
                bufferedWriter.close();

            if (fileWriter != null)
                fileWriter.close();
        }
    }



    /***************************************************************************************************
     * 以下函数,方法功能：     校验缓存的文件是否已经大于设定大小,开启服务,上传缓存记录
     ***************************************************************************************************/
    private void checkCacheSize(File tmpFile) {
        // Checked after every write, so each write that leaves the file at or above the size
        // starts the service again. For example, with a cache size of 1024, a file at 1030 bytes
        // triggers it.
        if (tmpFile.length() >= BehaviorRecord.getInstance().getCacheSize()) {
            Intent intent = new Intent(mContext, UploadLogService.class);
            mContext.startService(intent);
        }
    }


}
