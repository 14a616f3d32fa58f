/*
 * Dialog for choosing the base text style's refresh-frequency value with a seek bar and minus and
 * plus buttons. The constructor reads the stored value, and onCreate wires the listeners before
 * setting the bar's progress. The initial value therefore passes through the change listener,
 * which updates the count label and writes the option back. The buttons only move the bar; each
 * bar change is raised to at least 1 and stored at once, with no confirm step.
 */
package org.geometerplus.android.fbreader;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.lang.reflect.Method;

import org.zenvovel.util.FBLog;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.fbreader.fbreader.options.ViewOptions;
import org.geometerplus.zlibrary.core.options.ZLIntegerRangeOption;
import org.geometerplus.zlibrary.text.view.style.ZLTextBaseStyle;
import org.geometerplus.zlibrary.text.view.style.ZLTextStyleCollection;
import org.geometerplus.zlibrary.ui.android.R;

// 控制滑动条刷新逻辑帧
public class RefreshFrequencyDialog extends Dialog {
    private final FBReaderApp myFBReader;
    private static final String TAG = "RefreshFrequencyDialog";

    private final ViewOptions myViewOptions;
    private final ZLTextStyleCollection myStyleCollection;

    private final ZLTextBaseStyle myBaseStyle;
    private final ZLIntegerRangeOption myRefreshFrequencyOption;

    private TextView refresh_count;
    private ImageView refresh_reduce;
    private ImageView refresh_add;
    private SeekBar refresh_seekbar;

    /**
     * Stored value read in the constructor and used only to place the bar in onCreate.
     */
    private int myRefresh = 0;

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Minus stops at 1 and plus at the bar's maximum; the result goes through setProgress,
            // so the change listener is what stores it.
            int refresh = refresh_seekbar.getProgress();
            if(v.getId() == R.id.refresh_reduce){
                if(refresh > 1){
                    refresh--;
                }
            } else if(v.getId() == R.id.refresh_add){
                if(refresh < refresh_seekbar.getMax()){
                    refresh++;
                }
            }
            refresh_seekbar.setProgress(refresh);
        }
    };

    private SeekBar.OnSeekBarChangeListener seekbarOnChange = new SeekBar.OnSeekBarChangeListener(){

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            // 通过反射设置墨水屏刷新策略，方法不存在时忽略
            try {
                // Looks up setEinkUpdateStrategy on View by reflection and invokes it statically
                // with fixed arguments. Where the lookup or call throws, the exception is
                // swallowed and the rest of the handler still runs.
                Class<?> layoutParamsExt = Class.forName("android.view.View");
                Method setEinkUpdateStrategy = layoutParamsExt.getDeclaredMethod("setEinkUpdateStrategy",
                        new Class[] { int.class, int.class,int.class, int.class });
                setEinkUpdateStrategy.invoke(null, 0x03, 0x84,0x84, 0x84);
            } catch (Exception e) {

            }
            int refresh = refresh_seekbar.getProgress();
            // Progress 0 is raised to 1, so the stored value is never below 1, and setProgress
            // re-enters this listener once with 1. Example: dragging to 0 shows and stores 1.
            if(refresh < 1){
                refresh_seekbar.setProgress(1);
                refresh = 1;
            }
            FBLog.d(TAG, "[onProgressChanged] refresh: "+refresh);
            refresh_count.setText(Integer.toString(refresh));
            if(myRefreshFrequencyOption != null){
                myRefreshFrequencyOption.setValue(refresh);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    /**
     * Resolves the refresh option through view options, the text style collection and the base
     * style, and reads its current value.
     */
    public RefreshFrequencyDialog(Context context, FBReaderApp fbReader) {
        super(context, R.style.dialog);
        myFBReader = fbReader;

        myViewOptions = myFBReader.ViewOptions;
        myStyleCollection = myViewOptions.getTextStyleCollection();

        myBaseStyle = myStyleCollection.getBaseStyle();
        myRefreshFrequencyOption = myBaseStyle.RefreshFrequencyOption;
        myRefresh = myRefreshFrequencyOption.getValue();
    }

    // 初始化加减按钮间数值, 以及滑动初始值
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.refresh_dialog);

        refresh_count = (TextView) findViewById(R.id.refresh_count);
        refresh_reduce = (ImageView) findViewById(R.id.refresh_reduce);
        refresh_add = (ImageView) findViewById(R.id.refresh_add);
        refresh_seekbar = (SeekBar) findViewById(R.id.refresh_seekbar);

        refresh_reduce.setOnClickListener(onClickListener);
        refresh_add.setOnClickListener(onClickListener);
        refresh_seekbar.setOnSeekBarChangeListener(seekbarOnChange);

        FBLog.d(TAG, "[onCreate] current refresh: "+myRefresh);
        // Set after the listener is attached, so the initial value also refreshes the count label;
        // a stored value above the bar's maximum is capped by the SeekBar.
        refresh_seekbar.setProgress(myRefresh);
    }
}
