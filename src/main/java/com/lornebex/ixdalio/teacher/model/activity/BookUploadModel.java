/*
 * Lists book or essay files found under external storage and uploads the files a user picks.
 * getLocalFiles scans on the io scheduler and reports one LocalFileBeans on the main thread.
 * uploadLocalFile sends all the files in one multipart request. Once at least one result returns,
 * it passes the returned ids and the file names to uploadTheFileName, whose success is reported as
 * "upload_success". Before sending, getMD5String rewrites the upload file names.
 */
package com.lornebex.ixdalio.teacher.model.activity;

import android.os.Environment;
import android.util.Log;

import com.app.base.util.file.LocalFileBookFilter;
import com.app.base.util.file.LocalFileEssayFilter;
import com.app.base.util.file.LocalFileUtil;
import com.lornebex.ixdalio.teacher.consts.UserConfig;
import com.lornebex.ixdalio.teacher.data.bean.LocalFileBean;
import com.lornebex.ixdalio.teacher.frame.model.BaseModel;
import com.lornebex.ixdalio.teacher.net.DataManager;
import com.lornebex.ixdalio.teacher.net.inject.component.DaggerModelComponent;
import com.lornebex.ixdalio.teacher.net.request.RequestUploadFileName;
import com.lornebex.ixdalio.teacher.net.response.UploadFileResponse;
import com.lornebex.ixdalio.teacher.net.util.BaseSubscriber;
import com.lornebex.ixdalio.teacher.util.filter.FilterManger;
import com.lornebex.ixdalio.teacher.util.filter.NetFilter;

import java.io.File;
import java.math.BigInteger;
import java.net.ConnectException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BookUploadModel extends BaseModel {
    @Inject
    protected DataManager manager;

    public BookUploadModel() {
        DaggerModelComponent.create().inject(this);
    }

    /**
     * type 0 selects the book filter and 1 the essay filter; any other value scans nothing and
     * reports an empty list.
     */
    public void getLocalFiles(final int type) {
        Observable.<LocalFileBeans>create(subscriber -> {
            List<File> list = new ArrayList<>();
            if (type == 0) {
                LocalFileUtil.getLocalFilesByFolderAndFilter(Environment.getExternalStorageDirectory(), list, new LocalFileBookFilter());
            } else if (type == 1) {
                LocalFileUtil.getLocalFilesByFolderAndFilter(Environment.getExternalStorageDirectory(), list, new LocalFileEssayFilter());
            }
            List<LocalFileBean> beans = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                File f = list.get(i);
                // Each bean records its position in the scan order through setIndex, along with
                // the type, name, path and length in bytes.
                LocalFileBean bean = new LocalFileBean(type, f.getName(), f.getPath(), f.length());
                bean.setIndex(i);
                beans.add(bean);
            }
            LocalFileBeans fileBeans = new LocalFileBeans();
            fileBeans.type = type;
            fileBeans.list = beans;
            subscriber.onNext(fileBeans);
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseSubscriber<LocalFileBeans>() {
                    @Override
                    public void onNext(LocalFileBeans bean) {
                        super.onNext(bean);
                        // An empty scan is reported as a new LocalFileBeans with only the type and
                        // an empty list, so listeners always receive a non-null list.
                        if (bean != null && bean.list.size() > 0) {
                            notifySuccess(bean);
                        } else {
                            LocalFileBeans localFileBeans = new LocalFileBeans();
                            localFileBeans.type = type;
                            notifySuccess(localFileBeans);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Scan failures are only logged, and listeners are not notified.
                        Log.e("test", "==================" + e.toString());
                    }
                });
    }

    public void uploadLocalFile(List<String> paths) {
        // Without network, listeners get a ConnectException and no file is read or sent.
        if (FilterManger.instance().filter(new NetFilter())) {
            notifyError(new ConnectException());
            return;
        }
        List<RequestUploadFileName> theNameRequests = new ArrayList<>();
        // The LinkedHashMap keeps the parts in the same order as paths.
        Map<String, RequestBody> params = new LinkedHashMap<>();
        for (int i = 0; i < paths.size(); i++) {
            String path = paths.get(i);
            File file = new File(path);
            RequestBody requestBody = convertToRequestBodyMap(file);
            RequestUploadFileName fileName = new RequestUploadFileName();
            fileName.attachName = file.getName();
            theNameRequests.add(fileName);
            // The part key closes the quoted name and appends a filename attribute, so a first
            // file "notes.pdf" gives the key file0";filename="file.pdf.
            params.put("file" + i + "\";filename=\"" + getMD5String(file.getName()), requestBody);
        }
        manager.uploadFile(UserConfig.getCurrentUser().userId, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<UploadFileResponse.DATA>>() {
                    @Override
                    public void onNext(List<UploadFileResponse.DATA> baseResponse) {
                        // The i-th returned rel becomes the id of the i-th name request, which
                        // pairs results with files by position.
                        for (int i = 0; i < baseResponse.size(); i++) {
                            UploadFileResponse.DATA data = baseResponse.get(i);
                            theNameRequests.get(i).id = data.rel;
                        }
                        // An empty result sends no name request and notifies no listener.
                        if (baseResponse.size() > 0) {
                            uploadTheFileName(theNameRequests);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        notifyError(e);
                    }
                });
    }

    /**
     * Registers the named files; the response body is ignored and success is reported as the
     * string "upload_success".
     */
    private void uploadTheFileName(List<RequestUploadFileName> fileNames) {
        manager.uploadTheFileName(fileNames)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody responseBody) {
                        notifySuccess("upload_success");
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        notifyError(e);
                    }
                });
    }

    /**
     * Holds one scan result; list starts empty, so callers can read its size without a null check.
     */
    public class LocalFileBeans {
        public int type;
        public List<LocalFileBean> list = new ArrayList<>();
    }

    public static RequestBody convertToRequestBody(String param) {
        return RequestBody.create(MediaType.parse("text/plain"), param);
    }

    /**
     * Sends the file itself as the body, with media type multipart/form-data.
     */
    public static RequestBody convertToRequestBodyMap(File file) {
        return RequestBody.create(MediaType.parse("multipart/form-data"), file);
    }

    /**
     * Keeps the extension from the last dot and replaces the base name. A base name containing a
     * CJK character becomes the hex MD5 of its default-charset bytes, and any other becomes
     * "file". So "notes.pdf" gives "file.pdf", and "archive" with no dot gives "file".
     */
    private String getMD5String(String fileName) {
        String type = "";
        if (fileName.contains(".")) {
            type = fileName.substring(fileName.lastIndexOf("."));
            fileName = fileName.substring(0, fileName.lastIndexOf("."));
        }
        if (isChinese(fileName)) {
            try {
                MessageDigest digest = MessageDigest.getInstance("MD5");
                digest.update(fileName.getBytes());
                // If MD5 is unavailable, the exception is printed and the name falls back to
                // "file" plus the extension.
                return new BigInteger(1, digest.digest()).toString(16) + type;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "file" + type;
    }

    /**
     * Returns true as soon as one character lies in the range checked by isChinese(char); null
     * gives false.
     */
    private boolean isChinese(String strName) {
        if (strName == null) {
            return false;
        }
        char[] ch = strName.toCharArray();
        for (char c : ch) {
            if (isChinese(c)) {
                return true;
            }
        }
        return false;
    }

    private boolean isChinese(char c) {
        return c >= 0x4E00 && c <= 0x9FA5;// CJK Unified Ideographs range
    }
}
