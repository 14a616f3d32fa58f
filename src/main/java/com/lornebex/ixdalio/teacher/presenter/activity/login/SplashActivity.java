/*
 * Shows a splash screen that waits on a countdown, checks for a forced app update, and then sends
 * the user to the home or login screen. Each time the activity resumes, it registers a permission
 * callback whose accept and deny branches both call start, which begins a TimeCounter. When the
 * counter ends, its watcher posts checkVersionTask to mHandler. That task registers a
 * PgyUpdateManager check. If there is no update or the check fails, next chooses HomeActivity or
 * LoginActivity from the stored login state. If an update is available, its download starts, and
 * on Android O and later a missing install permission first sends the user to the unknown-sources
 * setting.
 */
package com.lornebex.ixdalio.teacher.presenter.activity.login;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.app.base.tool.timecount.TimeCountWatcher;
import com.app.base.tool.timecount.TimeCounter;
import com.app.base.util.AndroidWorkaround;
import com.app.base.util.SharedPreferencesUtil;
import com.app.base.widget.UICToast;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;
import com.pgyersdk.update.javabean.AppBean;
import com.lornebex.ixdalio.teacher.model.activity.SplashModel;
import com.lornebex.ixdalio.teacher.presenter.activity.HomeActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.base.PermissionActivity;
import com.lornebex.ixdalio.teacher.view.activity.SplashView;

public class SplashActivity extends PermissionActivity<SplashModel, SplashView> {
    /**
     * Request code for the unknown-app-sources settings screen; onActivityResult matches it to
     * resume the download.
     */
    private final int INSTALL_APK = 1;
    /**
     * Holds the update found by the check, so the download URL is still at hand when the user
     * returns from the settings screen.
     */
    private AppBean mAppBean;
    /**
     * Created in inCreate and cleared in inDestroy; it runs the version check after the countdown
     * ends.
     */
    private Handler mHandler;
    /**
     * Created lazily by start and reused across resumes; paused in onPause and stopped in
     * inDestroy.
     */
    private TimeCounter timeCounter;

    @Override
    public Class<SplashView> getRootViewClass() {
        return SplashView.class;
    }

    @Override
    public Class<SplashModel> getRootModelClass() {
        return SplashModel.class;
    }


    /**
     * Only onEnd acts: the progress, stop and pause callbacks are empty, so pausing or stopping
     * the counter never starts the version check.
     */
    private final TimeCountWatcher mTimeCountWatcher = new TimeCountWatcher() {
        @Override
        public void onProgress(long countDownTime, long passTime, long total) {

        }

        @Override
        public void onStop(long countDownTime) {

        }

        @Override
        public void onPause(long countDownTime) {

        }

        @Override
        public void onEnd() {
            // Posts instead of running directly, so the check goes through mHandler's queue on the
            // looper it was created on.
            mHandler.post(checkVersionTask);
        }
    };

    @Override
    public void inCreate(Bundle savedInstanceState) {
        // The layout workaround is applied to the content view only on devices reported to have a
        // navigation bar.
        if (AndroidWorkaround.checkDeviceHasNavigationBar(this)) {
            AndroidWorkaround.assistActivity(findViewById(android.R.id.content));
        }
        // The no-argument Handler binds to the looper of the thread calling inCreate; it must
        // exist before the counter can end, since onEnd posts to it.
        mHandler = new Handler();
    }

    private final Runnable checkVersionTask = new Runnable() {
        public void run() {
            // Of the three listener callbacks, two continue to next and only onUpdateAvailable
            // keeps the user on this screen.
            new PgyUpdateManager.Builder()
                    .setForced(true)                //设置是否强制更新
                    .setUpdateManagerListener(new UpdateManagerListener() {
                        @Override
                        public void onNoUpdateAvailable() {
                            //没有更新是回调此方法
                            next();
                        }

                        @Override
                        public void onUpdateAvailable(AppBean appBean) {
                            // Saved before any branch so onActivityResult can read the download
                            // URL after the settings round trip.
                            mAppBean = appBean;
                            // From Android O (API 26) installing a downloaded APK needs the
                            // per-app unknown-sources permission, so that permission is checked
                            // before downloading.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                boolean b = getPackageManager().canRequestPackageInstalls();
                                if (b) {
                                    PgyUpdateManager.downLoadApk(appBean.getDownloadURL());
                                } else {
                                    // The dialog cannot be cancelled, so its only way out is the
                                    // button that opens the settings screen.
                                    new AlertDialog.Builder(getContext())
                                            .setCancelable(false)
                                            .setTitle("安装应用需要打开未知来源权限，请去设置中开启权限")
                                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // The package: URI opens the settings page for this
                                                    // app instead of the general list.
                                                    Uri packageURI = Uri.parse("package:" + getPackageName());
                                                    Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                                                    // Started for result with INSTALL_APK so
                                                    // onActivityResult can begin the download when the
                                                    // user comes back.
                                                    getContext().startActivityForResult(intent, INSTALL_APK);
                                                }
                                            })
                                            .show();
                                }
                            } else {
                                // Below Android O there is no per-app install permission, so the
                                // download starts at once.
                                PgyUpdateManager.downLoadApk(appBean.getDownloadURL());
                            }
                        }

                        @Override
                        public void checkUpdateFailed(Exception e) {
                            //检查更新失败
                            next();
                        }
                    })
                    .register();
        }
    };

    /**
     * Reached when no update exists or the check fails; the stored login flag picks the
     * destination.
     */
    private void next() {
        if (SharedPreferencesUtil.isLogin()) {
            transToMainActivity();
        } else {
            transToLoginActivity();
        }
    }

    /**
     * Both transitions finish this activity after starting the next one, so back navigation does
     * not return to the splash.
     */
    private void transToLoginActivity() {
        startActivity(new Intent(getContext(), LoginActivity.class));
        finish();
    }

    private void transToMainActivity() {
        startActivity(new Intent(getContext(), HomeActivity.class));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return resumes the download; any other result leaves the user on the
        // splash with nothing further happening.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case INSTALL_APK:
                    PgyUpdateManager.downLoadApk(mAppBean.getDownloadURL());
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume; both outcomes start the countdown, and a denial adds a toast, so
        // refused permissions do not stop the app from moving on.
        setAllPermissionCallback(new PermissionActivity.PermissionCallback() {
            @Override
            public void onAccepted() {
                start();
            }

            @Override
            public void onDenied() {
                UICToast.instance().showNormalToast("需要必须的权限");
                start();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Null until start has run once, so a pause before any permission callback fired is
        // skipped.
        if (timeCounter != null) {
            timeCounter.pause();
        }
    }

    @Override
    public void inDestroy() {
        // Removes any queued checkVersionTask so it cannot run after the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        if (timeCounter != null) {
            timeCounter.stop();
        }
    }

    @Override
    public <T> void onSuccess(T data) {

    }

    private void start() {
        // Created only once; later calls, such as after a pause and resume, call start on the same
        // counter.
        if (timeCounter == null) {
            // 2 * 1000 = 2000 is passed as the countdown length, together with the watcher whose
            // onEnd triggers the version check.
            timeCounter = new TimeCounter(2 * 1000, mTimeCountWatcher);
        }
        timeCounter.start();
    }

    @Override
    public FragmentActivity bindActivity() {
        return this;
    }

    @Override
    public FragmentActivity getContext() {
        return this;
    }
}
