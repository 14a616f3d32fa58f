/*
 * Shows the user's profile and lets them replace the avatar. The profile is requested from the
 * model on every resume, and the result comes back through onSuccess into the view. The avatar
 * flow runs: tap the avatar, camera permission, a choice of camera or album, onActivityResult, a
 * 1:1 crop, then upload of the cropped file. A returned String is taken as the new avatar URL.
 * Image_Head is shared by every file helper, so the capture, the crop output and the upload all
 * use one cache file until refreshHeadName clears the name. Both back paths post the refresh event
 * before finishing.
 */
package com.lornebex.ixdalio.teacher.presenter.activity.mine;

import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.app.base.tool.StatusBarTool;
import com.app.base.tool.UICSpTool;
import com.app.base.widget.UICToast;
import com.app.base.widget.stateview.listener.OnRetryListener;
import com.lornebex.ixdalio.teacher.model.activity.PersonInfoModel;
import com.lornebex.ixdalio.teacher.net.response.ResponseUserProfile;
import com.lornebex.ixdalio.teacher.presenter.activity.HomeActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.base.PermissionActivity;
import com.lornebex.ixdalio.teacher.presenter.dialog.SelectPicDialog;
import com.lornebex.ixdalio.teacher.util.eventbus.EventBusManger;
import com.lornebex.ixdalio.teacher.util.record.MobRecord;
import com.lornebex.ixdalio.teacher.view.activity.ProfileView;

import java.io.File;

/**
 * 说明：信息
 */


public class ProfileActivity extends PermissionActivity<PersonInfoModel, ProfileView> {

    /**
     * Request codes that tell onActivityResult which of the camera, album or crop screens is
     * returning.
     */
    private static final int CAMERA = 0x01;
    private static final int PICK = 0x02;
    private static final int  CROP = 0x03;

    /**
     * Set by openCamera and read by cropImageFromCamera as the crop input, so a camera crop
     * depends on openCamera having run in this same instance.
     */
    private Uri imageUri;
    /**
     * While empty, the next createImagePathFile call makes a fresh name; refreshHeadName empties
     * it after an upload.
     */
    private String Image_Head;//文件名字，以时间戳命名

    @Override
    public Class<ProfileView> getRootViewClass() {
        return ProfileView.class;
    }

    @Override
    public Class<PersonInfoModel> getRootModelClass() {
        return PersonInfoModel.class;
    }

