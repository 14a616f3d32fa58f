/*
 * Inflates a fixed explanation layout into a BaseDialog whose OK button dismisses it.
 */
package com.lornebex.ixdalio.teacher.presenter.dialog;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;

import com.app.base.tool.UICDisplayTool;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.presenter.dialog.base.BaseDialog;

/**
 * Explains the figures and charts of an accompany-read plan report; its only button closes it.
 */
public class BookReportExplainDialog extends BaseDialog {

    @Override
    public Dialog createDialog() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_book_report_explain, null);
        view.findViewById(R.id.btn_ok).setOnClickListener(v -> dismiss());
        return getBaseDialog(view);
    }

    @Override
    public int getWindowWidth() {
        // Width is the screen width minus 60dp. For example, 1080px at 3x density gives 1080 - 180
        // = 900px.
        return displayMetrics.widthPixels - UICDisplayTool.dp2Px(60);
    }
}
