/*
 * Offers the 24 whole hours as picker rows, each labelled with the stored minutes. setTimeType and
 * setHour must run before createDialog, which reads them to build the title, the starting row and
 * the labels. Confirm passes the chosen hour, in HH:mm with those minutes, to the callback and
 * then closes.
 */
package com.lornebex.ixdalio.teacher.presenter.dialog;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.base.widget.dialog.BaseDialog;
import com.lornebex.ixdalio.teacher.R;

import java.util.Locale;

/**
 * 整点选择弹窗（伴读计划的关卡推送时间）：选中的时刻以 "HH:mm" 交给 Callback
 */
public class TimePickerDialog extends BaseDialog {

    /**
     * 推送时间
     */
    public static final int TYPE_PUSH_TIME = 2;

    private int mTimeType;
    private int mHour;
    private int mMin;
    private Callback mCallback;

    public void setTimeType(int timeType) {
        mTimeType = timeType;
    }

    /**
     * An hour outside 0..23 (the screen passes -1 when nothing is set yet) starts the picker at 0.
     */
    public void setHour(int hour, int min) {
        // This keeps the start row inside the picker's 0..23 range; for example, -1 or 24 becomes
        // 0, while 7 stays 7.
        mHour = hour < 0 || hour > 23 ? 0 : hour;
        mMin = min;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @NonNull
    @Override
    protected Dialog createDialog() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_time_picker, null);
        TextView title = view.findViewById(R.id.tv_title);
        // Any type other than TYPE_PUSH_TIME gets the generic title.
        title.setText(mTimeType == TYPE_PUSH_TIME ? "选择关卡推送时间" : "选择时间");

        NumberPicker picker = view.findViewById(R.id.np_hour);
        // Row labels only change what is displayed; the picker's value stays the index 0..23, so
        // hour 8 with mMin 30 shows "08:30" but reads back as 8.
        String[] hours = new String[24];
        for (int i = 0; i < hours.length; i++) {
            hours[i] = format(i);
        }
        picker.setMinValue(0);
        picker.setMaxValue(hours.length - 1);
        picker.setDisplayedValues(hours);
        picker.setValue(mHour);
        // This stops the picker's inner text field from taking focus and bringing up the keyboard,
        // so hours can only be scrolled.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.tv_sure).setOnClickListener(v -> {
            // The confirmed hour is stored back, so if this instance builds its dialog again, it
            // starts at that hour.
            mHour = picker.getValue();
            if (mCallback != null) {
                mCallback.callback(format(mHour));
            }
            dismiss();
        });
        return getBaseDialog(view);
    }

    @Override
    protected int getWindowWidth() {
        return getScreenWidth() - dp2Px(80);
    }

    private String format(int hour) {
        // Both values are zero-padded to two digits, so hour 8 with min 0 gives "08:00".
        return String.format(Locale.getDefault(), "%02d:%02d", hour, mMin);
    }

    public interface Callback {
        /**
         * @param time 例如 "08:00"
         */
        void callback(String time);
    }
}
