/*
 * Collects a school name typed by hand in a BaseDialog. setCallback should run before the confirm
 * tap. Confirm shows a toast and keeps the dialog open on blank input; otherwise it closes the
 * dialog and hands over the trimmed name.
 */
package com.lornebex.ixdalio.teacher.presenter.dialog;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.app.base.tool.UICDisplayTool;
import com.app.base.widget.UICToast;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.presenter.dialog.base.BaseDialog;

/**
 * Lets the teacher type a school name that the school list does not offer.
 */
public class SetSchoolNameDialog extends BaseDialog {

    private Callback mCallback;

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public Dialog createDialog() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_set_school_name, null);
        EditText etName = view.findViewById(R.id.et_content);
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.tv_sure).setOnClickListener(v -> {
            // Trimming makes input of only spaces count as empty, so the callback never receives a
            // blank or padded name.
            String name = etName.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                UICToast.instance().showNormalToast("请输入学校名称！");
                return;
            }
            // The dialog closes before the callback runs; with no callback set, confirm just
            // closes it.
            dismiss();
            if (mCallback != null) mCallback.callback(name);
        });
        return getBaseDialog(view);
    }

    @Override
    public int getWindowWidth() {
        // The dialog is 80dp narrower than the screen; for example, a 1080 px screen at density 3
        // gives 1080 - 240 = 840 px.
        return displayMetrics.widthPixels - UICDisplayTool.dp2Px(80);
    }

    public interface Callback {
        void callback(String input);
    }
}
