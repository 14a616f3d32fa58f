/*
 * Shared helper that shows the verification-code-sent toast and forwards check calls to a given
 * ToastCondition, so callers can pick the password or code rules per call.
 */
package com.lornebex.ixdalio.teacher.widget.verifycode;

import android.view.LayoutInflater;
import android.view.View;

import com.app.base.tool.AppTool;
import com.app.base.widget.UICToast;
import com.lornebex.ixdalio.teacher.R;

public class VerifyToastView {
    private static VerifyToastView sUICToast;

    private VerifyToastView() {

    }

    /**
     * Lazily creates one instance on first call, checking again inside the lock on UICToast.class.
     */
    public static VerifyToastView instance() {
        if (sUICToast == null) {
            synchronized (UICToast.class) {
                if (sUICToast == null) {
                    sUICToast = new VerifyToastView();
                }
            }
        }
        return sUICToast;
    }

    public void showSendVerifyCodeToast() {
        // Inflated against the application context with no parent, then shown as a custom view
        // toast.
        View view = LayoutInflater.from(AppTool.getInstance().getApplication()).inflate(R.layout.view_toast_verify_code, null);
        UICToast.instance().showViewToast(AppTool.getInstance().getApplication(), view);
    }

    public void verifyFail(String userName, ToastCondition toastCondition){
        toastCondition.verifyFail(userName);
    }

    public boolean verify(String userName, ToastCondition toastCondition){
        return toastCondition.verify(userName);
    }

    public void verifySuccess(String userName, ToastCondition toastCondition){
        toastCondition.verifySuccess(userName);
    }
}
