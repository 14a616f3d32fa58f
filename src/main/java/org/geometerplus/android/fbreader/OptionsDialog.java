/*
 * Shows a small reader-options dialog with four entries and a check box: notes, digests and
 * bookmarks lists, a reading-frequency dialog, and a box bound to the base text style's
 * selection-enable option. The constructor reads the option's current value so that onCreate can
 * preset the check box before any listener is attached. Any entry click, or any change to the
 * check box, dismisses the dialog. Between onStart and onStop, a receiver for the screen-off
 * broadcast is registered on the passed context, so turning the screen off also dismisses the
 * dialog.
 */
package org.geometerplus.android.fbreader;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.zenvovel.util.FBLog;
import org.geometerplus.android.fbreader.readlog.ReadLogConfigDialog;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.fbreader.fbreader.options.ViewOptions;
import org.geometerplus.zlibrary.core.options.ZLBooleanOption;
import org.geometerplus.zlibrary.text.view.style.ZLTextBaseStyle;
import org.geometerplus.zlibrary.text.view.style.ZLTextStyleCollection;
import org.geometerplus.zlibrary.ui.android.R;

// 反显或注释，这里提供交互
public class OptionsDialog extends AlertDialog {

    private static final String TAG = "OptionsDialog";

    private final FBReaderApp myFBReader;
    private final Context myContext;

    private final ViewOptions myViewOptions;
    private final ZLTextStyleCollection myStyleCollection;

    private final ZLTextBaseStyle myBaseStyle;
    private final ZLBooleanOption mySelectionEnableOption;

    /**
     * Snapshot of the option taken in the constructor; it is only used to preset the check box and
     * is not updated when the box changes.
     */
    private boolean isSelectionEnable = false;

    private TextView option_note;
    private TextView option_digest;
    private TextView option_mark;
    private TextView option_read_frequency;

    private CheckBox option_selection_enable;

    // 接收并处理息屏事件
    private BroadcastReceiver mScreenLockReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            FBLog.d(TAG, "[mScreenLockReceiver] action: "+action);
            // Only screen-off is in the filter registered in onStart, so this is the branch
            // expected; any other action is just logged.
            if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                //屏幕灭屏时将弹窗销毁
                OptionsDialog.this.dismiss();
            }
        }
    };

    // 按钮监听
    private View.OnClickListener buttonOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            // Closing this dialog and the reader's active popup comes first, so the chosen list or
            // dialog opens with neither of them still shown.
            OptionsDialog.this.dismiss();
            myFBReader.hideActivePopup();
            if (v.getId() == R.id.option_note) {
                //笔记
                myFBReader.runAction("toc", "booknotes");
            } else if (v.getId() == R.id.option_digest) {
                //摘编
                myFBReader.runAction("toc", "bookdigests");
            } else if (v.getId() == R.id.option_mark) {
                //书签
                myFBReader.runAction("toc", "bookmarks");
            } else if (v.getId() == R.id.option_read_frequency) {
                //读书频率
                ReadLogConfigDialog dialog = new ReadLogConfigDialog();
                // The reading-frequency dialog is scoped to the user id held in FBReader's static
                // open parameters.
                dialog.setUserId(FBReader.mBookOpenParameters.userId);
                // The cast requires the context passed to the constructor to be an Activity; any
                // other Context makes this throw ClassCastException.
                dialog.show(((Activity) OptionsDialog.this.myContext).getFragmentManager());
            }
        }
    };

    // 监听反显或是注释复选框结果改变
    private CheckBox.OnCheckedChangeListener checkboxOnCheckedChange = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
            FBLog.d(TAG, "[onCheckedChanged] value: " + isChecked);
            // The value is written straight to the option with no confirm step, and then the
            // dialog closes.
            mySelectionEnableOption.setValue(isChecked);
            OptionsDialog.this.dismiss();
        }
    };

    /**
     * Resolves the selection option through view options, the text style collection and the base
     * style, so fbReader must be non-null with its view options available.
     */
    public OptionsDialog(Context context, FBReaderApp fbReader) {
        super(context, R.style.dialog);
        myContext = context;
        myFBReader = fbReader;

        myViewOptions = myFBReader.ViewOptions;
        myStyleCollection = myViewOptions.getTextStyleCollection();

        myBaseStyle = myStyleCollection.getBaseStyle();
        mySelectionEnableOption = myBaseStyle.SelectionEnableOption;

        // 获取当前反显或是注释状态
        isSelectionEnable = mySelectionEnableOption.getValue();
    }

    // 初始化弹窗 以及 其他点击事件
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.options_dialog);

        option_note = (TextView) findViewById(R.id.option_note);
        option_digest = (TextView) findViewById(R.id.option_digest);
        option_mark = (TextView) findViewById(R.id.option_mark);
        option_read_frequency = (TextView) findViewById(R.id.option_read_frequency);
        // 是否使用反显或注释
        option_selection_enable = (CheckBox) findViewById(R.id.option_selection_enable);

        // 设置checkbox 默认勾选状态
        option_selection_enable.setChecked(isSelectionEnable);

        option_note.setOnClickListener(buttonOnClick);
        option_digest.setOnClickListener(buttonOnClick);
        option_mark.setOnClickListener(buttonOnClick);
        option_read_frequency.setOnClickListener(buttonOnClick);
        // The listener is attached after setChecked, so presetting the box neither writes the
        // option nor dismisses the dialog.
        option_selection_enable.setOnCheckedChangeListener(checkboxOnCheckedChange);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // 注册并初始化息屏广播
        IntentFilter screenLockFilter = new IntentFilter();
        screenLockFilter.addAction(Intent.ACTION_SCREEN_OFF);
        // Registered on every onStart and paired with the unregister in onStop, so the two stay
        // balanced each time the dialog is shown.
        myContext.registerReceiver(mScreenLockReceiver, screenLockFilter);
    }

    @Override
    protected void onStop() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so each onStop must follow a matching onStart.
        super.onStop();
        // 注销事件
        myContext.unregisterReceiver(mScreenLockReceiver);
    }
}
