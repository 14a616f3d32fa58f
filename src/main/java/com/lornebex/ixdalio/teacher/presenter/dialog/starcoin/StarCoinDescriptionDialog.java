/*
 * Builds a dialog from the star coin description layout with one OK button that only dismisses it.
 * createDialog turns the inflated view into a Dialog through BaseDialog's getBaseDialog. It sizes
 * the window afterwards, because the window only exists once the dialog has been built.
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

public class StarCoinDescriptionDialog extends BaseDialog {

    public StarCoinDescriptionDialog() {
    }

    @Override
    public Dialog createDialog() {
        // The view is inflated with a null parent, so the root's layout params are dropped and the
        // window size comes only from setWindowWidth.
        View customView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_star_coin_description, null);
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
        // The width is the full screen width less 92dp, centred. If dp2Px(92) gives 276 on a
        // 1080px screen, the window is 804px wide.
        lp.width = displayMetrics.widthPixels - UICDisplayTool.dp2Px(margin);
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
    }
}