    @Override
    public void inCreate(Bundle savedInstanceState) {
        //登录注册页跳转到个人信息页时，返回时跳转到首页
        String from = getIntent().getStringExtra("from");
        getViewRef().getIvBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Comparing on the literal keeps a missing "from" extra (null) safe. Only that
                // case opens HomeActivity; either way the refresh event is posted before
                // finishing.
                if ("first_login".equals(from)) {
                    startActivity(new Intent(ProfileActivity.this, HomeActivity.class));
                }
                refreshMineIndex();
                finish();
            }
        });
        //头像
        getViewRef().getIvAvatar().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobRecord.getInstance().onEvent("1050");
                // The picker dialog is built only after camera permission is granted; a denial
                // just shows a toast.
                setCAMERAPermissionCallback(new PermissionCallback() {
                    @Override
                    public void onAccepted() {
                        final SelectPicDialog.Builder builder = new SelectPicDialog.Builder(ProfileActivity.this);
                        builder.setClickListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Index 0 captures with the camera, 1 picks from the album, and
                                // any other index does nothing.
                                switch (which){
                                    case 0:
                                        openCamera();
                                        break;
                                    case 1:
                                        selectPicFromAlbum();
                                        break;
                                }
                            }
                        }).create();
                    }

                    @Override
                    public void onDenied() {
                        UICToast.instance().showNormalToast("需要开启相机权限");
                    }
                });
            }
        });
        // Retry switches to the loading layout and asks again, and the answer arrives in onSuccess
        // or onError.
        getViewRef().getStateLayout().setRetryListener(new OnRetryListener() {
            @Override
            public void retry() {
                getViewRef().getStateLayout().showLoadingLayout();
                getModelRef().getUserProfile();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        StatusBarTool.getInstance().setStatusBarMode(this, false);
        // Runs on every resume, including the return from the camera or crop screens, so the
        // profile is reloaded each time.
        getModelRef().getUserProfile();
    }

    public void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(ProfileActivity.this, "com.lornebex.ixdalio.teacher.zjmytea.fileprovider", createImagePathFile());
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        } else {
            imageUri = createImagePathUri();
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        }
        startActivityForResult(intent, CAMERA);
    }

    public void selectPicFromAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, PICK);
    }

    //创建头像图片输出Uri
    public Uri createImagePathUri() {
        return Uri.fromFile(createImagePathFile());
    }

    //创建头像File
    public File createImagePathFile() {
        // The name "<millis>.jpg" is made once and reused by each later call, so repeated calls
        // all point at the same file in the external cache dir.
        if (TextUtils.isEmpty(Image_Head)) {
            Image_Head = System.currentTimeMillis() + ".jpg";
        }

        return new File(getExternalCacheDir(), Image_Head);
    }

    //刷新存储好的头像名字的路径
    public void refreshHeadName() {
        // Saves the full path of the current avatar file, then clears the name so the next avatar
        // gets a new file.
        String path = createImagePathFile().getPath();
        UICSpTool.getInstance().put("user_avatar_name", path);

        Image_Head = "";
    }

    //专辑裁剪
    protected void cropImageFromAlbum(Uri uri) {
        // The picked image URI is the crop input, and the output goes to the current avatar cache
        // file.
        Intent intent = new Intent("com.android.camera.action.CROP");
        Uri outputUri = createImagePathUri();
        // On N and above, the output URI becomes a content URI and is also placed in ClipData, so
        // the read and write grant flags cover it for the crop app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            outputUri = FileProvider.getUriForFile(this, "com.lornebex.ixdalio.teacher.zjmytea.fileprovider", createImagePathFile());
            intent.setClipData(ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, outputUri));
        }
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        // Asks the crop app to return data in the result intent as well; the CROP branch treats a
        // null intent as nothing to upload.
        intent.putExtra("return-data", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        //带上存放照片路径
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        startActivityForResult(intent, CROP);
    }

    //摄像头裁剪
    private void cropImageFromCamera(){
        File headImage = createImagePathFile();
        // The file exists only if the camera wrote to it. Since resultCode is not checked, this
        // test is what stops a cancelled capture from reaching the crop step.
        if (!headImage.exists()) {
            return;
        }

        Intent cropImage = new Intent("com.android.camera.action.CROP");
        Uri outputUri = createImagePathUri();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cropImage.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            outputUri = FileProvider.getUriForFile(this, "com.lornebex.ixdalio.teacher.zjmytea.fileprovider", headImage);
            cropImage.setClipData(ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, outputUri));
        }
        // The input is the URI given to the camera, and the output targets the same file, so the
        // crop overwrites the capture in place.
        cropImage.setDataAndType(imageUri, "image/*");
        cropImage.putExtra("crop", "true");
        cropImage.putExtra("aspectX", 1);
        cropImage.putExtra("aspectY", 1);
        // outputX, outputY 是裁剪图片宽高
        cropImage.putExtra("outputX", 150);
        cropImage.putExtra("outputY", 150);
        cropImage.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        startActivityForResult(cropImage, CROP);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is never read; each branch guards on the intent or on the file instead.
        switch (requestCode) {
            case CAMERA:
                cropImageFromCamera();
                break;
            case PICK:
                if (data != null) {
                    cropImageFromAlbum(data.getData());
                }
                break;
            case CROP:
                // A null intent returns early without clearing Image_Head, so the next attempt
                // reuses the same file name.
                if (data == null) {
                    return;
                }

                File headImage = createImagePathFile();
                if (!headImage.exists()) {
                    return;
                }
                // The upload takes the current file, and only afterwards does refreshHeadName
                // store its path and reset the name. Reversing the order would store the path of a
                // new, empty name.
                getModelRef().uploadAvatar(headImage);
                refreshHeadName();
                break;
        }
    }

    @Override
    public <T> void onSuccess(T t) {
        // Results are dispatched by type: profile data fills the view, and a String is applied as
        // the new avatar URL, followed by the refresh event.
        if (t instanceof ResponseUserProfile.Data) {
            ResponseUserProfile.Data data = (ResponseUserProfile.Data) t;
            getViewRef().loadProfile(data);
        } else if (t instanceof String){
            String avatarUrl = (String) t;
            getViewRef().setAvatar(avatarUrl);
            refreshMineIndex();
        }
    }

    /**
     * Posts the refresh event through EventBusManger. It is used by both back paths and after a
     * new avatar URL arrives.
     */
    private void refreshMineIndex(){
        EventBusManger.refreshMineIndex();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back is consumed (returns true), so the default handling is skipped. Unlike the
        // title back button, it never opens HomeActivity.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                refreshMineIndex();
                finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        // A failed request shows the exception layout, and its retry listener reloads the profile.
        getViewRef().getStateLayout().showLayoutByException(e);
    }

    @Override
    public FragmentActivity bindActivity() {
        return this;
    }
}
