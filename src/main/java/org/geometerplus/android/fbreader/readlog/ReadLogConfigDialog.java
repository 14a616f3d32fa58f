/*
 * Shows a dialog with three read-log choices (low, medium, high) and marks the current one with a
 * check image. Creating the dialog inflates the layout, wires the three rows to onClick, registers
 * this fragment as the ReadLogModel callback and asks the model to fetch the config. The model
 * answers through response, possibly from a network thread, so response switches to the UI thread
 * before updating the images. A click saves the chosen code through the model, which calls
 * response back so the check follows the choice. setUserId should be called before the dialog is
 * created so the model reads and writes that user's record.
 */
package org.geometerplus.android.fbreader.readlog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.geometerplus.zlibrary.ui.android.R;

/**
 * 阅读器阅读记录开关
 */
public class ReadLogConfigDialog extends DialogFragment implements View.OnClickListener, ReadLogModel.DataCallback {

    /**
     * Set in onCreateDialog before setWindowWidth, which reads widthPixels from it.
     */
    protected DisplayMetrics displayMetrics;
    private ImageView ivLow, ivMiddle, ivHigh;
    /**
     * Each dialog owns its own model, which keeps the fetched options and the chosen code.
     */
    private ReadLogModel readLogModel = new ReadLogModel();

    public void setUserId(String userId) {
        readLogModel.setUserId(userId);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        displayMetrics = getActivity().getResources().getDisplayMetrics();
        // createDialog also fills the three ImageView fields that response later updates.
        Dialog dialog = createDialog();
        setWindowWidth(dialog);
        return dialog;
    }

    public Dialog createDialog() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_read_log_config,
                null);
        LinearLayout llLow = view.findViewById(R.id.ll_low);
        ivLow = view.findViewById(R.id.iv_check_box_low);

        LinearLayout llMiddle = view.findViewById(R.id.ll_middle);
        ivMiddle = view.findViewById(R.id.iv_check_box_middle);

        LinearLayout llHigh = view.findViewById(R.id.ll_high);
        ivHigh = view.findViewById(R.id.iv_check_box_high);
        Dialog dialog = getBaseDialog(view);
        llLow.setOnClickListener(this);
        llMiddle.setOnClickListener(this);
        llHigh.setOnClickListener(this);
        // The callback is registered before the fetch starts, so the answer has a receiver.
        readLogModel.addCallback(this);
        readLogModel.getReadLogConfig();
        return dialog;
    }


    /**
     * A code other than the three constants leaves all three images as they are.
     */
    private void showCheckBoxByCondition(String code) {
        switch (code) {
            case ReadLogModel.CODE_LOW:
                ivLow.setImageResource(R.drawable.font_style_check);
                ivMiddle.setImageResource(R.drawable.font_style_normal);
                ivHigh.setImageResource(R.drawable.font_style_normal);
                break;
            case ReadLogModel.CODE_MIDDLE:
                ivLow.setImageResource(R.drawable.font_style_normal);
                ivMiddle.setImageResource(R.drawable.font_style_check);
                ivHigh.setImageResource(R.drawable.font_style_normal);
                break;
            case ReadLogModel.CODE_HIGH:
                ivLow.setImageResource(R.drawable.font_style_normal);
                ivMiddle.setImageResource(R.drawable.font_style_normal);
                ivHigh.setImageResource(R.drawable.font_style_check);
                break;
        }
    }

    /** 设置 dialog 宽度 */
    public void setWindowWidth(Dialog dialog) {
        // windowWidthMargin gives 30 dp in pixels, so this guard returns early only if that value
        // is negative.
        if (windowWidthMargin() < 0) { // 大于0才生效，负值的时候还是按照设定的宽高显示
            return;
        }
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Leaves 30 dp on each side. For example, a 1080 px wide screen at density 3 gets 1080 -
        // 180 = 900 px.
        int windowWidth = displayMetrics.widthPixels - dp2px(60);
        params.width = windowWidth;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    public int dp2px(int i) {
        float scale = getActivity().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive values; 60 dp at
        // density 1.33 gives 79.8, which becomes 80.
        return (int) (i * scale + 0.5d);
    }

    public Dialog getBaseDialog(View view) {
        Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog_Task);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // The dialog is already shown here, before onCreateDialog hands it back to the fragment.
        dialog.show();
        return dialog;
    }

    public void show(FragmentManager fragmentManager) {
        // Keeps the same fragment from being added again while it is attached, visible or being
        // removed.
        if (!this.isAdded() && !this.isVisible() && !this.isRemoving()) {
            show(fragmentManager, "ReadLogSettingDialog");
        }
    }

    @Override
    public void show(FragmentManager fragmentManager, String str) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(this, str);
        // Allows the show even after the activity has saved its state; the added fragment may then
        // be missing after a restore.
        fragmentTransaction.commitAllowingStateLoss();
    }

    public int windowWidthMargin() {
        return (int) ((getActivity().getResources().getDisplayMetrics().density * 30) + .5);
    }

    @Override
    public void onClick(View view) {
        // Clicks on any view other than the three rows are ignored.
        if (view.getId() == R.id.ll_low) {
            readLogModel.saveReadLogConfigByCode(ReadLogModel.CODE_LOW);
        } else if (view.getId() == R.id.ll_middle) {
            readLogModel.saveReadLogConfigByCode(ReadLogModel.CODE_MIDDLE);
        } else if (view.getId() == R.id.ll_high) {
            readLogModel.saveReadLogConfigByCode(ReadLogModel.CODE_HIGH);
        }
    }

    @Override
    public <T> void response(T response) {
        // Only String codes are handled; other response types are ignored.
        if (response instanceof String) {
            final String code = (String) response;
            final Activity activity = getActivity();
            // Without an attached activity there is no UI thread to post to, so the update is
            // skipped.
            if (activity == null) {
                return;
            }
            //回调到主线程
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showCheckBoxByCondition(code);
                }
            });
        }
    }

}
