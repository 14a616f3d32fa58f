/*
 * Compresses a list of image files one at a time with Luban, then uploads the results in a single
 * multipart request and reports a comma-joined id string through a NetListener. uploadImgS starts
 * the chain. zipImagesByLuban recurses from each compression callback and moves finished files
 * into resultImages until the input list is empty, then calls uploadImage. setNetListener must be
 * called before uploadImgS, because the no-network, error and success paths all use mNetListener.
 * unSubscribe cancels the upload request if one is running.
 */
package com.lornebex.ixdalio.teacher.model.activity;

import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.app.base.tool.AppTool;
import com.app.base.tool.log.DLog;
import com.lornebex.ixdalio.teacher.consts.PathConfig;
import com.lornebex.ixdalio.teacher.net.DataManager;
import com.lornebex.ixdalio.teacher.net.inject.component.DaggerModelComponent;
import com.lornebex.ixdalio.teacher.net.response.UploadFileResponse;
import com.lornebex.ixdalio.teacher.net.util.BaseSubscriber;
import com.lornebex.ixdalio.teacher.net.util.NetListener;
import com.lornebex.ixdalio.teacher.util.filter.FilterManger;
import com.lornebex.ixdalio.teacher.util.filter.NetFilter;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;
import top.zibin.luban.OnRenameListener;

/**
 * 上传图片模型
 */

public class UploadImgSModel {

    @Inject
    protected DataManager manager;
    /**
     * Holds only the upload request. Compression is not tracked here.
     */
    private Subscription mSubscription;
    private NetListener mNetListener;
    /**
     * These table names are passed as tableName and sent with the upload call.
     */
    public static final String UPLOAD_IMAGE_FEEDBACK = "t_feedback_attachment";// 意见反馈 tableName
    public static final String UPLOAD_IMAGE_COMMUNITY_TOPIC = "t_community_attachment";//社区的帖子的图片
    public static final String UPLOAD_IMAGE_TASK_WORK = "t_app_task_attachment";

    public UploadImgSModel() {
        DaggerModelComponent.create().inject(this);
    }

    public UploadImgSModel setNetListener(NetListener netListener) {
        mNetListener = netListener;
        return this;
    }

    public void uploadImgS(String tableName, List<String> paths, String attachIds) {
        //网络过滤器
        if (FilterManger.instance().filter(new NetFilter())) {
            // With no network, the listener gets an error with the message "net_error" and nothing
            // is compressed.
            mNetListener.onError(new Exception("net_error"));
            return;
        }
        // zipImagesByLuban removes the head of this list after each compression, so a new list is
        // built here and paths itself is left untouched.
        List<File> fileS = new ArrayList<>(paths.size());
        for (String path : paths) {
            fileS.add(new File(path));
        }
        // images
        List<File> resultImages = new ArrayList<>(paths.size());
        zipImagesByLuban(fileS, resultImages, tableName, attachIds);
    }

