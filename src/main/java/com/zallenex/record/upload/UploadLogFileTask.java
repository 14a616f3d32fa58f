/*
 * Background task that does the same archive-and-upload work as UploadLogService, but reports to
 * an UploadLogListener instead of stopping a service. doInBackground moves each non-empty file in
 * the root directory to a tagged, timestamped copy, zips each copy into AlreadyUploadLog/, and
 * then sends every zip in that folder in one form upload. On success, the listed zips and the
 * folder are deleted. The listener is set through setListener before execute, and the AsyncTask
 * result is always true, so the real outcome arrives only through the listener.
 */
package com.zallenex.record.upload;

import android.os.AsyncTask;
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

public class UploadLogFileTask extends AsyncTask<String, Void, Boolean> {
    private UploadLogListener listener;

    /**
     * Returns this, so the call can be chained straight into execute.
     */
    public UploadLogFileTask setListener(UploadLogListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        zipLogFile();
        // Always true, whatever happened; success or failure is reported only through the
        // listener.
        return true;
    }




    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);

    }


    private  void zipLogFile(){
        File behFolder = new File(BehaviorRecord.getInstance().getROOT());
        // 得到行为日志文件
        List<File> logfiles = FileUtil.getLogInfoList(behFolder);


        // The root string is concatenated directly, so it needs a trailing separator. For example,
        // "/sdcard/logs/" gives "/sdcard/logs/AlreadyUploadLog/", while "/sdcard/logs" would give
        // the sibling path "/sdcard/logsAlreadyUploadLog/".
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
            // The result looks like "BEH-android-student-<millis>.txt" in the same folder. Because
            // the original is moved aside, SaverImpl starts a fresh file on its next write.
            copyFile    = new File(sourceFile.getParentFile(), logfile.getName()+appType + System.currentTimeMillis()+".txt");
            // The source is deleted only after a full copy; on an IOException the source stays in
            // place.
            FileUtil.copyAndDelFile(sourceFile,copyFile);


            //  2.得到移动目录下的压缩文件
            targetZipFile  = new File(targetZipDir, copyFile.getName() + ".zip");
            // Pre-creates an empty zip file, which zipFileAtPath then overwrites.
            targetZipFile = FileUtil.createFile(targetZipDir, targetZipFile);


            // 开始压缩
            if (CompressUtil.zipFileAtPath(copyFile.getAbsolutePath(),targetZipFile.getAbsolutePath())){
                Log.d("test","把日志文件压缩到压缩包中 ----> 成功");
                //删除压缩前的文件
                copyFile.delete();
            }else{
                // The .txt copy stays in the root folder and is non-empty, so the next run picks
                // it up again and renames it once more.
                Log.e("test","把日志文件压缩到压缩包中 ----> 失败");
            }
        }

        //    开始上传压缩包
        uploadLogFiles();
    }



    private void uploadLogFiles() {
        final File zipfolder = new File(BehaviorRecord.getInstance().getROOT() + "AlreadyUploadLog/");
        Log.e("test","zipPath:"+ zipfolder.getAbsolutePath());
        if (zipfolder.exists() && zipfolder.listFiles().length != 0){
            final List<UploadFile> files = new ArrayList<>();
            final File[] zips = zipfolder.listFiles();
            for (final File file : zips){
                // Each zip is sent with its file name in both name fields.
                files.add(new UploadFile(file.getName(),file.getName(),file));
            }

            ((FormUploadBuilder) UploadUtil.initFormUpload()
                    .url(BehaviorRecord.getInstance().getUrl()))
                    .addFiles(files)
                    .fileUploadBuild()
                    .upload(new SimpleUploadCallback() {
                        @Override
                        public void onError(String msg) {
                            Log.d("test","日志发送 ----> 失败");
                            if (listener != null){
                                // The zips are kept, so the next run uploads them again.
                                listener.onError(msg);
                            }
                        }

                        @Override
                        public void onFinish(String msg){
                            Log.d("test","日志发送 ----> 成功");
                            // 如果发送成功，删除已上传的压缩包，文件夹空了也删除
                            for (File zip : zips){
                                zip.delete();
                            }
                            zipfolder.delete();
                            files.clear();
                            if (listener != null){
                                listener.onSuccess();
                            }
                        }


                    });


        } else {
            Log.e("test", "行为记录文件夹都不存在，无需上传");
            // Having nothing to send is reported as success.
            if (listener != null){listener.onSuccess();}
        }
    }



}
