/*
 * Keeps the signed-in user's cached profile in the local database and refreshes it from the
 * server, reporting each outcome to listeners through the BaseModel notify methods. getUserInfo
 * writes the fields already known locally, then chains into getPersonalCenterInfo, which adds the
 * scion, grade and medal values from the server. Avatar changes run as a chain: uploadAvatar
 * compresses the chosen image and uploads it as a multipart file, then hands the returned href and
 * rel to synAvatar, which registers the avatar and updates both the database row and the current
 * user. Network calls run on an io thread and deliver on the main thread.
 */
package com.lornebex.ixdalio.teacher.model.activity;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.app.base.tool.AppTool;
import com.lornebex.ixdalio.teacher.consts.PathConfig;
import com.lornebex.ixdalio.teacher.consts.UserConfig;
import com.lornebex.ixdalio.teacher.data.db.DBUser;
import com.lornebex.ixdalio.teacher.data.db.DBUserInfo;
import com.lornebex.ixdalio.teacher.frame.model.BaseModel;
import com.lornebex.ixdalio.teacher.net.DataManager;
import com.lornebex.ixdalio.teacher.net.inject.component.DaggerModelComponent;
import com.lornebex.ixdalio.teacher.net.request.RequestUploadAvatar;
import com.lornebex.ixdalio.teacher.net.response.BaseResponse;
import com.lornebex.ixdalio.teacher.net.response.PersonalCenterInfoResponse;
import com.lornebex.ixdalio.teacher.net.response.ResponseUserProfile;
import com.lornebex.ixdalio.teacher.net.response.UploadFileResponse;
import com.lornebex.ixdalio.teacher.net.util.BaseSubscriber;
import com.lornebex.ixdalio.teacher.util.filter.FilterManger;
import com.lornebex.ixdalio.teacher.util.filter.NetFilter;

import java.io.File;
import java.net.ConnectException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;
import top.zibin.luban.OnRenameListener;

public class PersonInfoModel extends BaseModel {

    @Inject
    protected DataManager manager;

    public PersonInfoModel(){
        // Fills manager before any method can run; every request below reads it.
        DaggerModelComponent.create().inject(this);
    }

    /**
     * Copies the cached user into the DBUserInfo row for that user id, so the row exists locally
     * before any server reply arrives. A missing group or school becomes a placeholder string, and
     * only the first group's name is kept. A null avatar or full name becomes an empty string. The
     * server refresh then starts, and its result reaches listeners, not the caller.
     */
    public void getUserInfo(){
        DBUser current = UserConfig.getCurrentUser();
        String groupName = current.groups != null && current.groups.size() > 0 ? current.groups.get(0).groupName : "无";
        String schoolName = !TextUtils.isEmpty(current.schoolName) ? current.schoolName : "无";
        String avatarUrl = UserConfig.getCurrentUser().avatarUrl;
        if (avatarUrl==null)
            avatarUrl="";
        String fullname = UserConfig.getCurrentUser().fullname;
        if (fullname==null)
            fullname="";
        DBUserInfo dbUserInfo = new DBUserInfo(UserConfig.getCurrentUser().getUserId(), avatarUrl,groupName,schoolName
        ,fullname);
        // The where clause keys the row on userid, so repeated calls update one row instead of
        // adding more.
        dbUserInfo.saveOrUpdate("userid = ?", UserConfig.getCurrentUser().getUserId());
        getPersonalCenterInfo();
    }

