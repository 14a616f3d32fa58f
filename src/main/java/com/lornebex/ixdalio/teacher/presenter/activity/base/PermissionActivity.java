/*
 * Base presenter activity that asks for runtime permission groups through EasyPermissions and
 * reports the outcome to a caller's callback. Each set...Callback method stores its callback, then
 * either calls onAccepted at once if every permission in its group is already held, or starts a
 * request with that group's code (200, 201 or 202). The system result is passed to EasyPermissions
 * in onRequestPermissionsResult, which calls onPermissionsGranted, onPermissionsDenied or the
 * rationale methods. Each of these routes by request code to the stored callback. onCreate also
 * sets the status bar mode.
 */
package com.lornebex.ixdalio.teacher.presenter.activity.base;

import android.Manifest;
import android.os.Bundle;

import com.app.base.tool.StatusBarTool;
import com.lornebex.ixdalio.teacher.frame.model.IModel;
import com.lornebex.ixdalio.teacher.frame.presenter.ActivityPresenter;
import com.lornebex.ixdalio.teacher.frame.view.IView;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public abstract class PermissionActivity<M extends IModel, V extends IView> extends ActivityPresenter<M, V>
        implements EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks{


    /**
     * One slot per request code; calling the same set method again replaces the earlier callback
     * for that group.
     */
    private PermissionCallback mAllPermissionCallback;
    private PermissionCallback mCameraPermissionCallback;
    private PermissionCallback mNetPermissionCallback;
    private PermissionCallback mSystemSettingPermissionCallback;
    /**
     * all_perms and net_perms hold the same two storage permissions, and camera_perms adds CAMERA;
     * the grant handler compares granted counts against these array lengths.
     */
    private String[] all_perms = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private String[] net_perms = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private String[] camera_perms = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarTool.getInstance().setStatusBarMode(this, false);
    }

    /**
     * The callback must be non-null when the permissions are already held, because onAccepted is
     * called on it directly.
     */
    public void setAllPermissionCallback(PermissionCallback AllPermissionCallback) {
        mAllPermissionCallback = AllPermissionCallback;
        if (EasyPermissions.hasPermissions(this, all_perms)) {
            mAllPermissionCallback.onAccepted();
        } else {
            // Request code 200 is what ties this request to mAllPermissionCallback in the result
            // handlers below.
            EasyPermissions.requestPermissions(this, "申请权限", 200, all_perms);
        }
    }


    public void setNETPermissionCallback(PermissionCallback NETPermissionCallback) {
        mNetPermissionCallback = NETPermissionCallback;
        if (EasyPermissions.hasPermissions(this, net_perms)) {
            mNetPermissionCallback.onAccepted();
        } else {
            EasyPermissions.requestPermissions(this, "申请网络权限", 201, net_perms);
        }
    }

    public void setCAMERAPermissionCallback(PermissionCallback CAMERAPermissionCallback) {
        mCameraPermissionCallback = CAMERAPermissionCallback;
        if (EasyPermissions.hasPermissions(this, camera_perms)) {
            mCameraPermissionCallback.onAccepted();
        } else {
            EasyPermissions.requestPermissions(this, "申请相机权限", 202, camera_perms);
        }
    }

    /**
     * onAccepted fires only when the granted list is as long as the whole group. For example, in
     * the camera group, storage granted but CAMERA refused gives 2 against 3, so nothing fires
     * here; the refusal is reported through onPermissionsDenied.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        switch (requestCode) {
            case 200:
                if (mAllPermissionCallback != null && perms.size() == all_perms.length) {
                    mAllPermissionCallback.onAccepted();
                }
                break;
            case 201:
                if (mNetPermissionCallback != null && perms.size() == net_perms.length) {
                    mNetPermissionCallback.onAccepted();
                }
                break;
            case 202:
                if (mCameraPermissionCallback != null && perms.size() == camera_perms.length) {
                    mCameraPermissionCallback.onAccepted();
                }
                break;
            default:
                break;
        }
    }

    /**
     * A single refused permission in a group reports onDenied, even if the others in that group
     * were granted.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        switch (requestCode) {
            case 200:
                if (mAllPermissionCallback != null) {
                    mAllPermissionCallback.onDenied();
                }
                break;
            case 201:
                if (mNetPermissionCallback != null) {
                    mNetPermissionCallback.onDenied();
                }
                break;
            case 202:
                if (mCameraPermissionCallback != null) {
                    mCameraPermissionCallback.onDenied();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRationaleAccepted(int requestCode) {
    }
    /**
     * Declining the rationale dialog is reported the same way as a refused permission.
     */
    @Override
    public void onRationaleDenied(int requestCode) {
        switch (requestCode) {
            case 200:
                if (mAllPermissionCallback != null) {
                    mAllPermissionCallback.onDenied();
                }
                break;
            case 201:
                if (mNetPermissionCallback != null) {
                    mNetPermissionCallback.onDenied();
                }
                break;
            case 202:
                if (mCameraPermissionCallback != null) {
                    mCameraPermissionCallback.onDenied();
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without this forwarding, EasyPermissions would never call the grant, deny or rationale
        // callbacks above.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }




    /**
     * Implemented by callers; for each request, onAccepted means the whole group is held and
     * onDenied means at least one permission was refused.
     */
    public interface PermissionCallback {


        void onAccepted();

        void onDenied();
    }
}
