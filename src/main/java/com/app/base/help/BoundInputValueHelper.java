package com.app.base.help;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.app.base.frame.util.absviewlistener.TextWatcherImpl;

/**
 * <br> <b>说明</b><p>
 * 限定输入框中整数的范围 [min, max]。addChecker() 后开始检查，releaseChecker() 后停止：
 * 输入中超过 max 时改为 max，范围内的值随输入回调（TYPE_INPUT）；失去焦点时确认，
 * 范围内回调 TYPE_CONFIRM，空、非数字或越界时回调最近的边界值（TYPE_OUT_OF_BOUND）。
 */
public class BoundInputValueHelper {

    /** 失去焦点时，输入值在范围内 */
    public static final int TYPE_CONFIRM = 0;
    /** 输入中的值（超过 max 时已改为 max） */
    public static final int TYPE_INPUT = 2;
    /** 失去焦点时，输入为空、非数字或越界，value 为最近的边界值 */
    public static final int TYPE_OUT_OF_BOUND = 3;

    private final EditText mEditText;
    private final int mMin;
    private final int mMax;
    private final ValueSetCallback mCallback;
    private boolean mChecking;
    // Set while the callback runs, so text it writes back is not checked again.
    private boolean mInCallback;

    private final TextWatcherImpl mWatcher = new TextWatcherImpl() {
        @Override
        public void afterTextChanged(Editable s) {
            if (mInCallback) {
                return;
            }
            Long value = parse(s.toString());
            // Below min may still be a prefix of a valid number, so it waits for the focus check.
            if (value == null || value < mMin) {
                return;
            }
            // Clamping before the cast keeps a long from wrapping. With max 100, typing 250
            // reports 100.
            notifyValue((int) Math.min(value, mMax), TYPE_INPUT);
        }
    };

    private final View.OnFocusChangeListener mFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                confirm();
            }
        }
    };

    /**
     * With min above max, every confirmed input reports TYPE_OUT_OF_BOUND.
     */
    public BoundInputValueHelper(EditText editText, int min, int max, ValueSetCallback callback) {
        mEditText = editText;
        mMin = min;
        mMax = max;
        mCallback = callback;
    }

    /**
     * 开始检查；重复调用无影响
     */
    public void addChecker() {
        if (mChecking) {
            return;
        }
        mChecking = true;
        mEditText.addTextChangedListener(mWatcher);
        // This replaces any focus listener already set on the EditText, and releaseChecker sets it
        // back to null.
        mEditText.setOnFocusChangeListener(mFocusListener);
    }

    /**
     * 停止检查
     */
    public void releaseChecker() {
        if (!mChecking) {
            return;
        }
        mChecking = false;
        mEditText.removeTextChangedListener(mWatcher);
        mEditText.setOnFocusChangeListener(null);
    }

    /**
     * 清除输入框焦点；检查中且有焦点时会触发确认
     */
    public void clearFocus() {
        mEditText.clearFocus();
    }

    private void confirm() {
        Long value = parse(mEditText.getText().toString());
        // Empty text, a minus sign or any other non-digit lands here and reports min.
        if (value == null || value < mMin) {
            notifyValue(mMin, TYPE_OUT_OF_BOUND);
        } else if (value > mMax) {
            notifyValue(mMax, TYPE_OUT_OF_BOUND);
        } else {
            notifyValue(value.intValue(), TYPE_CONFIRM);
        }
    }

    private void notifyValue(int value, int type) {
        mInCallback = true;
        // The finally block clears the flag even if the callback throws; otherwise the watcher
        // would stay muted.
        try {
            mCallback.valueSet(value, type);
        } finally {
            mInCallback = false;
        }
    }

    // null for empty or non-digit text; a run of digits too long for a long counts as above max.
    private static Long parse(String text) {
        if (TextUtils.isEmpty(text) || !TextUtils.isDigitsOnly(text)) {
            return null;
        }
        // Eighteen nines is still below Long.MAX_VALUE, which has 19 digits, so only longer text
        // takes the shortcut.
        return text.length() > 18 ? Long.MAX_VALUE : Long.parseLong(text);
    }

    public interface ValueSetCallback {
        /**
         * @param valueType TYPE_CONFIRM、TYPE_INPUT 或 TYPE_OUT_OF_BOUND
         */
        void valueSet(int value, int valueType);
    }
}
