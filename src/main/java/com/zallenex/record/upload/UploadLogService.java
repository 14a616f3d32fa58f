/*
 * IntentService that SaverImpl starts when a log file reaches the cache size. It archives and
 * uploads the logs in the same way as UploadLogFileTask. onHandleIntent runs on the service's
 * worker thread: it moves each non-empty root file to a tagged, timestamped copy, zips each copy
 * into AlreadyUploadLog/, and then calls uploadLogFiles. That method sends all zips in one form
 * request and calls stopSelf in the error, success and nothing-to-send branches. Zips are deleted
 * only after a successful upload, so failed uploads are retried on the next start.
 */
package com.zallenex.record.upload;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.zallenex.record.AppType;
import com.zallenex.record.BehaviorRecord;
import com.zallenex.record.UploadUtil;
import com.zallenex.record.callback.SimpleUploadCallback;
import com.zallenex.record.upload.imp.FormUploadBuilder;
import com.zallenex.record.upload.imp.data.UploadFile;
import com.zallenex.record.util.CompressUtil;
import com.zallenex.record.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 行为日志上传
 **/
public class UploadLogService extends IntentService {
    public final static String TAG = "UploadLogService";

    public UploadLogService() {
        // Names the worker thread on which onHandleIntent runs.
        super("UploadLogService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        File behFolder = new File(BehaviorRecord.getInstance().getROOT());
        // 得到行为日志文件
        List<File> logfiles = FileUtil.getLogInfoList(behFolder);


        // Relies on the root ending with a separator, in the same way as the listing path.
        File targetZipDir = new File(BehaviorRecord.getInstance().getROOT() + "AlreadyUploadLog/");

        File sourceFile,copyFile,targetZipFile;
        for (File logfile : logfiles){
            String appType = "";
            if ("tea".equals(AppType.app_type)) {
                appType = "-teacher-";
            }else if ("stu".equals(AppType.app_type)) {
                appType = "-student-";
            }else {
                appType = "-test-";
            }
            //  1.准备一个要压缩的日志文件
            sourceFile  = logfile ;
            // The timestamp keeps names unique across runs, for example
            // "FUN-android-teacher-<millis>.txt".
            copyFile    = new File(sourceFile.getParentFile(), logfile.getName()+appType + System.currentTimeMillis()+".txt");
            FileUtil.copyAndDelFile(sourceFile,copyFile);


            //  2.得到移动目录下的压缩文件
            targetZipFile  = new File(targetZipDir, copyFile.getName() + ".zip");
            // Creates the zip folder on first use and an empty zip file that the compressor then
            // overwrites.
            targetZipFile = FileUtil.createFile(targetZipDir, targetZipFile);


            // 开始压缩
            if (CompressUtil.zipFileAtPath(copyFile.getAbsolutePath(),targetZipFile.getAbsolutePath())){
                Log.d("test","把日志文件压缩到压缩包中 ----> 成功");
                //删除压缩前的文件
                copyFile.delete();
            }else{
                // The copy stays behind as a non-empty .txt file, so the next run renames and zips
                // it again.
                Log.e("test","把日志文件压缩到压缩包中 ----> 失败");
            }
        }

        //    开始上传压缩包
        uploadLogFiles();
    }



    private void uploadLogFiles() {
        final File zipfolder = new File(BehaviorRecord.getInstance().getROOT() + "AlreadyUploadLog/");
        Log.e("test","zipPath:"+ zipfolder.getAbsolutePath());
        // Nothing is sent when the folder is missing or empty.
        if (zipfolder.exists() && zipfolder.listFiles().length != 0){
            List<UploadFile> files = new ArrayList<>();
            final File[] zips = zipfolder.listFiles();
            for (File file : zips){
                files.add(new UploadFile(file.getName(),file.getName(),file));
            }

            ((FormUploadBuilder) UploadUtil.initFormUpload()
                    .url(BehaviorRecord.getInstance().getUrl()))
                    .addFiles(files)
                    .fileUploadBuild()
                    .upload(new SimpleUploadCallback() {
                        @Override
                        public void onError(String msg) {
                            Log.e("test","日志发送失败：  = " + msg);

                            // The zips stay on disk for the next start of the service.
                            stopSelf(); // 服务停止
                        }

                        @Override
                        public void onFinish(String msg){
                            Log.d("test","日志发送成功！！");
                            // 如果发送成功，删除已上传的压缩包，文件夹空了也删除
                            for (File zip : zips) {
                                zip.delete();
                            }
                            zipfolder.delete();

                            stopSelf(); // 服务停止
                        }


                    });


        } else {
            Log.e("test", "行为记录文件夹都不存在，无需上传");
            // Stops the service when there is nothing to upload.
            stopSelf();
        }
    }

}
