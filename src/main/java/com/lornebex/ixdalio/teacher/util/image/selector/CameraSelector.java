/*
 * Takes one photo with the system camera into a new JPEG in the app's external cache directory and
 * reports it to the callback. select picks a host, builds the output Uri, and starts the capture
 * with request code CAMERA. photoUri and photoPath live in fields between select and setResult, so
 * both calls must go to the same instance, in that order. The photo counts as taken only if the
 * file exists when the result arrives.
 */
package com.lornebex.ixdalio.teacher.util.image.selector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.app.base.widget.UICToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CameraSelector implements Selector {

    private static final String TAG = "CameraSelector";

    private SelectorCallBack mSelectorCallBack;
    private Activity mActivity;
    private Fragment mFragment;
    /**
     * Overwritten on every select call, so only the latest capture target is remembered.
     */
    private Uri photoUri;
    private String photoPath;
    private int mMaxSelectNum;

    public CameraSelector(Activity activity, SelectorCallBack callBack) {
        this.mActivity = activity;
        this.mMaxSelectNum = DEFAULT_MAX_SELECT_NUM;
        this.mSelectorCallBack = callBack;
    }

    public CameraSelector(Fragment fragment, SelectorCallBack callBack) {
        this.mFragment = fragment;
        this.mMaxSelectNum = DEFAULT_MAX_SELECT_NUM;
        this.mSelectorCallBack = callBack;
    }

    public CameraSelector(Activity activity, int maxSelectNum, SelectorCallBack callBack) {
        this.mActivity = activity;
        this.mMaxSelectNum = maxSelectNum;
        this.mSelectorCallBack = callBack;
    }

    public CameraSelector(Fragment fragment, int maxSelectNum, SelectorCallBack callBack) {
        this.mFragment = fragment;
        this.mMaxSelectNum = maxSelectNum;
        this.mSelectorCallBack = callBack;
    }

    public void setCallBack(SelectorCallBack callBack) {
        this.mSelectorCallBack = callBack;
    }

    @Override
    public void select(int selectNum) {
        Context context;
        // The Activity takes precedence. A Fragment supplies its Context, and with no host the
        // call returns without any message.
        if (mActivity != null) {
            context = mActivity;
        } else if (mFragment != null) {
            context = mFragment.getContext();
        } else {
            return;
        }

        // 没有剩余可选数量时，弹出提示
        if (selectNum <= 0) {
            UICToast.instance().showNormalToast(String.format(Locale.getDefault(), "最多添加%1$d张图片", mMaxSelectNum));
            return;
        }

        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 创建图片的存储路径和File
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            photoUri = FileProvider.getUriForFile(context, "com.lornebex.ixdalio.teacher.zjmytea.fileprovider",
                    createImagePathFile(context));
            captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        } else {
            // Before Android N, a plain file Uri can go to the camera app directly.
            photoUri = Uri.fromFile(createImagePathFile(context));
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        }
        // The Activity or Fragment that starts the request is the one that receives the result, so
        // the host must forward it to setResult.
        if (mActivity != null) {
            mActivity.startActivityForResult(captureIntent, CAMERA);
        } else if (mFragment != null) {
            mFragment.startActivityForResult(captureIntent, CAMERA);
        }
    }

    private File createImagePathFile(Context context) {
        // The name is the current time in milliseconds plus ".jpg". Only the File object is made
        // here and nothing is written to disk, so a later exists check shows whether the camera
        // saved a photo.
        File imagePathFile = new File(context.getExternalCacheDir(), System.currentTimeMillis() + ".jpg");
        // Side effect: records the path that setResult later checks.
        photoPath = imagePathFile.getPath();
        return imagePathFile;
    }

    @Override
    public void setResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CAMERA && mSelectorCallBack != null) {
            // The Intent is not read because the target path and Uri are already known. The
            // callback receives null when no file was written.
            mSelectorCallBack.dataCallBack(getCameraData(photoPath, photoUri));
        }
    }

    public static SelectorCallBack.Data getCameraData(String photoPath, Uri photoUri) {
        File cutFile = new File(photoPath);
        // Returns a single-item Uri list plus the path when the file exists, and null otherwise.
        if (cutFile.exists()) {
            List<Uri> cutList = new ArrayList<>();
            cutList.add(photoUri);
            return new SelectorCallBack.Data(cutList, photoPath);
        }
        return null;
    }
}
