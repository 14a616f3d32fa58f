/*
 * Builds a dialog from a fixed layout whose only button dismisses it, then centres its window at
 * the screen width minus a 92dp margin. createDialog inflates the view, wires the button and wraps
 * the view with BaseDialog's getBaseDialog. It calls setWindowWidth only after that, because the
 * window attributes come from the built dialog.
 */
package com.lornebex.ixdalio.teacher.presenter.dialog.starcoin;

import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.app.base.tool.UICDisplayTool;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.presenter.dialog.base.BaseDialog;

public class BindPhoneDialog extends BaseDialog {

    public BindPhoneDialog() {
    }

    @Override
    public Dialog createDialog() {
        View customView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_star_coin_bind_phone, null);
        Button btnOk = customView.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Dialog dialog = getBaseDialog(customView);
        setWindowWidth(dialog);
        return dialog;
    }

    @Override
    public void setWindowWidth(Dialog dialog) {
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        int margin = 92;
        // displayMetrics is inherited from BaseDialog. For example, on a 1080px-wide screen where
        // dp2Px(92) returns 276, the dialog is 804px wide.
        lp.width = displayMetrics.widthPixels - UICDisplayTool.dp2Px(margin);
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
    }
}