    /**
     * Picks the output name for a compressed file from its real image type. Only the bounds are
     * decoded, so no pixels are loaded. The MIME type without its first six characters becomes the
     * extension: "image/png" gives ".png", so "photo" becomes "photo.png" while "photo.png" is
     * kept as is. When no MIME type can be read, an empty string is returned.
     */
    private String imageSuffix(String mimeInfoPath, String desName) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mimeInfoPath, options);
        String mimeType = options.outMimeType;
        if (TextUtils.isEmpty(mimeType)) {
            return "";
        }
        String suffix = "." + mimeType.substring(6, mimeType.length());
        if (desName.endsWith(suffix)) {
            return desName;
        }
        return desName + suffix;
    }

    private void zipImagesByLuban(final List<File> images, final List<File> resultImages,
                                  final String tableName, final String attachIds) {
        // Base case: every image has been compressed, or none were given, so the collected files
        // are uploaded. An empty paths list uploads an empty map.
        if (images.size() < 1) {
            // 上传到服务器
            uploadImage(tableName, attachIds, resultImages);
            return;
        }
        // Luban writes into this directory, so it is created before the first compression.
        File dir = new File(PathConfig.UPLOAD_IMAGE_PATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Each pass compresses only the head, and the next pass starts from the success callback.
        // Images are therefore handled in order, and resultImages keeps that order.
        final File originImage = images.get(0);
        DLog.e("[zipImagesByLuban] " + originImage.length());
        Luban.with(AppTool.getInstance().getApplication())
                .load(originImage)
                .ignoreBy(100)
                .setTargetDir(PathConfig.UPLOAD_IMAGE_PATH)
                .setRenameListener(new OnRenameListener() {
                    @Override
                    public String rename(String filePath) {
                        // The compressed file is named after the original file instead of getting
                        // a name of Luban's own.
                        return imageSuffix(filePath, originImage.getName());
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        resultImages.add(file);
                        // Removing the head is what moves the recursion forward. Without it, the
                        // same image would be compressed again on every pass.
                        images.remove(0);
                        zipImagesByLuban(images, resultImages, tableName, attachIds);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("test", "[zipImagesByLuban] " + e.toString());
                        // A failed compression stops the chain. The remaining images are not
                        // compressed and nothing is uploaded.
                        mNetListener.onError(e);
                    }
                }).launch();
    }


    private void uploadImage(String tabName, final String attachIds, List<File> list) {
        Map<String, RequestBody> filesMap = new LinkedHashMap<>();
        // Parts are named file0, file1 and so on in resultImages order, and the LinkedHashMap
        // keeps that order in the request.
        for (int i = 0, len = list.size(); i < len; i++) {
            File file = list.get(i);
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            // The key closes the part name and adds a filename. For example, index 0 with
            // "photo.png" gives the key file0";filename="image.png".
            filesMap.put("file" + i + "\";filename=\"" + getMD5String(file.getName()), requestBody);
        }
        mSubscription = manager.uploadImgS(tabName, filesMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<UploadFileResponse.DATA>>() {
                    @Override
                    public void onNext(List<UploadFileResponse.DATA> dataS) {
                        // The existing ids come first and new ids are added after them. The
                        // leading comma is then removed. For example, attachIds "a" with new ids x
                        // and y gives "a,x,y". An empty attachIds gives "x,y".
                        String str = TextUtils.isEmpty(attachIds) ? "" : "," + attachIds;
                        if (!dataS.isEmpty()) for (UploadFileResponse.DATA data : dataS) {
                            str += "," + data.rel;
                        }
                        str = str.replaceFirst(",", "");
                        mNetListener.onSuccess(str);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("test", "" + e.toString());
                        mNetListener.onError(e);
                    }
                });
    }

    public void unSubscribe() {
        if (null != mSubscription) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }

    /**
     * Builds the file name sent with a part. The extension after the last dot is kept. A base name
     * with any character from 0x4E00 to 0x9FA5 becomes its MD5 digest in hex, and any other name
     * becomes "image". If the digest fails, the name also falls back to "image" plus the
     * extension.
     */
    private String getMD5String(String fileNameAndSuffix) {
        String suffix = "";
        if (fileNameAndSuffix.contains(".")) {
            suffix = fileNameAndSuffix.substring(fileNameAndSuffix.lastIndexOf("."));
            fileNameAndSuffix = fileNameAndSuffix.substring(0, fileNameAndSuffix.lastIndexOf("."));
        }

        try {
            if (isChinese(fileNameAndSuffix)) {
                MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                messageDigest.update(fileNameAndSuffix.getBytes());
                // Signum 1 keeps the number positive, so the hex text has no minus sign.
                BigInteger bigInteger = new BigInteger(1, messageDigest.digest());
                return bigInteger.toString(16) + suffix;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "image" + suffix;
        }
        return "image" + suffix;
    }

    private boolean isChinese(String str) {
        if (str == null) return false;
        for (char c : str.toCharArray()) {
            if (isChinese(c)) return true;// 有一个中文字符就返回
        }
        return false;
    }

    private boolean isChinese(char c) {
        return c >= 0x4E00 && c <= 0x9FA5;// 根据字符编码范围判断
    }
}