    public void getPersonalCenterInfo() {
        // observeOn comes before doOnNext, so the database write runs on the main thread, just
        // before onNext delivers the same response.
        manager.getPersonalCenterInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnNext((PersonalCenterInfoResponse data)->{
                    if (data!=null&&data.data!=null){
                        // Both stay 0 when the response has no rewardEvent.
                        int scion=0;
                        int grade=0;
                        if (data.data.rewardEvent!=null){
                            scion = data.data.rewardEvent.scion;
                            grade = data.data.rewardEvent.grade;
                        }

                        DBUserInfo dbUserInfo = new DBUserInfo(UserConfig.getCurrentUser().getUserId(),scion,grade);
                        // Medals are copied only when exactly four arrive, filling slots 1 to 4 in
                        // list order; any other count sets none of them.
                        if (data.data.medalList.size()==4){
                            dbUserInfo.setMedal1(data.data.medalList.get(0).medalName,data.data.medalList.get(0).attachId);
                            dbUserInfo.setMedal2(data.data.medalList.get(1).medalName,data.data.medalList.get(1).attachId);
                            dbUserInfo.setMedal3(data.data.medalList.get(2).medalName,data.data.medalList.get(2).attachId);
                            dbUserInfo.setMedal4(data.data.medalList.get(3).medalName,data.data.medalList.get(3).attachId);
                        }
                        dbUserInfo.saveOrUpdate("userid = ?", UserConfig.getCurrentUser().getUserId());
                    }
                })
                .subscribe(new BaseSubscriber<PersonalCenterInfoResponse>() {

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        // A failed request reaches listeners as a success carrying the integer 1,
                        // not through notifyError, so listeners must check the payload type.
                        notifySuccess(1);
                    }

                    @Override
                    public void onNext(PersonalCenterInfoResponse data) {
                        notifySuccess(data);
                    }
                });
    }

    public void getUserProfile(){
        // When the network filter rejects the call, listeners get a ConnectException at once and
        // no request is made.
        if(FilterManger.instance().filter(new NetFilter())){
            notifyError(new ConnectException());
            return;
        }
        manager.getUserProfile()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseSubscriber<ResponseUserProfile>() {
                    @Override
                    public void onNext(ResponseUserProfile data) {
                        // A null response or null data notifies nothing.
                        if(data != null && data.data != null){
                            notifySuccess(data.data);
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
     * Decodes only the image header (inJustDecodeBounds) to read its MIME type, then takes the
     * text after the six-character image/ prefix as the suffix. Example: outMimeType image/png
     * with name avatar gives avatar.png, and a name already ending in .png comes back unchanged.
     * If the file can't be decoded, the MIME type is empty and an empty string is returned.
     */
    private String imageSuffix(String filePath, String name) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        String  suffix = "";
        String mimieType = options.outMimeType;
        if (!TextUtils.isEmpty(mimieType)) {
            suffix = "." + mimieType.substring(6);
        } else {
            return "";
        }

        return name.endsWith(suffix) ? name : name + suffix;
    }
    /**
     * Returns with no notification when the network filter rejects the call. Otherwise Luban
     * compresses the file into PathConfig.UPLOAD_IMAGE_PATH and renames the output through
     * imageSuffix. The compressed file then goes on to upload, and a compression error reaches
     * listeners through notifyError.
     */
    public void uploadAvatar(File file) {
        if(FilterManger.instance().filter(new NetFilter())){
            return;
        }

        Luban.with(AppTool.getInstance().getApplication())
                .load(file)
                .ignoreBy(100)
                .setTargetDir(PathConfig.UPLOAD_IMAGE_PATH)
                .setRenameListener(new OnRenameListener() {
                    @Override
                    public String rename(String s) {
                        // s is the source path, used only to read the MIME type; the original
                        // file's name is the base of the new name.
                        return imageSuffix(s, file.getName());
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        // This file is the compressed output and shadows the original passed to
                        // uploadAvatar.
                        String fname = file.getName();
                        // Takes everything from the last dot on; a file name without a dot gives
                        // an empty suffix.
                        int dot = fname.lastIndexOf(".");
                        String suffix = dot >= 0 ? fname.substring(dot,fname.length()) : "";
                        Map<String,RequestBody> map = new HashMap<String,RequestBody>();
                        RequestBody img = RequestBody.create(MediaType.parse("image/*"),file);

                        // The key closes the quoted part name and appends a filename clause, so a
                        // part name quoted from it also carries a file name. Example: user id 42
                        // with suffix .png gives 42_avatar.png.
                        map.put("file\"; filename=\"" + UserConfig.getCurrentUser().userId+"_avatar"+suffix,img);
                        manager
                                .uploadFile(UserConfig.getCurrentUser().userId,map)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new BaseSubscriber<List<UploadFileResponse.DATA>>(){
                                    @Override
                                    public void onNext(List<UploadFileResponse.DATA> data) {
                                        // Only the first returned entry is used; an empty list
                                        // ends the chain without notifying anyone.
                                        if (!data.isEmpty()){
                                            synAvatar(data.get(0).href,data.get(0).rel);
                                        }
                                    }
                                });
                    }

                    @Override
                    public void onError(Throwable e) {
                        notifyError(e);
                    }
                }).launch();
    }

    /**
     * Registers the uploaded file's rel with the server as the new avatar, then stores href
     * locally.
     */
    private void synAvatar(String href,String rel){
        if(FilterManger.instance().filter(new NetFilter())){
            return;
        }

        manager.uploadAvatar(new RequestUploadAvatar(rel))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnNext((response)->{
                    // This runs for any emitted response, whatever its code, on the main thread
                    // before onNext. It writes href to the user's DBUserInfo row and to the cached
                    // current user.
                    DBUserInfo dbUserInfo = new DBUserInfo(UserConfig.getCurrentUser().getUserId(),href);
                    dbUserInfo.saveOrUpdate("userid = ?", UserConfig.getCurrentUser().getUserId());
                    DBUser dbUser = UserConfig.getCurrentUser();
                    dbUser.avatarUrl = href;
                    UserConfig.setCurrentUser(dbUser);
                })
                .subscribe(new BaseSubscriber<BaseResponse>() {
                    @Override
                    public void onNext(BaseResponse data) {
                        // Listeners get href only for code 200; other codes and errors notify
                        // nothing.
                        if(data.code == 200){
                            notifySuccess(href);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }
}
